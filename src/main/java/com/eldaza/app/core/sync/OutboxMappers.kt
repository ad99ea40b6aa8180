/*
 * Converts outbox data from the database types to the domain types. Status crosses by constant
 * name in both directions, so the two OutboxStatus types must keep identical names; the domain
 * side uses valueOf, which throws on a name it lacks.
 */
package com.eldaza.app.core.sync

import com.eldaza.app.core.database.entity.OutboxEventEntity
import com.eldaza.app.core.database.model.OutboxStatus
import com.eldaza.app.core.model.OutboxEvent

internal fun com.eldaza.app.core.model.OutboxStatus.toPersisted(): OutboxStatus =
    OutboxStatus.fromPersisted(name)

internal fun OutboxStatus.toDomain(): com.eldaza.app.core.model.OutboxStatus =
    com.eldaza.app.core.model.OutboxStatus.valueOf(name)

/**
 * Copies each entity field one to one, and only status needs converting.
 */
internal fun OutboxEventEntity.toDomain(): OutboxEvent = OutboxEvent(
    id = id,
    eventType = eventType,
    status = status.toDomain(),
    priority = priority,
    attempts = attempts,
    nextAttemptAtMillis = nextAttemptAtMillis,
    payload = payload,
    payloadVersion = payloadVersion,
    idempotencyKey = idempotencyKey,
    createdAtMillis = createdAtMillis,
    updatedAtMillis = updatedAtMillis,
)
