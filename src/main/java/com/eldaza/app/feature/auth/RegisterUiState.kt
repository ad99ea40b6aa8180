/*
 * Holds the registration form's inputs, visibility toggles, status and per-field or form-level
 * messages; submitting is derived from status, and toString leaves out the inputs.
 */
package com.eldaza.app.feature.auth

import com.eldaza.app.core.auth.AuthUserMessage

data class RegisterUiState(
    val email: String = "",
    val password: String = "",
    val confirmPassword: String = "",
    val passwordVisible: Boolean = false,
    val confirmVisible: Boolean = false,
    val status: RegisterStatus = RegisterStatus.Idle,
    val emailError: AuthUserMessage? = null,
    val passwordError: AuthUserMessage? = null,
    val confirmError: AuthUserMessage? = null,
    val formError: AuthUserMessage? = null,
) {
    /**
     * Only Submitting counts, so SignedIn and PendingVerification both read as not submitting.
     */
    val submitting: Boolean get() = status == RegisterStatus.Submitting

    // Credentials and input fields are kept out of the string form.
    override fun toString(): String =
        "RegisterUiState(status=$status, emailError=$emailError, passwordError=$passwordError, " +
            "confirmError=$confirmError, formError=$formError)"
}
