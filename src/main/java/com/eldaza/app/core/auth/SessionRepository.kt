/*
 * Contract for session actions, with the current SessionState exposed as a StateFlow. Every
 * suspend call returns an AuthActionResult except restore, which returns Unit and leaves state as
 * the only place here that can reflect its outcome.
 */
package com.eldaza.app.core.auth

import kotlinx.coroutines.flow.StateFlow

interface SessionRepository {
    val state: StateFlow<SessionState>

    suspend fun register(email: String, password: String): AuthActionResult

    suspend fun signIn(email: String, password: String): AuthActionResult

    suspend fun restore()

    suspend fun refresh(): AuthActionResult

    suspend fun signOut(): AuthActionResult

    suspend fun requestPasswordReset(email: String): AuthActionResult
}
