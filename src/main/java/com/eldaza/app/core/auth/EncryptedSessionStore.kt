package com.eldaza.app.core.auth

import java.io.File

/**
 * Persists an opaque [SessionEnvelopeV1] and reports [SessionStoreLoad].
 * Production implementation stores into [Context.getNoBackupFilesDir] only.
 */
interface EncryptedSessionStore {
    val fileName: String

    /** Directory passed at construction — production: [android.content.Context.getNoBackupFilesDir]. */
    fun directory(): File

    fun sessionFile(): File

    /**
     * Separates empty, unreadable, tampered and unsupported states so callers can decide whether
     * to clear.
     */
    suspend fun load(): SessionStoreLoad

    suspend fun save(envelope: SessionEnvelopeV1): Boolean

    suspend fun clear()
}
