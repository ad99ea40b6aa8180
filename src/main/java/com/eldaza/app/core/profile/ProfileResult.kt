/*
 * Models a profile load as loaded ProfileFacts, the Missing case, or a failure carrying an
 * OnboardingError.
 */
package com.eldaza.app.core.profile

import com.eldaza.app.core.onboarding.OnboardingError

/** Outcome of loading the profile row. */
sealed class ProfileResult {
    data class Loaded(val profile: ProfileFacts) : ProfileResult()
    data object Missing : ProfileResult()
    data class Failed(val error: OnboardingError) : ProfileResult()
}
