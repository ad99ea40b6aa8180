/*
 * Closed set of session lifecycle states. SignedIn, Refreshing and Expired always hold a
 * SessionIdentity, Error may hold one, and Restoring, SignedOut and Authenticating hold none.
 */
package com.eldaza.app.core.auth

sealed class SessionState {
    data object Restoring : SessionState()

    data object SignedOut : SessionState()

    data object Authenticating : SessionState()

    data class SignedIn(val identity: SessionIdentity) : SessionState()

    data class Refreshing(val identity: SessionIdentity) : SessionState()

    data class Expired(val identity: SessionIdentity) : SessionState()

    data class Error(val error: AuthError, val identity: SessionIdentity?) : SessionState()

    /**
     * The when has no else branch, so adding a subclass will not compile until it is listed here.
     * For example, Error(err, null) yields null, the same as SignedOut.
     */
    val identityOrNull: SessionIdentity?
        get() = when (this) {
            is SignedIn -> identity
            is Refreshing -> identity
            is Expired -> identity
            is Error -> identity
            SignedOut,
            Restoring,
            Authenticating -> null
        }
}
