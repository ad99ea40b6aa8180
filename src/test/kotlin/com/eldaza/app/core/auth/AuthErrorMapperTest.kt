/*
 * Checks AuthErrorMapper with samples per branch: case-insensitive provider codes, null and
 * unlisted codes falling back to UnknownSafeError, and class names matched by substring.
 */
package com.eldaza.app.core.auth

import org.junit.Assert.assertEquals
import org.junit.Test

class AuthErrorMapperTest {
    @Test
    fun providerCodesMapToTheUserFacingClasses() {
        assertEquals(AuthError.InvalidCredentials, AuthErrorMapper.fromProviderCode("invalid_credentials"))
        assertEquals(AuthError.InvalidCredentials, AuthErrorMapper.fromProviderCode("email_not_confirmed"))
        // Upper-case input still maps, because fromProviderCode lowercases the code before
        // matching.
        assertEquals(AuthError.WeakPassword, AuthErrorMapper.fromProviderCode("WEAK_PASSWORD"))
        assertEquals(AuthError.SessionError, AuthErrorMapper.fromProviderCode("refresh_token_not_found"))
        assertEquals(AuthError.SessionError, AuthErrorMapper.fromProviderCode("refresh_token_already_used"))
        assertEquals(AuthError.UnknownSafeError, AuthErrorMapper.fromProviderCode(null))
        // A plausible but unlisted code lands in the else branch.
        assertEquals(AuthError.UnknownSafeError, AuthErrorMapper.fromProviderCode("over_email_send_rate_limit"))
    }

    @Test
    fun throwableClassNamesFallBackToNetworkOrUnknown() {
        assertEquals(AuthError.Network, AuthErrorMapper.fromThrowableClass("SocketTimeoutException"))
        assertEquals(AuthError.Network, AuthErrorMapper.fromThrowableClass("ConnectException"))
        assertEquals(AuthError.UnknownSafeError, AuthErrorMapper.fromThrowableClass("IllegalStateException"))
        // A null name becomes empty and matches none of the network keywords.
        assertEquals(AuthError.UnknownSafeError, AuthErrorMapper.fromThrowableClass(null))
        // Also checks that InvalidCredentials converts to its user message.
        assertEquals(AuthUserMessage.InvalidCredentials, AuthError.InvalidCredentials.toUserMessage())
    }
}
