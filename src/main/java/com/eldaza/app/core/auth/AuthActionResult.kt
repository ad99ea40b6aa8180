/*
 * Outcome of an auth action: signed in with an identity, awaiting verification, signed out, or
 * failed with an error.
 */
package com.eldaza.app.core.auth

sealed class AuthActionResult {
    data class SignedIn(val identity: SessionIdentity) : AuthActionResult()
    data object PendingVerification : AuthActionResult()
    data object SignedOut : AuthActionResult()
    data class Failure(val error: AuthError) : AuthActionResult()
}
