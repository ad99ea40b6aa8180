/*
 * Adapts the Supabase auth client to the app's AuthGateway contract, turning sign-up, sign-in,
 * sign-out, refresh, restore and password-reset calls into AuthCommandResult values. Most commands
 * first check the configuration flag, then reject blank input, then run the SDK call inside
 * runCatching and read the client's current session afterwards through toAuthSession. Anything
 * thrown goes through the private toAuthError mapping. Session state lives in the shared
 * client.auth instance, so each command sees whatever earlier calls left there.
 */
package com.eldaza.app.core.auth

import com.eldaza.app.core.data.EldaZaSupabaseClient
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.SignOutScope
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.exception.AuthRestException
import io.github.jan.supabase.auth.exception.AuthWeakPasswordException
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.auth.user.UserSession
import io.github.jan.supabase.exceptions.HttpRequestException
import io.github.jan.supabase.exceptions.RestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import java.io.IOException
import kotlin.time.ExperimentalTime

/**
 * Supabase-backed [AuthGateway]. Every provider call is wrapped and any Throwable is converted
 * to a normalized [AuthError]; the raw provider exception never escapes.
 */
class SupabaseAuthGateway(
    private val config: AuthConfig,
    private val client: SupabaseClient,
) : AuthGateway {

    /**
     * Builds the SDK client through EldaZaSupabaseClient with the given store, so callers supply
     * only config and storage.
     */
    constructor(config: AuthConfig, store: EncryptedSessionStore) :
        this(config, EldaZaSupabaseClient(config, store).client)

    /**
     * Evaluated once at construction; later changes to the config are not seen by this gateway.
     */
    private val configured = config.isConfigured()
    private val auth = client.auth

    override val isConfigured: Boolean get() = configured

    override suspend fun register(email: String, password: String): AuthCommandResult {
        if (!configured) return AuthCommandResult.Failure(AuthError.Unconfigured)
        // Blank input is rejected locally as InvalidCredentials without any provider call.
        if (email.isBlank() || password.isBlank()) {
            return AuthCommandResult.Failure(AuthError.InvalidCredentials)
        }
        return runCatching {
            auth.signUpWith(Email) {
                this.email = email
                this.password = password
            }
            // With confirmations on, sign-up returns NO session — PendingVerification is a
            // success, not an error.
            val session = auth.currentSessionOrNull()?.toAuthSession()
            if (session != null) AuthCommandResult.SignedIn(session) else AuthCommandResult.PendingVerification
        }.getOrElse { AuthCommandResult.Failure(it.toAuthError()) }
    }

    override suspend fun signIn(email: String, password: String): AuthCommandResult {
        if (!configured) return AuthCommandResult.Failure(AuthError.Unconfigured)
        if (email.isBlank() || password.isBlank()) {
            return AuthCommandResult.Failure(AuthError.InvalidCredentials)
        }
        return runCatching {
            auth.signInWith(Email) {
                this.email = email
                this.password = password
            }
            val session = auth.currentSessionOrNull()?.toAuthSession()
            // A sign-in that completes but leaves no usable session, for example one with an empty
            // token, is reported as SessionError rather than success.
            if (session != null) AuthCommandResult.SignedIn(session)
            else AuthCommandResult.Failure(AuthError.SessionError)
        }.getOrElse { AuthCommandResult.Failure(it.toAuthError()) }
    }

    override suspend fun signOut(remote: Boolean): AuthCommandResult {
        // When unconfigured there is nothing to sign out of, so this reports NoSession instead of
        // Unconfigured.
        if (!configured) return AuthCommandResult.NoSession
        val result = runCatching {
            // remote=true revokes sessions with the GLOBAL scope; otherwise only the LOCAL scope
            // is signed out.
            if (remote) auth.signOut(SignOutScope.GLOBAL) else auth.signOut(SignOutScope.LOCAL)
        }
        return result.fold(
            onSuccess = { AuthCommandResult.NoSession },
            onFailure = {
                val mapped = it.toAuthError()
                // If the server call fails, still clear the local session so the device is
                // signed out.
                runCatching { auth.clearSession() }
                AuthCommandResult.Failure(mapped)
            },
        )
    }

    override suspend fun refreshSession(): AuthCommandResult {
        if (!configured) return AuthCommandResult.Failure(AuthError.Unconfigured)
        return runCatching {
            // Success is judged by the session present after the refresh, not by the refresh call
            // itself.
            auth.refreshCurrentSession()
            val session = auth.currentSessionOrNull()?.toAuthSession()
            if (session != null) AuthCommandResult.SignedIn(session)
            else AuthCommandResult.Failure(AuthError.SessionError)
        }.getOrElse { AuthCommandResult.Failure(it.toAuthError()) }
    }

    override suspend fun restoreSession(): AuthCommandResult {
        if (!configured) return AuthCommandResult.Failure(AuthError.Unconfigured)
        return runCatching {
            val loaded = auth.loadFromStorage(false)
            // Nothing in storage is a normal outcome and maps to NoSession, not an error.
            if (!loaded) return@runCatching AuthCommandResult.NoSession
            val session = auth.currentSessionOrNull()?.toAuthSession()
            if (session != null) AuthCommandResult.SignedIn(session) else AuthCommandResult.NoSession
        }.getOrElse { AuthCommandResult.Failure(it.toAuthError()) }
    }

    /**
     * Unlike the commands, this neither checks configuration nor catches errors; it only reads the
     * client's in-memory session.
     */
    override suspend fun currentSession(): AuthSession? =
        auth.currentSessionOrNull()?.toAuthSession()

    override suspend fun requestPasswordReset(email: String): AuthCommandResult {
        if (!configured) return AuthCommandResult.Failure(AuthError.Unconfigured)
        if (email.isBlank()) return AuthCommandResult.Failure(AuthError.InvalidCredentials)
        return runCatching {
            auth.resetPasswordForEmail(email)
            // A successful reset request yields no session, so NoSession stands for success here.
            AuthCommandResult.NoSession
        }.getOrElse { AuthCommandResult.Failure(it.toAuthError()) }
    }

    override suspend fun close() {
        // Errors while closing are swallowed so shutdown never throws.
        runCatching { client.close() }
    }

    /** Maps a thrown provider error to the normalized class. Never retains `message`. */
    private fun Throwable.toAuthError(): AuthError = when {
        // Typed SDK errors:
        this is AuthWeakPasswordException -> AuthError.WeakPassword
        // Branches are tested in order, so the weak-password case wins over the REST branches
        // below if an exception matches both, and transport failures map to Network before any
        // code lookup.
        this is HttpRequestException || this is HttpRequestTimeoutException || this is IOException ->
            AuthError.Network
        this is AuthRestException -> {
            // Prefers the typed error code and falls back to the raw error string when no code is
            // set.
            val code = errorCode?.value ?: error
            AuthErrorMapper.fromProviderCode(code)
        }
        // Other REST failures are mapped only by their error field.
        this is RestException -> AuthErrorMapper.fromProviderCode(error)
        else -> AuthErrorMapper.fromThrowableClass(this::class.simpleName)
    }
}

/**
 * Returns null when the user is missing or either token is empty, so callers never get a partial
 * session; with an empty refresh token, signIn reports SessionError.
 */
@OptIn(ExperimentalTime::class)
internal fun UserSession.toAuthSession(): AuthSession? {
    val supabaseUser = user ?: return null
    val accessToken = accessToken.takeIf { it.isNotEmpty() } ?: return null
    val refreshToken = refreshToken.takeIf { it.isNotEmpty() } ?: return null
    // Email counts as verified when either confirmation timestamp is set.
    return AuthSession(
        authUserId = supabaseUser.id,
        accessToken = accessToken,
        refreshToken = refreshToken,
        expiresAtMillis = expiresAt.toEpochMilliseconds(),
        isEmailVerified = supabaseUser.emailConfirmedAt != null || supabaseUser.confirmedAt != null,
    )
}
