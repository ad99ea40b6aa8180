/*
 * Privacy screen state: loaded consent records, plus flags that start as loading and not failed.
 */
package com.eldaza.app.feature.profile

import com.eldaza.app.core.consent.ConsentRecord

data class PrivacyStatusUiState(
    val consents: List<ConsentRecord> = emptyList(),
    val loading: Boolean = true,
    val failed: Boolean = false,
)
