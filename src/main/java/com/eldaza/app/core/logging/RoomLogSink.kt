/*
 * Writes each already redacted log entry as one technical_event_log row, storing the level by its
 * enum name.
 */
package com.eldaza.app.core.logging

import com.eldaza.app.core.database.dao.TechnicalEventLogDao
import com.eldaza.app.core.database.entity.TechnicalEventLogEntity

/** Persists redacted entries to the `technical_event_log` table. */
internal class RoomLogSink(
    private val dao: TechnicalEventLogDao,
) : LogSink {
    /**
     * Nothing is caught here, so any failure from the insert reaches the caller of write,
     * including a duplicate id.
     */
    override suspend fun write(entry: RedactedLogEntry) {
        dao.insert(
            TechnicalEventLogEntity(
                id = entry.id,
                level = entry.level.name,
                eventCode = entry.eventCode,
                message = entry.message,
                metadataJson = entry.metadataJson,
                createdAtMillis = entry.createdAtMillis,
            ),
        )
    }
}
