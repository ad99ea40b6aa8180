/*
 * Formats each redacted entry as one line and writes it to Logcat at the priority matching its
 * level.
 */
package com.eldaza.app.core.logging

import android.util.Log

/** Writes redacted entries to Logcat. */
internal class LogcatLogSink(
    private val tag: String = Tag,
) : LogSink {
    override suspend fun write(entry: RedactedLogEntry) {
        // The line holds the event code, a space and the message, then a space and the metadata
        // JSON only when that JSON is non-null.
        val line = buildString {
            append(entry.eventCode)
            append(' ')
            append(entry.message)
            entry.metadataJson?.let { append(' '); append(it) }
        }
        when (entry.level) {
            LogLevel.DEBUG -> Log.d(tag, line)
            LogLevel.INFO -> Log.i(tag, line)
            LogLevel.WARN -> Log.w(tag, line)
            LogLevel.ERROR -> Log.e(tag, line)
        }
    }

    companion object {
        const val Tag = "GuardianLog"
    }
}
