/*
 * Holds one outbox entry as an immutable value: status, priority, attempts, next-attempt time,
 * versioned payload and idempotency key.
 */
package com.eldaza.app.core.model

data class OutboxEvent(
    val id: String,
    val eventType: String,
    val status: OutboxStatus,
    val priority: Int,
    val attempts: Int,
    val nextAttemptAtMillis: Long?,
    val payload: String,
    val payloadVersion: Int,
    val idempotencyKey: String,
    val createdAtMillis: Long,
    val updatedAtMillis: Long,
)
