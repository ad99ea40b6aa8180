/*
 * Lists the auth provider operations the session layer calls; every command returns an
 * AuthCommandResult instead of throwing provider errors to the caller.
 */
package com.eldaza.app.core.auth

/** Auth provider boundary; implementations never throw provider errors to callers. */
interface AuthGateway {
    val isConfigured: Boolean

    suspend fun register(email: String, password: String): AuthCommandResult

    suspend fun signIn(email: String, password: String): AuthCommandResult

    suspend fun signOut(remote: Boolean): AuthCommandResult

    suspend fun refreshSession(): AuthCommandResult

    suspend fun restoreSession(): AuthCommandResult

    suspend fun currentSession(): AuthSession?

    suspend fun requestPasswordReset(email: String): AuthCommandResult

    suspend fun close()
}
