/*
 * Defines the technical_event_log table that RoomLogSink fills: level and event code as text, the
 * redacted message, optional metadata JSON and the creation time.
 */
package com.eldaza.app.core.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "technical_event_log")
data class TechnicalEventLogEntity(
    @PrimaryKey val id: String,
    val level: String,
    @ColumnInfo(name = "event_code") val eventCode: String,
    val message: String,
    @ColumnInfo(name = "metadata_json") val metadataJson: String?,
    @ColumnInfo(name = "created_at_millis") val createdAtMillis: Long,
)
