/*
 * Drives the profile setup form: input callbacks update a StateFlow of ProfileSetupUiState, and
 * submit checks the name locally before saving it with the locale through the repository. A
 * successful save asks the onboarding coordinator to refresh, while an invalid name or a failure
 * is written back into state for the screen to show.
 */
package com.eldaza.app.feature.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.eldaza.app.core.onboarding.OnboardingCoordinator
import com.eldaza.app.core.onboarding.toUserMessage
import com.eldaza.app.core.profile.ProfileRepository
import com.eldaza.app.core.profile.ProfileRules
import com.eldaza.app.core.profile.ProfileUpdateResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ProfileSetupViewModel(
    private val profileRepository: ProfileRepository,
    private val onboardingCoordinator: OnboardingCoordinator,
) : ViewModel() {
    private val _state = MutableStateFlow(ProfileSetupUiState())
    val state: StateFlow<ProfileSetupUiState> = _state.asStateFlow()

    fun onNameChange(value: String) {
        // Editing the name clears both the error flag and any message, so old feedback disappears
        // as the user types.
        _state.update { it.copy(displayName = value, nameError = false, message = null) }
    }

    fun onLocaleChange(value: String) {
        _state.update { it.copy(locale = value, message = null) }
    }

    fun submit() {
        val current = _state.value
        // Ignores taps while a save is in progress.
        if (current.submitting) return
        // The same normalized name is checked and then saved, so the repository receives exactly
        // the value that passed the check.
        val name = ProfileRules.normalizeDisplayName(current.displayName)
        if (!ProfileRules.isValidDisplayName(name)) {
            _state.update { it.copy(nameError = true) }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(submitting = true, message = null) }
            when (val result = profileRepository.updateMinimum(name, current.locale)) {
                is ProfileUpdateResult.Updated -> {
                    _state.update { it.copy(submitting = false) }
                    onboardingCoordinator.refreshAfterMutation()
                }
                ProfileUpdateResult.InvalidName ->
                    _state.update { it.copy(submitting = false, nameError = true) }
                is ProfileUpdateResult.Failed ->
                    _state.update {
                        it.copy(submitting = false, message = result.error.toUserMessage())
                    }
            }
        }
    }
}
