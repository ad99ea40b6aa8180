/*
 * Implements DomainUserRepository with a no-op clearSessionBinding and a user-id lookup that
 * always fails with OnboardingError.Unconfigured.
 */
package com.eldaza.app.core.profile

import com.eldaza.app.core.onboarding.OnboardingError

class UnconfiguredDomainUserRepository : DomainUserRepository {
    override fun clearSessionBinding() = Unit

    override suspend fun currentPublicUserId(): DomainUserResult {
        return DomainUserResult.Failed(OnboardingError.Unconfigured)
    }
}
