/*
 * Outcome of reading consents: either the loaded records or an onboarding error describing the
 * failure.
 */
package com.eldaza.app.core.consent

import com.eldaza.app.core.onboarding.OnboardingError

sealed class ConsentReadResult {
    data class Loaded(
        val consents: List<ConsentRecord>,
    ) : ConsentReadResult()

    data class Failed(
        val error: OnboardingError,
    ) : ConsentReadResult()
}
