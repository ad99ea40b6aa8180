package com.eldaza.app.core.profile

/**
 * Profile facts for the current public user: the public user id, the
 * user-visible display name, and the locale.
 */
data class ProfileFacts(
    val publicUserId: String,
    val displayName: String?,
    val locale: String,
) {
    /**
     * Only displayName is checked through ProfileRules; locale plays no part.
     */
    val hasMinimum: Boolean get() = ProfileRules.isValidDisplayName(displayName)
}
