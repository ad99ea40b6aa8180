package com.eldaza.app.core.auth

import io.github.jan.supabase.auth.user.UserSession
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalTime::class)
internal fun UserSession.toAuthSession(): AuthSession? {
    // Returns null unless the session has a user and non-empty access and refresh tokens, so
    // callers never receive a partial session.
    val supabaseUser = user ?: return null
    val accessToken = accessToken.takeIf { it.isNotEmpty() } ?: return null
    val refreshToken = refreshToken.takeIf { it.isNotEmpty() } ?: return null
    // Either confirmation timestamp counts as verified.
    return AuthSession(
        userId = supabaseUser.id,
        accessToken = accessToken,
        refreshToken = refreshToken,
        expiresAtEpochSeconds = expiresAt.toEpochMilliseconds(),
        emailVerified = supabaseUser.emailConfirmedAt != null || supabaseUser.confirmedAt != null,
    )
}
