/*
 * Converts auth failures into AuthError values. Provider codes are lowercased and matched against
 * fixed lists, and throwable class names are scanned for network-like words; anything unmatched
 * becomes UnknownSafeError.
 */
package com.eldaza.app.core.auth

/** Maps provider error codes and throwable class names to [AuthError]. */
object AuthErrorMapper {
    fun fromProviderCode(code: String?): AuthError =
        when (code?.lowercase()) {
            "invalid_credentials", "invalid_grant", "email_not_confirmed", "user_not_found" ->
                AuthError.InvalidCredentials
            "weak_password" -> AuthError.WeakPassword
            "session_not_found", "session_expired", "refresh_token_not_found",
            "refresh_token_already_used", "bad_jwt", "no_authorization" -> AuthError.SessionError
            "request_timeout" -> AuthError.Network
            else -> AuthError.UnknownSafeError
        }

    fun fromThrowableClass(simpleName: String?): AuthError {
        val name = simpleName.orEmpty()
        return when {
            // This is a substring match, so "SocketTimeoutException" hits "timeout" and
            // "ConnectException" hits "connect"; a null name becomes empty and matches nothing.
            name.contains("timeout", ignoreCase = true) ||
                name.contains("network", ignoreCase = true) ||
                name.contains("connect", ignoreCase = true) -> AuthError.Network
            else -> AuthError.UnknownSafeError
        }
    }
}
