package com.eldaza.app.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.eldaza.app.core.auth.AuthActionResult
import com.eldaza.app.core.auth.AuthError
import com.eldaza.app.core.auth.AuthUserMessage
import com.eldaza.app.core.auth.SessionRepository
import com.eldaza.app.core.auth.toUserMessage
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Drives the standalone password-reset request screen.
 *
 * ## Account-enumeration discipline
 *
 * When the send actually proceeds (syntactically valid email and no
 * transport problem), submit reports the generic "reset sent" message
 * regardless of whether the address is registered.
 * Transport problems (Network/Unconfigured) are about the network, not
 * the address, so they are surfaced as a form error that warrants a retry.
 */
class PasswordResetViewModel(
    private val sessionRepository: SessionRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(PasswordResetUiState())
    val state: StateFlow<PasswordResetUiState> = _state.asStateFlow()

    fun onEmailChange(value: String) {
        // Editing the email clears every previous message but keeps the status.
        _state.update { it.copy(email = value, emailError = null, formError = null, info = null) }
    }

    fun submit() {
        val current = _state.value
        // Ignores a new submit while a request is in flight.
        if (current.submitting) return

        // An invalid address never reaches the repository and stays on the field. Any earlier
        // formError or info is left as it was.
        val emailError = AuthCredentials.validateEmail(current.email)
        if (emailError != null) {
            _state.update { it.copy(status = PasswordResetStatus.Idle, emailError = emailError) }
            return
        }

        viewModelScope.launch {
            _state.update { it.copy(status = PasswordResetStatus.Submitting, formError = null, info = null) }
            // Sends the trimmed email from the snapshot taken before launch, so edits made while
            // the request runs do not change the address sent.
            when (val result = sessionRepository.requestPasswordReset(current.email.trim())) {
                is AuthActionResult.Failure -> {
                    val message = result.error.toUserMessage()
                    // Only these two errors return to Idle with a retryable form error. Every
                    // other error ends in Sent.
                    if (result.error == AuthError.Network || result.error == AuthError.Unconfigured) {
                        // Transport problem: about the network, not the address —
                        // a retry is meaningful here.
                        _state.update { it.copy(status = PasswordResetStatus.Idle, formError = message) }
                    } else {
                        // Any other failure reports the generic message so nothing
                        // reveals whether the address is registered.
                        _state.update { it.copy(status = PasswordResetStatus.Sent, info = AuthUserMessage.ResetSent) }
                    }
                }
                // Every non-failure outcome is treated the same.
                AuthActionResult.SignedOut,
                AuthActionResult.PendingVerification,
                is AuthActionResult.SignedIn,
                -> {
                    // Generic success for every outcome, so nothing here
                    // distinguishes whether the email is registered.
                    _state.update { it.copy(status = PasswordResetStatus.Sent, info = AuthUserMessage.ResetSent) }
                }
            }
        }
    }
}
