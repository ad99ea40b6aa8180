/*
 * Maps the session repository's state to the current identity and a signed-in flag derived from it
 * for the profile screen, and passes sign-out on to the repository.
 */
package com.eldaza.app.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.eldaza.app.core.auth.SessionIdentity
import com.eldaza.app.core.auth.SessionRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Tiny VM that drives the Profile screen's auth-aware UI.
 */
class ProfileSessionViewModel(
    private val sessionRepository: SessionRepository,
) : ViewModel() {
    /**
     * Seeded from the repository's current state, so value is correct before the first emission;
     * upstream stays collected for five seconds after the last subscriber leaves.
     */
    val identity: StateFlow<SessionIdentity?> =
        sessionRepository.state
            .map { it.identityOrNull }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5_000),
                sessionRepository.state.value.identityOrNull,
            )

    /**
     * `true` when an authenticated user is active. `false` for guest mode.
     */
    val signedIn: StateFlow<Boolean> =
        identity
            .map { it != null }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), identity.value != null)

    fun signOut() {
        // Runs in viewModelScope, so the sign-out call is cancelled if the view model is cleared
        // first.
        viewModelScope.launch { sessionRepository.signOut() }
    }
}
