/*
 * Immutable reset-screen state, replaced whole via copy, holding the email, request status and
 * optional messages.
 */
package com.eldaza.app.feature.auth

import com.eldaza.app.core.auth.AuthUserMessage

/**
 * Everything the reset screen renders.
 */
data class PasswordResetUiState(
    val email: String = "",
    val status: PasswordResetStatus = PasswordResetStatus.Idle,
    val emailError: AuthUserMessage? = null,
    val formError: AuthUserMessage? = null,
    val info: AuthUserMessage? = null,
) {
    /**
     * True only while Submitting; submit checks it to ignore repeat taps.
     */
    val submitting: Boolean
        get() = status == PasswordResetStatus.Submitting

    /**
     * Omits email, so printing the state never shows the typed address.
     */
    override fun toString(): String =
        "PasswordResetUiState(status=$status, emailError=$emailError, formError=$formError, info=$info)"
}
