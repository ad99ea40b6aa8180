package com.eldaza.app.core.auth

/** Map typed [AuthError] to generic user-facing copy. */
fun AuthError.toUserMessage(): AuthUserMessage =
    when (this) {
        // No else branch, so a new AuthError case will not compile until it is mapped here.
        AuthError.Unconfigured -> AuthUserMessage.Unconfigured
        AuthError.InvalidCredentials -> AuthUserMessage.InvalidCredentials
        AuthError.WeakPassword -> AuthUserMessage.WeakPassword
        AuthError.Network -> AuthUserMessage.Network
        AuthError.SessionError -> AuthUserMessage.SessionError
        AuthError.UnknownSafeError -> AuthUserMessage.UnknownSafeError
    }

/** Generic user-facing copy for auth screens; [toUserMessage] maps [AuthError] here. */
enum class AuthUserMessage {
    Unconfigured,
    InvalidCredentials,
    WeakPassword,
    Network,
    SessionError,
    UnknownSafeError,
    EmailRequired,
    EmailInvalid,
    PasswordRequired,
    PasswordTooShort,
    PasswordMismatch,
    ResetSent,
}
