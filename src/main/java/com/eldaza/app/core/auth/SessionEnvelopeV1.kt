/*
 * Pairs an AuthSession's fields with a schema version number. fromSession copies every session
 * field into a new envelope, which takes the default version, and toSession copies them back out,
 * so a round trip returns equal values.
 */
package com.eldaza.app.core.auth

data class SessionEnvelopeV1(
    val schemaVersion: Int = SCHEMA_VERSION,
    val authUserId: String,
    val refreshToken: String,
    val accessToken: String,
    val expiresAtMillis: Long,
    val isEmailVerified: Boolean
) {
    fun toSession(): AuthSession {
        return AuthSession(
            authUserId = authUserId,
            accessToken = accessToken,
            refreshToken = refreshToken,
            expiresAtMillis = expiresAtMillis,
            isEmailVerified = isEmailVerified
        )
    }

    companion object {
        /**
         * Default for schemaVersion. toSession drops the version, so any other value is kept only
         * in the envelope.
         */
        const val SCHEMA_VERSION = 1

        fun fromSession(session: AuthSession): SessionEnvelopeV1 {
            return SessionEnvelopeV1(
                authUserId = session.authUserId,
                refreshToken = session.refreshToken,
                accessToken = session.accessToken,
                expiresAtMillis = session.expiresAtMillis,
                isEmailVerified = session.isEmailVerified
            )
        }
    }
}
