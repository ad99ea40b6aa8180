/*
 * Decodes a profile row and turns it into ProfileFacts. A row without display_name decodes to
 * null, and a row without locale decodes to ProfileRules.DefaultLocale.
 */
package com.eldaza.app.core.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Serialized shape of a profile row. */
@Serializable
internal data class ProfileRowDto(
    @SerialName("user_id") val userId: String,
    @SerialName("display_name") val displayName: String? = null,
    val locale: String = ProfileRules.DefaultLocale,
) {
    /**
     * Copies every field unchanged, with userId becoming publicUserId; the locale is not passed
     * through ProfileRules normalization.
     */
    fun toFacts(): ProfileFacts = ProfileFacts(
        publicUserId = userId,
        displayName = displayName,
        locale = locale,
    )
}
