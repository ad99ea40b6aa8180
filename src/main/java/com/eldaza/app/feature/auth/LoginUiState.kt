package com.eldaza.app.feature.auth

import com.eldaza.app.core.auth.AuthUserMessage

/**
 * Sign-in screen state: every field Compose needs to render it.
 */
data class LoginUiState(
    val email: String = "",
    val password: String = "",
    val passwordVisible: Boolean = false,
    val status: LoginStatus = LoginStatus.Idle,
    val emailError: AuthUserMessage? = null,
    val passwordError: AuthUserMessage? = null,
    /** Form-wide error that belongs to no single field. */
    val formError: AuthUserMessage? = null,
) {
    /**
     * Derived from status, so it can never disagree with it.
     */
    val submitting: Boolean get() = status == LoginStatus.Submitting

    /** Leaves out the email and password. */
    override fun toString(): String =
        "LoginUiState(status=$status, emailError=$emailError, passwordError=$passwordError, formError=$formError)"
}
