/*
 * Adapts supabase-kt session persistence to the encrypted store by turning sessions into envelopes
 * on save and back into sessions on load.
 */
package com.eldaza.app.core.auth

import io.github.jan.supabase.auth.SessionManager
import io.github.jan.supabase.auth.user.UserSession

/** supabase-kt [SessionManager] backed by [EncryptedSessionStore] only. */
class EncryptedSupabaseSessionManager(
    private val store: EncryptedSessionStore,
) : SessionManager {
    override suspend fun saveSession(session: UserSession) {
        // A session without a user or with an empty token is not saved, and the store's save
        // result is ignored.
        val envelope = session.toEnvelope() ?: return
        store.save(envelope)
    }

    override suspend fun loadSession(): UserSession? =
        when (val loaded = store.load()) {
            is SessionStoreLoad.Ready -> loaded.envelope.toUserSession()
            SessionStoreLoad.Empty -> null
            // Unreadable files are deleted so that later loads report Empty.
            SessionStoreLoad.Tampered,
            SessionStoreLoad.UnsupportedVersion,
            SessionStoreLoad.Failed,
            -> {
                store.clear()
                null
            }
        }

    override suspend fun deleteSession() {
        store.clear()
    }
}
