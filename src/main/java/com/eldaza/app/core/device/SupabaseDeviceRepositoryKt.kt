@file:JvmName("SupabaseDeviceRepositoryKt")

package com.eldaza.app.core.device

import java.time.Instant

/** Parses an ISO-8601 instant to epoch millis; null, blank or malformed values read as 0. */
internal fun parseMillis(value: String?): Long {
    if (value.isNullOrBlank()) return 0L
    // "1970-01-01T00:00:01Z" reads as 1000; unparsable text falls back to 0.
    return runCatching { Instant.parse(value).toEpochMilli() }.getOrDefault(0L)
}
