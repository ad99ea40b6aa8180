/*
 * Implements ProfileRepository without any backend: getSelf and updateMinimum both return Failed
 * with OnboardingError.Unconfigured and ignore their arguments.
 */
package com.eldaza.app.core.profile

import com.eldaza.app.core.onboarding.OnboardingError

class UnconfiguredProfileRepository : ProfileRepository {
    override suspend fun getSelf(): ProfileResult {
        return ProfileResult.Failed(OnboardingError.Unconfigured)
    }

    override suspend fun updateMinimum(displayName: String, locale: String): ProfileUpdateResult {
        return ProfileUpdateResult.Failed(OnboardingError.Unconfigured)
    }
}
