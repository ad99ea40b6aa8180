/*
 * Sets one logging entry point, log. warn and error are shortcuts that fix the level before
 * calling it.
 */
package com.eldaza.app.core.logging

/** Redacting logger; implementations never throw to the caller. */
interface SecureLogger {
    suspend fun log(
        level: LogLevel,
        eventCode: String,
        message: String,
        metadata: Map<String, String> = emptyMap(),
    )

    suspend fun warn(eventCode: String, message: String, metadata: Map<String, String> = emptyMap()) =
        log(LogLevel.WARN, eventCode, message, metadata)

    /**
     * error passes no metadata, so log receives the empty default map.
     */
    suspend fun error(eventCode: String, message: String) = log(LogLevel.ERROR, eventCode, message)
}
