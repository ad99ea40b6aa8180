package com.eldaza.app.core.logging

/** Log output boundary. Receives only redacted entries. */
fun interface LogSink {
    /**
     * DefaultSecureLogger swallows anything thrown here, so it never reaches callers.
     */
    suspend fun write(entry: RedactedLogEntry)
}
