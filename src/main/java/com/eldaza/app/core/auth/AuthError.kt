package com.eldaza.app.core.auth

/** Normalized auth failure; [code] is a stable, non-sensitive identifier for logs. */
enum class AuthError(val code: String) {
    Unconfigured("AUTH_UNCONFIGURED"),
    InvalidCredentials("AUTH_INVALID_CREDENTIALS"),
    WeakPassword("AUTH_WEAK_PASSWORD"),
    Network("AUTH_NETWORK"),
    SessionError("AUTH_SESSION"),
    UnknownSafeError("AUTH_UNKNOWN"),
}
