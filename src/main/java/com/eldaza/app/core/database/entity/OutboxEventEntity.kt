/*
 * Defines one outbox_events row: an event with its status, priority, attempt count, optional
 * next-attempt time, versioned payload and idempotency key.
 */
package com.eldaza.app.core.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.eldaza.app.core.database.model.OutboxStatus

/**
 * The unique index allows one row per idempotency_key, which the DAO's key-based updates rely on.
 * The second index covers the status, priority and due-time columns used by the due queries.
 */
@Entity(
    tableName = "outbox_events",
    indices = [
        Index(value = ["idempotency_key"], unique = true),
        Index(value = ["status", "priority", "next_attempt_at_millis"], name = "index_outbox_events_due"),
    ],
)
data class OutboxEventEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "event_type") val eventType: String,
    val status: OutboxStatus,
    val priority: Int,
    val attempts: Int,
    @ColumnInfo(name = "next_attempt_at_millis") val nextAttemptAtMillis: Long?,
    val payload: String,
    @ColumnInfo(name = "payload_version") val payloadVersion: Int,
    @ColumnInfo(name = "idempotency_key") val idempotencyKey: String,
    @ColumnInfo(name = "created_at_millis") val createdAtMillis: Long,
    @ColumnInfo(name = "updated_at_millis") val updatedAtMillis: Long,
)
