package com.eldaza.app.core.consent

import com.eldaza.app.core.onboarding.OnboardingError

/**
 * The no-backend [ConsentRepository].
 *
 * It never throws and never claims a read/write that did not happen: both
 * operations resolve to `Failed` with the [OnboardingError.Unconfigured]
 * category.
 */
class UnconfiguredConsentRepository : ConsentRepository {
    /**
     * Failing instead of returning an empty Loaded keeps callers from reading a missing backend as
     * no consents.
     */
    override suspend fun listSelf(): ConsentReadResult =
        ConsentReadResult.Failed(OnboardingError.Unconfigured)

    /**
     * All arguments are ignored.
     */
    override suspend fun record(
        type: ConsentType,
        granted: Boolean,
        source: ConsentSource,
        requestId: String,
        policyVersion: String,
    ): ConsentWriteResult =
        ConsentWriteResult.Failed(OnboardingError.Unconfigured)
}
