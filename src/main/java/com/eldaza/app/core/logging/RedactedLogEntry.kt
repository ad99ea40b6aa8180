package com.eldaza.app.core.logging

/** A log entry whose message and metadata have already been redacted. */
data class RedactedLogEntry(
    val id: String,
    val level: LogLevel,
    val eventCode: String,
    val message: String,
    val metadata: Map<String, String>,
    val metadataJson: String?,
    val createdAtMillis: Long,
)
