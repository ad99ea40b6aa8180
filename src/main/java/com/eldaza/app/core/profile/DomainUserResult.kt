/*
 * Outcome of resolving the public user id: the id on success, or an OnboardingError otherwise.
 */
package com.eldaza.app.core.profile

import com.eldaza.app.core.onboarding.OnboardingError

sealed class DomainUserResult {
    data class Found(val publicUserId: String) : DomainUserResult()
    data class Failed(val error: OnboardingError) : DomainUserResult()
}
