/*
 * Holds the consent screen's state: which required types are accepted, types granted earlier,
 * submit progress, failure outcome and the open detail. Every required type starts unaccepted by
 * default.
 */
package com.eldaza.app.feature.onboarding

import com.eldaza.app.core.consent.ConsentType
import com.eldaza.app.core.consent.PolicyCatalog
import com.eldaza.app.core.onboarding.OnboardingUserMessage

data class ConsentUiState(
    val accepted: Map<ConsentType, Boolean> = PolicyCatalog.requiredForReadyCore.associateWith { false },
    val alreadyGranted: Set<ConsentType> = emptySet(),
    val submitting: Boolean = false,
    val partialFailure: Boolean = false,
    /** User message after a failed submit. */
    val message: OnboardingUserMessage? = null,
    val detailType: ConsentType? = null,
)
