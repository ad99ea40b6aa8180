package com.eldaza.app.core.auth

/** A signed-in session with its tokens; expiry is in epoch milliseconds. */
data class AuthSession(
    val authUserId: String,
    val accessToken: String,
    val refreshToken: String,
    val expiresAtMillis: Long,
    val isEmailVerified: Boolean,
) {
    fun toIdentity(): SessionIdentity = SessionIdentity(authUserId, isEmailVerified)
}
