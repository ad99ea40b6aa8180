/*
 * Serializable consent row whose snake_case JSON keys map onto a domain ConsentRecord.
 */
package com.eldaza.app.core.consent

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ConsentRowDto(
    @SerialName("consent_type") val consentType: String,
    @SerialName("policy_version") val policyVersion: String,
    val granted: Boolean,
) {
    /**
     * Returns null rather than throwing when consent_type matches no ConsentType wire name; for
     * example "MARKETING" yields null.
     */
    fun toRecord(): ConsentRecord? {
        val type = ConsentType.fromWire(consentType) ?: return null
        return ConsentRecord(
            type = type,
            policyVersion = policyVersion,
            granted = granted,
        )
    }
}
