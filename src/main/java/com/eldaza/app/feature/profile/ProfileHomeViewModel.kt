/*
 * Loads the current user's profile once, when the view model is created, and publishes it as a
 * read-only StateFlow. There is no reload method, so the state settles after that single
 * repository call.
 */
package com.eldaza.app.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.eldaza.app.core.profile.ProfileRepository
import com.eldaza.app.core.profile.ProfileResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Loads the profile of the current user. */
class ProfileHomeViewModel(
    private val profileRepository: ProfileRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ProfileHomeUiState())
    val state: StateFlow<ProfileHomeUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            when (val result = profileRepository.getSelf()) {
                is ProfileResult.Loaded ->
                    _state.value = ProfileHomeUiState(
                        displayName = result.profile.displayName,
                        locale = result.profile.locale,
                        loading = false,
                    )

                // A missing profile and a failed read both end with loading off and a null name
                // and locale, so this state cannot tell the two cases apart.
                ProfileResult.Missing, is ProfileResult.Failed ->
                    _state.value = ProfileHomeUiState(loading = false)
            }
        }
    }
}
