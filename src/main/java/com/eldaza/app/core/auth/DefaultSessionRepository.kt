/*
 * Keeps the app's authentication session in one StateFlow by coordinating a remote auth gateway,
 * an encrypted local store and a refresh scheduler. restore, register, signIn, signOut and refresh
 * each run under the same mutex, so they never interleave, and every private helper is called only
 * from inside that lock. Every successful sign-in, whether from credentials, restore or refresh,
 * goes through completeSignedIn. It saves the envelope before publishing SignedIn and scheduling
 * the next refresh. Restore trusts the gateway first and uses the stored envelope only when the
 * gateway reports no session or is offline. Refresh failures end in one of three ways: the session
 * is kept, it is expired and purged, or an error state is published.
 */
package com.eldaza.app.core.auth

import com.eldaza.app.core.common.time.WallClock
import com.eldaza.app.core.logging.LogEventCodes
import com.eldaza.app.core.logging.SecureLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * refreshSkewMillis is how early before expiry a restored session is refreshed immediately. It
 * defaults to 30 seconds, and the default scheduler is a no-op.
 */
class DefaultSessionRepository(
    private val authConfig: AuthConfig,
    private val gateway: AuthGateway,
    private val store: EncryptedSessionStore,
    private val clock: WallClock,
    private val logger: SecureLogger,
    private val refreshScheduler: SessionRefreshScheduler = NoOpSessionRefreshScheduler,
    private val refreshSkewMillis: Long = 30_000L,
) : SessionRepository {
    /**
     * kotlinx Mutex is not reentrant, so code already inside withLock must call refreshLocked
     * rather than refresh, or it would suspend forever waiting on itself.
     */
    private val mutex = Mutex()
    /**
     * Holds Restoring until restore is first called; nothing here moves it on automatically.
     */
    private val _state = MutableStateFlow<SessionState>(SessionState.Restoring)
    override val state: StateFlow<SessionState> = _state.asStateFlow()

    override suspend fun restore() {
        mutex.withLock {
            // Resets to Restoring on every call, so a repeated restore shows observers a fresh
            // restore even if they were signed in.
            _state.value = SessionState.Restoring
            if (!authConfig.isConfigured()) {
                _state.value = SessionState.SignedOut
                refreshScheduler.cancel()
                return
            }
            when (val loaded = store.load()) {
                SessionStoreLoad.Empty -> {
                    _state.value = SessionState.SignedOut
                    refreshScheduler.cancel()
                }

                // Both unreadable outcomes wipe the store and log the same "store_tampered"
                // detail, so they cannot be told apart in logs.
                SessionStoreLoad.Tampered,
                SessionStoreLoad.Failed,
                -> {
                    store.clear()
                    logger.warn(LogEventCodes.SessionRestoreFailed, "store_tampered")
                    _state.value = SessionState.SignedOut
                    refreshScheduler.cancel()
                }

                // An envelope from an unsupported format is discarded rather than migrated, which
                // forces a new sign-in.
                SessionStoreLoad.UnsupportedVersion -> {
                    store.clear()
                    logger.warn(LogEventCodes.SessionRestoreFailed, "unsupported_envelope")
                    _state.value = SessionState.SignedOut
                    refreshScheduler.cancel()
                }

                is SessionStoreLoad.Ready -> restoreReady(loaded.envelope)
            }
        }
    }

    /**
     * Unconfigured returns before touching state, so observers keep whatever state they had.
     * PendingVerification and NoSession both report PendingVerification with state SignedOut,
     * since registration produced no usable session.
     */
    override suspend fun register(email: String, password: String): AuthActionResult =
        mutex.withLock {
            if (!authConfig.isConfigured()) {
                return@withLock AuthActionResult.Failure(AuthError.Unconfigured)
            }
            _state.value = SessionState.Authenticating
            when (val result = gateway.register(email, password)) {
                is AuthCommandResult.SignedIn -> completeSignedIn(result.session)
                AuthCommandResult.PendingVerification -> {
                    _state.value = SessionState.SignedOut
                    AuthActionResult.PendingVerification
                }

                AuthCommandResult.NoSession -> {
                    _state.value = SessionState.SignedOut
                    AuthActionResult.PendingVerification
                }

                is AuthCommandResult.Failure -> {
                    logger.warn(LogEventCodes.AuthRegisterFailed, "register_failed", mapOf("code" to result.error.code))
                    _state.value = SessionState.Error(result.error, null)
                    AuthActionResult.Failure(result.error)
                }
            }
        }

    /**
     * Unlike register, a sign-in that yields no session is treated as a SessionError rather than
     * pending verification.
     */
    override suspend fun signIn(email: String, password: String): AuthActionResult =
        mutex.withLock {
            if (!authConfig.isConfigured()) {
                return@withLock AuthActionResult.Failure(AuthError.Unconfigured)
            }
            _state.value = SessionState.Authenticating
            when (val result = gateway.signIn(email, password)) {
                is AuthCommandResult.SignedIn -> completeSignedIn(result.session)
                AuthCommandResult.PendingVerification,
                AuthCommandResult.NoSession,
                -> {
                    _state.value = SessionState.Error(AuthError.SessionError, null)
                    AuthActionResult.Failure(AuthError.SessionError)
                }

                is AuthCommandResult.Failure -> {
                    logger.warn(LogEventCodes.AuthSignInFailed, "signin_failed", mapOf("code" to result.error.code))
                    _state.value = SessionState.Error(result.error, null)
                    AuthActionResult.Failure(result.error)
                }
            }
        }

    /**
     * Local sign-out always succeeds and always returns SignedOut, even when unconfigured. If the
     * first gateway call fails, a second call with false is made and its result is ignored.
     */
    override suspend fun signOut(): AuthActionResult =
        mutex.withLock {
            // Try the remote sign-out first; local state is cleared either way.
            val remote = gateway.signOut(true)
            if (remote is AuthCommandResult.Failure) {
                gateway.signOut(false)
                logger.warn(LogEventCodes.AuthSignOutRemotePending, "remote_revoke_skipped", mapOf("code" to remote.error.code))
            }
            store.clear()
            refreshScheduler.cancel()
            _state.value = SessionState.SignedOut
            AuthActionResult.SignedOut
        }

    override suspend fun refresh(): AuthActionResult =
        mutex.withLock { refreshLocked() }

    /**
     * Runs outside the mutex and never changes state, the store or the scheduler; it only maps the
     * gateway result to an action result.
     */
    override suspend fun requestPasswordReset(email: String): AuthActionResult {
        if (!authConfig.isConfigured()) {
            return AuthActionResult.Failure(AuthError.Unconfigured)
        }
        return when (val result = gateway.requestPasswordReset(email)) {
            AuthCommandResult.NoSession,
            AuthCommandResult.PendingVerification,
            -> AuthActionResult.SignedOut

            is AuthCommandResult.SignedIn -> AuthActionResult.SignedIn(result.session.toIdentity())

            is AuthCommandResult.Failure -> AuthActionResult.Failure(result.error)
        }
    }

    /**
     * The envelope is a fallback only; a gateway session always wins and is re-saved through
     * completeSignedIn or a refresh.
     */
    private suspend fun restoreReady(envelope: SessionEnvelopeV1) {
        when (val gatewayResult = gateway.restoreSession()) {
            is AuthCommandResult.SignedIn -> maybeRefreshAfterRestore(gatewayResult.session)
            AuthCommandResult.NoSession,
            AuthCommandResult.PendingVerification,
            -> {
                val session = envelope.toSession()
                // Uses the locally stored expiry, because the gateway returned nothing newer.
                if (isExpired(session.expiresAtMillis)) {
                    _state.value = SessionState.Expired(session.toIdentity())
                } else {
                    _state.value = SessionState.SignedIn(session.toIdentity())
                    scheduleRefresh(session.expiresAtMillis)
                }
            }

            is AuthCommandResult.Failure -> {
                // Unconfigured ends in SignedOut without clearing the store or cancelling the
                // scheduler, so the envelope survives until configuration is present.
                if (gatewayResult.error == AuthError.Unconfigured) {
                    _state.value = SessionState.SignedOut
                    return
                }
                logger.warn(LogEventCodes.SessionRestoreFailed, "restore_gateway", mapOf("code" to gatewayResult.error.code))
                val envelopeSession = envelope.toSession()
                val identity = envelopeSession.toIdentity()
                // Only a network failure with an unexpired envelope keeps the user signed in
                // offline. For example, with now at 1000 and expiry at 5000, SignedIn is published
                // and a refresh is scheduled; at now 5000 it would be an Error instead.
                val offlineOk = gatewayResult.error == AuthError.Network &&
                    !isExpired(envelope.expiresAtMillis)
                when {
                    offlineOk -> {
                        _state.value = SessionState.SignedIn(identity)
                        scheduleRefresh(envelope.expiresAtMillis)
                    }
                    // A SessionError means the server rejected the session, so the envelope is
                    // wiped and the identity is shown as Expired.
                    gatewayResult.error == AuthError.SessionError -> {
                        store.clear()
                        _state.value = SessionState.Expired(identity)
                    }
                    else -> _state.value = SessionState.Error(gatewayResult.error, identity)
                }
            }
        }
    }

    /**
     * Example with the default 30-second skew: a session expiring 20 seconds from now is refreshed
     * at once, while one expiring in 10 minutes is simply saved and scheduled.
     */
    private suspend fun maybeRefreshAfterRestore(session: AuthSession): AuthActionResult =
        if (needsRefresh(session.expiresAtMillis)) {
            refreshLocked(session)
        } else {
            completeSignedIn(session)
        }

    /**
     * previous is passed on the restore path, so the just-restored gateway session is used;
     * otherwise the session is re-read from the store. identity falls back to the current state's
     * identity when no session is available.
     */
    private suspend fun refreshLocked(previous: AuthSession? = null): AuthActionResult {
        val current = previous ?: currentUsableSession()
        val identity = current?.toIdentity() ?: _state.value.identityOrNull
        // Refreshing needs an identity, so with none the state stays as it was during the gateway
        // call.
        identity?.let { _state.value = SessionState.Refreshing(it) }

        return when (val result = gateway.refreshSession()) {
            is AuthCommandResult.SignedIn -> completeSignedIn(result.session)

            is AuthCommandResult.Failure -> {
                logger.warn(LogEventCodes.AuthRefreshFailed, "refresh_failed", mapOf("code" to result.error.code))
                when (result.error) {
                    AuthError.Network -> {
                        // Keep a still-valid session usable across transient connectivity loss.
                        if (current != null && !isExpired(current.expiresAtMillis)) {
                            _state.value = SessionState.SignedIn(current.toIdentity())
                            scheduleRefresh(current.expiresAtMillis)
                            AuthActionResult.SignedIn(current.toIdentity())
                        } else if (identity != null) {
                            _state.value = SessionState.Expired(identity)
                            AuthActionResult.Failure(AuthError.Network)
                        } else {
                            _state.value = SessionState.Error(AuthError.Network, null)
                            AuthActionResult.Failure(AuthError.Network)
                        }
                    }

                    // These two errors clear the store and cancel refreshes. The state becomes
                    // Expired if an identity is known and SignedOut otherwise, and the error is
                    // returned to the caller.
                    AuthError.InvalidCredentials,
                    AuthError.SessionError,
                    -> {
                        // Unrecoverable: purge the local session and force re-auth.
                        store.clear()
                        refreshScheduler.cancel()
                        if (identity != null) {
                            _state.value = SessionState.Expired(identity)
                        } else {
                            _state.value = SessionState.SignedOut
                        }
                        AuthActionResult.Failure(result.error)
                    }

                    else -> {
                        _state.value = SessionState.Error(result.error, identity)
                        AuthActionResult.Failure(result.error)
                    }
                }
            }

            // The gateway has no session to refresh, so local data is dropped to match.
            AuthCommandResult.NoSession,
            AuthCommandResult.PendingVerification,
            -> {
                store.clear()
                refreshScheduler.cancel()
                _state.value = SessionState.SignedOut
                AuthActionResult.SignedOut
            }
        }
    }

    // Persists the session to the encrypted store before publishing it as signed in.
    private suspend fun completeSignedIn(session: AuthSession): AuthActionResult {
        // On save failure the session is not published as signed in and no refresh is scheduled,
        // yet the identity is kept in the Error state.
        val saved = store.save(SessionEnvelopeV1.fromSession(session))
        if (!saved) {
            logger.error(LogEventCodes.SessionStoreFailed, "save_failed")
            _state.value = SessionState.Error(AuthError.SessionError, session.toIdentity())
            return AuthActionResult.Failure(AuthError.SessionError)
        }
        _state.value = SessionState.SignedIn(session.toIdentity())
        scheduleRefresh(session.expiresAtMillis)
        return AuthActionResult.SignedIn(session.toIdentity())
    }

    /**
     * Any non-Ready load yields null. Expiry is not checked here; the network branch of
     * refreshLocked checks it where it matters.
     */
    private suspend fun currentUsableSession(): AuthSession? =
        (store.load() as? SessionStoreLoad.Ready)?.envelope?.toSession()

    /**
     * Example with a skew of 30000: at now 100000, an expiry of 125000 leaves 25000, so it is
     * true. Already-expired times give a negative difference and are also true.
     */
    private fun needsRefresh(expiresAtMillis: Long): Boolean =
        expiresAtMillis - clock.nowMillis() <= refreshSkewMillis

    /**
     * A session expiring exactly at the current millisecond already counts as expired.
     */
    private fun isExpired(expiresAtMillis: Long): Boolean =
        clock.nowMillis() >= expiresAtMillis

    private fun scheduleRefresh(expiresAtMillis: Long) {
        // The callback calls the public refresh, so it waits for the mutex and runs as its own
        // locked operation after the current one ends.
        refreshScheduler.schedule(expiresAtMillis) { refresh() }
    }
}
