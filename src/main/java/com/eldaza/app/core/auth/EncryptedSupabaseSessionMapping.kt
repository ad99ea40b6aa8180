/*
 * Converts between a supabase-kt UserSession and the stored SessionEnvelopeV1, keeping only the
 * user id, both tokens, the expiry and an email-verified flag.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.eldaza.app.core.auth

import io.github.jan.supabase.auth.user.UserInfo
import io.github.jan.supabase.auth.user.UserSession
import kotlin.time.Instant

fun UserSession.toEnvelope(): SessionEnvelopeV1? {
    val user = user ?: return null
    // Returns null when the user is missing or either token is empty, so incomplete sessions are
    // never persisted.
    if (accessToken.isEmpty() || refreshToken.isEmpty()) return null
    return SessionEnvelopeV1(
        authUserId = user.id,
        refreshToken = refreshToken,
        accessToken = accessToken,
        expiresAtMillis = expiresAt.toEpochMilliseconds(),
        isEmailVerified = user.emailConfirmedAt != null || user.confirmedAt != null,
    )
}

fun SessionEnvelopeV1.toUserSession(): UserSession =
    UserSession(
        accessToken = accessToken,
        refreshToken = refreshToken,
        expiresIn = 0,
        tokenType = "bearer",
        user =
            UserInfo(
                id = authUserId,
                aud = "authenticated",
                emailConfirmedAt = if (isEmailVerified) Instant.fromEpochMilliseconds(1L) else null,
            ),
        expiresAt = Instant.fromEpochMilliseconds(expiresAtMillis),
    )
