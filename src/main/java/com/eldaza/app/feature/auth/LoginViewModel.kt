/*
 * Holds the login form in one StateFlow that the input handlers edit and submit() checks and sends
 * to SessionRepository.signIn. Editing a field clears that field's error and the form error.
 * submit validates locally first and calls the repository only when both fields pass. It then maps
 * the result to a status and a message.
 */
package com.eldaza.app.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.eldaza.app.core.auth.AuthActionResult
import com.eldaza.app.core.auth.AuthUserMessage
import com.eldaza.app.core.auth.SessionRepository
import com.eldaza.app.core.auth.toUserMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LoginViewModel(
    private val sessionRepository: SessionRepository,
) : ViewModel() {
    /**
     * Every change goes through update, so each edit applies atomically to the latest state.
     */
    private val _state = MutableStateFlow(LoginUiState())

    val state: StateFlow<LoginUiState> = _state.asStateFlow()

    fun onEmailChange(value: String) {
        _state.update { it.copy(email = value, emailError = null, formError = null) }
    }

    fun onPasswordChange(value: String) {
        _state.update { it.copy(password = value, passwordError = null, formError = null) }
    }

    fun togglePasswordVisible() {
        _state.update { it.copy(passwordVisible = !it.passwordVisible) }
    }

    fun submit() {
        val current = _state.value
        // Ignores repeat taps while the current state reports submitting.
        if (current.submitting) return

        val emailError = AuthCredentials.validateEmail(current.email)
        // The password is only checked for emptiness and, unlike the email, is sent untrimmed.
        val passwordError = if (current.password.isEmpty()) AuthUserMessage.PasswordRequired else null

        if (emailError != null || passwordError != null) {
            _state.update {
                it.copy(
                    status = LoginStatus.Idle,
                    emailError = emailError,
                    passwordError = passwordError,
                    formError = null,
                )
            }
            return
        }

        viewModelScope.launch {
            _state.update { it.copy(status = LoginStatus.Submitting, formError = null) }
            // Uses the snapshot taken on entry, so edits made after tapping submit are not sent.
            when (val result = sessionRepository.signIn(current.email.trim(), current.password)) {
                is AuthActionResult.SignedIn -> {
                    // Clears the password from state once signed in.
                    _state.update { it.copy(status = LoginStatus.SignedIn, password = "") }
                }
                is AuthActionResult.Failure -> {
                    _state.update {
                        it.copy(
                            status = LoginStatus.Idle,
                            formError = result.error.toUserMessage(),
                        )
                    }
                }
                // Neither outcome completes a login here, so both return to Idle with a generic
                // session error.
                AuthActionResult.PendingVerification,
                AuthActionResult.SignedOut,
                -> {
                    _state.update {
                        it.copy(
                            status = LoginStatus.Idle,
                            formError = AuthUserMessage.SessionError,
                        )
                    }
                }
            }
        }
    }
}
