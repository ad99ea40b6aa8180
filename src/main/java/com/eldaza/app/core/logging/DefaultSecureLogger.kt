/*
 * Builds a redacted log entry and hands it to the sinks. DEBUG calls are dropped on non-debuggable
 * builds. Otherwise the message and metadata go through the redactor, and the entry gets an id, a
 * sanitized event code, JSON metadata and a timestamp. The entry goes to the persistence sink
 * first. It goes to the optional diagnostic sink only on debuggable builds. Failures while
 * building or writing the entry are swallowed, so callers never see them.
 */
package com.eldaza.app.core.logging

import com.eldaza.app.core.common.id.LocalIdGenerator
import com.eldaza.app.core.common.time.WallClock

internal class DefaultSecureLogger(
    private val clock: WallClock,
    private val ids: LocalIdGenerator,
    private val redactor: SensitiveDataRedactor,
    private val buildInfo: RuntimeBuildInfo,
    private val persistSink: LogSink,
    private val diagnosticSink: LogSink? = null,
) : SecureLogger {
    private companion object {
        /**
         * Longer event codes are cut; a 70-character code keeps its first 64 characters.
         */
        const val MaxEventCodeLength = 64
    }

    override suspend fun log(
        level: LogLevel,
        eventCode: String,
        message: String,
        metadata: Map<String, String>,
    ) {
        // Checked before any redaction work, so release builds pay nothing for DEBUG calls.
        if (level == LogLevel.DEBUG && !buildInfo.isDebuggable) return

        // Any failure while redacting or building the entry drops the log silently
        val entry = try {
            val redactedMessage = redactor.redactMessage(message)
            val redactedMetadata = redactor.redactMetadata(metadata)
            RedactedLogEntry(
                id = ids.newId(),
                level = level,
                eventCode = sanitizeEventCode(eventCode),
                message = redactedMessage,
                metadata = redactedMetadata,
                metadataJson = MetadataJson.encode(redactedMetadata),
                createdAtMillis = clock.nowMillis(),
            )
        } catch (e: Throwable) {
            return // Logging never throws to the caller
        }

        // 1. Primary persistence sink (written in both debug and release)
        writeQuietly(persistSink, entry)

        // 2. Diagnostic sink (debug builds only)
        if (buildInfo.isDebuggable) {
            diagnosticSink?.let { writeQuietly(it, entry) }
        }
    }

    /**
     * A failing sink neither reaches the caller nor stops the diagnostic write.
     */
    private suspend fun writeQuietly(sink: LogSink, entry: RedactedLogEntry) {
        runCatching { sink.write(entry) }
    }

    /**
     * Keeps only letters, digits and underscores, so "auth-sign in!" becomes "authsignin". If
     * nothing remains, the empty result is blank and becomes the unknown code.
     */
    private fun sanitizeEventCode(eventCode: String): String = eventCode
        .filter { it.isLetterOrDigit() || it == '_' }
        .take(MaxEventCodeLength)
        .ifBlank { LogEventCodes.Unknown }
}
