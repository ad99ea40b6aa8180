/*
 * Outcome of an auth command: a signed-in session, pending verification, no session, or a failure
 * carrying its error.
 */
package com.eldaza.app.core.auth

sealed class AuthCommandResult {
    data class SignedIn(val session: AuthSession) : AuthCommandResult()
    data object PendingVerification : AuthCommandResult()
    data object NoSession : AuthCommandResult()
    data class Failure(val error: AuthError) : AuthCommandResult()
}
