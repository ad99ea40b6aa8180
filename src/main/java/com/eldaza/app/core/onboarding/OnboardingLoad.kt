/*
 * Models the result of fetching onboarding data: still pending, failed with an error, or available
 * with an optional profile and its consent records.
 */
package com.eldaza.app.core.onboarding

import com.eldaza.app.core.consent.ConsentRecord
import com.eldaza.app.core.profile.ProfileFacts

sealed class OnboardingLoad {
    data object Pending : OnboardingLoad()

    data class Failed(val error: OnboardingError) : OnboardingLoad()

    data class Available(
        val profile: ProfileFacts?,
        val consents: List<ConsentRecord>,
    ) : OnboardingLoad()
}
