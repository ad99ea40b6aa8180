package com.eldaza.app.core.onboarding

import com.eldaza.app.core.consent.ConsentType

/**
 * Représentation minimale du cache d'onboarding.
 *
 * Contient uniquement des identifiants, des drapeaux et les versions de clause confirmées.
 */
data class OnboardingCacheSnapshot(
    val authUserId: String,
    val publicUserId: String?,
    val readyCore: Boolean,
    val profileMinimumComplete: Boolean,
    val confirmedPolicies: Map<ConsentType, String>,
)
