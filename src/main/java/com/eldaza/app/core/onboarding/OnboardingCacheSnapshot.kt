package com.eldaza.app.core.onboarding

import com.eldaza.app.core.consent.ConsentType

/**
 * Minimal form of the onboarding cache.
 *
 * Holds only ids, flags and the confirmed clause versions.
 */
data class OnboardingCacheSnapshot(
    val authUserId: String,
    val publicUserId: String?,
    val readyCore: Boolean,
    val profileMinimumComplete: Boolean,
    val confirmedPolicies: Map<ConsentType, String>,
)
