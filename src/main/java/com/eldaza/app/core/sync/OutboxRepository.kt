/*
 * Contract for storing outbox events and moving them between statuses. Enqueue can answer
 * AlreadyEnqueued for an existing event. Workers fetch due events, claim each with markInFlight,
 * then record the outcome with a mark call. Each transition reports NotFound or InvalidTransition.
 */
package com.eldaza.app.core.sync

import com.eldaza.app.core.model.OutboxEvent

interface OutboxRepository {

    suspend fun enqueue(
        eventType: String,
        payload: String,
        payloadVersion: Int,
        priority: Int,
        idempotencyKey: String,
        nextAttemptAtMillis: Long? = null,
    ): EnqueueResult

    suspend fun getById(id: String): OutboxEvent?

    suspend fun getByIdempotencyKey(idempotencyKey: String): OutboxEvent?

    suspend fun getDue(nowMillis: Long, limit: Int): List<OutboxEvent>

    /**
     * Finds the event by idempotency key, not by id.
     */
    suspend fun completeOpen(idempotencyKey: String): TransitionResult

    suspend fun coalescePayload(
        idempotencyKey: String,
        payload: String,
        payloadVersion: Int,
    ): TransitionResult

    suspend fun markInFlight(id: String): ClaimResult

    suspend fun markCompleted(id: String): TransitionResult

    suspend fun markFailed(id: String): TransitionResult

    suspend fun markPendingForRetry(id: String): TransitionResult

    suspend fun markDead(id: String): TransitionResult
}
