/*
 * Drives the registration form through one state flow: each input callback writes its field and
 * clears the errors that field made stale. submit validates a single snapshot of the state, then
 * calls the repository on viewModelScope and maps the result to a status or a form error. Every
 * change goes through MutableStateFlow.update, so the UI always sees one complete RegisterUiState.
 * The same snapshot read on entry to submit feeds both validation and the register call.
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

/**
 * Register screen state. Holds form inputs, validation errors, and submit
 * status. When the flow completes (success OR pending-verify) the password
 * is cleared from memory by replacing the state's password fields with empty.
 *
 * The plaintext password leaves this ViewModel only as an argument to
 * [SessionRepository.register].
 */
class RegisterViewModel(
    private val sessionRepository: SessionRepository,
) : ViewModel() {

    /**
     * Only this class writes the form state; the UI reads the read-only view exposed below.
     */
    private val _state = MutableStateFlow(RegisterUiState())
    val state: StateFlow<RegisterUiState> = _state.asStateFlow()

    fun onEmailChange(value: String) {
        // Any edit also clears formError, so a message from a failed request disappears once the
        // user changes input.
        _state.update { it.copy(email = value, emailError = null, formError = null) }
    }

    fun onPasswordChange(value: String) {
        // confirmError is cleared here too because the match check compares against password, so a
        // new password makes an old mismatch result stale.
        _state.update {
            it.copy(
                password = value,
                passwordError = null,
                confirmError = null,
                formError = null,
            )
        }
    }

    fun onConfirmPasswordChange(value: String) {
        _state.update { it.copy(confirmPassword = value, confirmError = null, formError = null) }
    }

    fun togglePasswordVisible() {
        _state.update { it.copy(passwordVisible = !it.passwordVisible) }
    }

    fun toggleConfirmVisible() {
        _state.update { it.copy(confirmVisible = !it.confirmVisible) }
    }

    fun submit() {
        val current = _state.value
        // Repeat taps are dropped while the snapshot's submitting flag is set.
        if (current.submitting) return

        // All three validators run before any result is checked, so every invalid field gets its
        // message in one pass rather than only the first.
        val emailErr = AuthCredentials.validateEmail(current.email)
        val pwErr = AuthCredentials.validatePassword(current.password)
        val confirmErr = AuthCredentials.validateConfirm(current.password, current.confirmPassword)

        if (emailErr != null || pwErr != null || confirmErr != null) {
            // All three results are written, nulls included, so a field that became valid loses
            // its old error; no network call is made on this path.
            _state.update {
                it.copy(
                    emailError = emailErr,
                    passwordError = pwErr,
                    confirmError = confirmErr,
                    status = RegisterStatus.Idle,
                    formError = null,
                )
            }
            return
        }

        viewModelScope.launch {
            _state.update { it.copy(status = RegisterStatus.Submitting, formError = null) }
            // Email is trimmed and the password is sent exactly as typed, both taken from the
            // snapshot read on entry.
            val result = sessionRepository.register(
                current.email.trim(),
                current.password,
            )
            when (result) {
                is AuthActionResult.SignedIn -> {
                    // Signed in straight away. Drop raw password.
                    _state.update {
                        it.copy(
                            status = RegisterStatus.SignedIn,
                            password = "",
                            confirmPassword = "",
                        )
                    }
                }
                AuthActionResult.PendingVerification -> {
                    // Email verification pending. Drop raw password.
                    _state.update {
                        it.copy(
                            status = RegisterStatus.PendingVerification,
                            password = "",
                            confirmPassword = "",
                        )
                    }
                }
                is AuthActionResult.Failure -> {
                    // Failure keeps the typed inputs for a retry and turns the repository error
                    // into a user-facing message.
                    _state.update {
                        it.copy(
                            status = RegisterStatus.Idle,
                            formError = result.error.toUserMessage(),
                        )
                    }
                }
                AuthActionResult.SignedOut -> {
                    // SignedOut carries no specific error, so it is shown as the generic
                    // UnknownSafeError and the form returns to Idle.
                    _state.update {
                        it.copy(
                            status = RegisterStatus.Idle,
                            formError = AuthUserMessage.UnknownSafeError,
                        )
                    }
                }
            }
        }
    }
}
