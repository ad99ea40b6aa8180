/*
 * Immutable snapshot of the profile setup form: its inputs, name error flag, submit progress and
 * an optional message.
 */
package com.eldaza.app.feature.onboarding

import com.eldaza.app.core.onboarding.OnboardingUserMessage
import com.eldaza.app.core.profile.ProfileRules

data class ProfileSetupUiState(
    val displayName: String = "",
    val locale: String = ProfileRules.DefaultLocale,
    val nameError: Boolean = false,
    val submitting: Boolean = false,
    val message: OnboardingUserMessage? = null,
) {
    /**
     * Leaves displayName and message out of the printed text.
     */
    override fun toString(): String = "ProfileSetupUiState(locale=$locale, submitting=$submitting)"
}
