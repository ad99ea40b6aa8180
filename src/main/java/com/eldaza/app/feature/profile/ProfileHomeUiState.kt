package com.eldaza.app.feature.profile

/** State for the profile home; no mock identity is embedded. */
data class ProfileHomeUiState(
    val displayName: String? = null,
    val locale: String? = null,
    val loading: Boolean = true,
)
