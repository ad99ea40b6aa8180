package com.eldaza.app.core.consent

import com.eldaza.app.core.onboarding.OnboardingError

/** Outcome of an attempt to record one consent. */
sealed class ConsentWriteResult {
    /**
     * Success carries no payload, so one shared instance serves every recorded consent.
     */
    data object Recorded : ConsentWriteResult()
    data class Failed(val error: OnboardingError) : ConsentWriteResult()
}
