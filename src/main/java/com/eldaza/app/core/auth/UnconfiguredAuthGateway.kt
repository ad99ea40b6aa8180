/*
 * Implements AuthGateway without any backend. Register, sign-in, session refresh and
 * password-reset requests fail with AuthError.Unconfigured, and isConfigured is false.
 */
package com.eldaza.app.core.auth

class UnconfiguredAuthGateway : AuthGateway {
    override val isConfigured = false

    override suspend fun register(email: String, password: String): AuthCommandResult =
        AuthCommandResult.Failure(AuthError.Unconfigured)

    override suspend fun signIn(email: String, password: String): AuthCommandResult =
        AuthCommandResult.Failure(AuthError.Unconfigured)

    /**
     * Sign-out reports NoSession rather than a failure, as does restoreSession below. This gateway
     * never holds a session, which is also why currentSession returns null.
     */
    override suspend fun signOut(remote: Boolean): AuthCommandResult = AuthCommandResult.NoSession

    override suspend fun refreshSession(): AuthCommandResult = AuthCommandResult.Failure(AuthError.Unconfigured)

    override suspend fun restoreSession(): AuthCommandResult = AuthCommandResult.NoSession

    override suspend fun currentSession(): AuthSession? = null

    override suspend fun requestPasswordReset(email: String): AuthCommandResult =
        AuthCommandResult.Failure(AuthError.Unconfigured)

    override suspend fun close() = Unit
}
