/*
 * Drives DefaultSessionRepository.restore with an in-memory store and a scripted gateway, then
 * checks the resulting SessionState, what the store still holds, which expiry times were handed to
 * the scheduler lambda and which event codes were logged. Each case pairs a store load (Tampered,
 * Empty or Ready) with gateway answers for restore and refresh. The shared FakeWallClock decides
 * whether the stored envelope is still in date, so moving it changes later cases in the same test.
 */
package com.eldaza.app.core.auth

import com.eldaza.app.core.common.time.FakeWallClock
import com.eldaza.app.core.logging.LogLevel
import com.eldaza.app.core.logging.SecureLogger
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.io.File

class DefaultSessionRepositoryTest {
    private val clock = FakeWallClock(1_000_000L)
    private val config = AuthConfig("http://127.0.0.1:1", "key")
    /**
     * Expires at 2,000,000, which is 1,000,000 ms after the clock's start, so it counts as valid
     * until the clock is moved.
     */
    private val stored = SessionEnvelopeV1(
        authUserId = "u1", refreshToken = "r", accessToken = "a",
        expiresAtMillis = 2_000_000L, isEmailVerified = true,
    )
    private val identity = SessionIdentity("u1", true)

    /**
     * save records the envelope in saved and makes later loads return Ready of it; clear sets load
     * to Empty, which is how tests see that the store was purged.
     */
    private class MemoryStore(var load: SessionStoreLoad) : EncryptedSessionStore {
        var saved: SessionEnvelopeV1? = null
        override val fileName = "mem"
        override fun directory() = File(".")
        override fun sessionFile() = File(fileName)
        override suspend fun load() = load
        override suspend fun save(envelope: SessionEnvelopeV1): Boolean {
            saved = envelope
            load = SessionStoreLoad.Ready(envelope)
            return true
        }
        override suspend fun clear() {
            load = SessionStoreLoad.Empty
        }
    }

    /**
     * register, signIn and restoreSession all answer with restore; refreshSession answers with
     * refresh, a Network failure unless given; the other calls report no session or nothing.
     */
    private class ScriptedGateway(
        val restore: AuthCommandResult,
        val refresh: AuthCommandResult = AuthCommandResult.Failure(AuthError.Network),
    ) : AuthGateway {
        override val isConfigured = true
        override suspend fun register(email: String, password: String) = restore
        override suspend fun signIn(email: String, password: String) = restore
        override suspend fun signOut(remote: Boolean) = AuthCommandResult.NoSession
        override suspend fun refreshSession() = refresh
        override suspend fun restoreSession() = restore
        override suspend fun currentSession(): AuthSession? = null
        override suspend fun requestPasswordReset(email: String) = AuthCommandResult.NoSession
        override suspend fun close() = Unit
    }

    private val warnings = mutableListOf<String>()
    /**
     * Only the event code is kept, whatever the level, so assertions compare the list of codes
     * logged across the whole test.
     */
    private val logger = object : SecureLogger {
        override suspend fun log(level: LogLevel, eventCode: String, message: String, metadata: Map<String, String>) {
            warnings += eventCode
        }
    }

    /**
     * Builds a new store and repository on each call; the scheduler lambda records only the expiry
     * time. restore runs to completion before the state is read, and the store is returned so its
     * final load and saved value can be checked.
     */
    private fun restore(load: SessionStoreLoad, gateway: AuthGateway, scheduled: MutableList<Long> = mutableListOf()): Pair<SessionState, MemoryStore> {
        val store = MemoryStore(load)
        val repo = DefaultSessionRepository(config, gateway, store, clock, logger, { at, _ -> scheduled += at })
        runBlocking { repo.restore() }
        return repo.state.value to store
    }

    @Test
    fun restoreFromAnUnreadableStoreSignsOutAndClears() {
        // An unreadable store ends SignedOut, clears the file and logs SESSION_RESTORE_FAILED
        // exactly once.
        val (state, store) = restore(SessionStoreLoad.Tampered, ScriptedGateway(AuthCommandResult.NoSession))
        assertEquals(SessionState.SignedOut, state)
        assertEquals(SessionStoreLoad.Empty, store.load)
        assertEquals(listOf("SESSION_RESTORE_FAILED"), warnings)
        assertEquals(SessionState.SignedOut, restore(SessionStoreLoad.Empty, ScriptedGateway(AuthCommandResult.NoSession)).first)
    }

    @Test
    fun restoreUsesTheEnvelopeWhenTheGatewayHasNoSessionAndSchedulesRefresh() {
        val scheduled = mutableListOf<Long>()
        // The gateway has no session, so the stored envelope is used and its expiry of 2,000,000
        // is what gets scheduled.
        val (state, _) = restore(SessionStoreLoad.Ready(stored), ScriptedGateway(AuthCommandResult.NoSession), scheduled)
        assertEquals(SessionState.SignedIn(identity), state)
        assertEquals(listOf(stored.expiresAtMillis), scheduled)

        // With the clock exactly at expiresAtMillis the envelope already counts as expired, so the
        // same restore now yields Expired rather than SignedIn.
        clock.setNowMillis(stored.expiresAtMillis)
        assertEquals(SessionState.Expired(identity), restore(SessionStoreLoad.Ready(stored), ScriptedGateway(AuthCommandResult.NoSession)).first)
    }

    @Test
    fun restoreGatewayFailuresKeepOfflineSessionsOnlyForNetwork() {
        val network = AuthCommandResult.Failure(AuthError.Network)
        // A network failure keeps the still-valid stored session signed in.
        assertEquals(SessionState.SignedIn(identity), restore(SessionStoreLoad.Ready(stored), ScriptedGateway(network)).first)

        // A session error from the gateway gives Expired and also clears the store.
        val (expired, store) = restore(SessionStoreLoad.Ready(stored), ScriptedGateway(AuthCommandResult.Failure(AuthError.SessionError)))
        assertEquals(SessionState.Expired(identity), expired)
        assertEquals(SessionStoreLoad.Empty, store.load)

        // Any other error is surfaced as Error, keeping the identity.
        val unknown = restore(SessionStoreLoad.Ready(stored), ScriptedGateway(AuthCommandResult.Failure(AuthError.UnknownSafeError))).first
        assertEquals(SessionState.Error(AuthError.UnknownSafeError, identity), unknown)
    }

    @Test
    fun restoreRefreshesAGatewaySessionCloseToExpiryAndSavesTheNewOne() {
        // The gateway's session expires 10,000 ms after now, close enough that restore refreshes
        // it; the refreshed one lasts an hour.
        val near = AuthSession("u1", "a", "r", clock.nowMillis() + 10_000L, true)
        val fresh = near.copy(accessToken = "a2", expiresAtMillis = clock.nowMillis() + 3_600_000L)
        val (state, store) = restore(SessionStoreLoad.Ready(stored), ScriptedGateway(AuthCommandResult.SignedIn(near), AuthCommandResult.SignedIn(fresh)))
        assertEquals(SessionState.SignedIn(identity), state)
        // The refreshed session is what gets saved.
        assertEquals("a2", store.saved?.accessToken)

        // If that refresh fails with a session error, nothing is saved, the store is cleared and
        // the state is Expired.
        val (expired, purged) = restore(SessionStoreLoad.Ready(stored), ScriptedGateway(AuthCommandResult.SignedIn(near), AuthCommandResult.Failure(AuthError.SessionError)))
        assertEquals(SessionState.Expired(identity), expired)
        assertNull(purged.saved)
        assertEquals(SessionStoreLoad.Empty, purged.load)
    }
}
