/*
 * Models a profile update as the updated ProfileFacts, an InvalidName case with no payload, or a
 * failure carrying an OnboardingError.
 */
package com.eldaza.app.core.profile

import com.eldaza.app.core.onboarding.OnboardingError

/** Outcome of submitting a profile update. */
sealed class ProfileUpdateResult {
    data class Updated(val profile: ProfileFacts) : ProfileUpdateResult()
    data object InvalidName : ProfileUpdateResult()
    data class Failed(val error: OnboardingError) : ProfileUpdateResult()
}
