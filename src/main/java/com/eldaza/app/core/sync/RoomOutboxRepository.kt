/*
 * Stores outbox events in Room and moves each one through the pending, in-flight, failed, dead and
 * completed states. Enqueue clamps the priority, then runs a lookup-then-insert in one
 * transaction. Each state change reads the current row, asks OutboxTransitions whether the move is
 * allowed, calls a conditional DAO update, and re-reads the row so the caller gets its stored
 * state. Retry delays and the give-up decision come from the injected retry policy, and every
 * timestamp comes from the wall clock.
 */
package com.eldaza.app.core.sync

import android.database.sqlite.SQLiteConstraintException
import androidx.room.withTransaction
import com.eldaza.app.core.common.id.LocalIdGenerator
import com.eldaza.app.core.common.time.WallClock
import com.eldaza.app.core.database.EldaZaDatabase
import com.eldaza.app.core.database.dao.OutboxEventDao
import com.eldaza.app.core.database.entity.OutboxEventEntity
import com.eldaza.app.core.database.model.OutboxStatus
import com.eldaza.app.core.model.OutboxEvent
import com.eldaza.app.core.model.OutboxPriorityBounds
import kotlinx.coroutines.CancellationException

/**
 * Room-backed [OutboxRepository].
 *
 *  - Enqueue is idempotent per `idempotencyKey`: an existing row yields
 *    `AlreadyEnqueued`, and a unique-constraint race on insert is resolved by
 *    re-reading the row for that key.
 *  - Every transition first checks the persisted status against
 *    [OutboxTransitions], then runs a guarded UPDATE; if that UPDATE does not
 *    touch exactly one row the transition is reported as invalid.
 */
class RoomOutboxRepository(
    private val database: EldaZaDatabase,
    private val clock: WallClock,
    private val ids: LocalIdGenerator,
    private val retryPolicy: OutboxRetryPolicy = DefaultOutboxRetryPolicy,
) : OutboxRepository {

    /**
     * The DAO is fetched once at construction and serves every query, while enqueue also needs the
     * database itself to open a transaction.
     */
    private val dao: OutboxEventDao = database.outboxEventDao()

    override suspend fun enqueue(
        eventType: String,
        payload: String,
        payloadVersion: Int,
        priority: Int,
        idempotencyKey: String,
        nextAttemptAtMillis: Long?,
    ): EnqueueResult {
        // Blank inputs are rejected before an id is drawn or the database is touched, but an empty
        // payload is accepted.
        if (eventType.isBlank() || idempotencyKey.isBlank()) {
            return EnqueueResult.Failed(OutboxError(InvalidInput))
        }
        // One clock reading fills both createdAt and updatedAt, so a new row starts with equal
        // timestamps. The entity is built before the lookup, so an id is drawn even when the key
        // already exists and the entity is discarded.
        val now = clock.nowMillis()
        // A null nextAttemptAtMillis is stored as given.
        val newEntity = OutboxEventEntity(
            id = ids.newId(),
            eventType = eventType,
            status = OutboxStatus.PENDING, // always enter the lifecycle as pending
            priority = OutboxPriorityBounds.clamp(priority),
            attempts = 0,
            nextAttemptAtMillis = nextAttemptAtMillis,
            payload = payload,
            payloadVersion = payloadVersion,
            idempotencyKey = idempotencyKey,
            createdAtMillis = now,
            updatedAtMillis = now,
        )
        return try {
            // Running the existence check and the insert in one transaction keeps them atomic, and
            // the block's value becomes enqueue's result.
            database.withTransaction {
                val existing = dao.getByIdempotencyKey(idempotencyKey)
                if (existing != null) {
                    EnqueueResult.AlreadyEnqueued(existing.toDomain())
                } else {
                    dao.insert(newEntity)
                    EnqueueResult.Enqueued(newEntity.toDomain())
                }
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so coroutine cancellation is not turned into a Failed
            // result.
            if (e is CancellationException) throw e
            if (!isUniqueConflict(e)) {
                EnqueueResult.Failed(OutboxError(PersistFailed))
            } else {
                // This re-read runs outside the failed transaction, so it can see the row a
                // concurrent writer committed with the same key. If no row turns up, the error is
                // reported as PersistFailed.
                val existing = dao.getByIdempotencyKey(idempotencyKey)
                if (existing != null) {
                    EnqueueResult.AlreadyEnqueued(existing.toDomain())
                } else {
                    EnqueueResult.Failed(OutboxError(PersistFailed))
                }
            }
        }
    }

    override suspend fun getById(id: String): OutboxEvent? = dao.getById(id)?.toDomain()

    override suspend fun getByIdempotencyKey(idempotencyKey: String): OutboxEvent? =
        dao.getByIdempotencyKey(idempotencyKey)?.toDomain()

    override suspend fun getDue(nowMillis: Long, limit: Int): List<OutboxEvent> {
        // A limit of zero or less becomes 1; for example, -5 is coerced to 1.
        val bounded = limit.coerceAtLeast(1)
        // only the statuses that OutboxTransitions treats as due
        val dueStatuses = OutboxTransitions.dueStatuses.map { it.toPersisted() }
        // Domain due statuses are converted to their persisted form before they go into the query.
        return dao.getDueLimited(nowMillis, dueStatuses, bounded).map { it.toDomain() }
    }

    override suspend fun markInFlight(id: String): ClaimResult {
        // gate by persisted status before attempting the claim
        val current = dao.getById(id) ?: return ClaimResult.NotClaimed
        // The stored status is mapped to its domain form because OutboxTransitions works on domain
        // statuses.
        if (!OutboxTransitions.canClaim(current.status.toDomain())) return ClaimResult.NotClaimed
        val now = clock.nowMillis()
        // Another claimant can change the row between the read above and this update. Any count
        // other than 1 therefore means the claim was lost.
        val rows = dao.claimInFlight(id, now) // may still match 0 rows
        if (rows != 1) return ClaimResult.NotClaimed
        // The row is re-read so the caller sees the values the claim query wrote.
        val claimed = dao.getById(id) ?: return ClaimResult.NotClaimed
        return ClaimResult.Claimed(claimed.toDomain())
    }

    override suspend fun markFailed(id: String): TransitionResult {
        val current = dao.getById(id)?.toDomain()
            ?: return TransitionResult.NotFound
        if (!OutboxTransitions.canRecordFailure(current.status)) {
            return TransitionResult.InvalidTransition
        }
        val now = clock.nowMillis()
        // The policy judges the attempts count read before this update. Giving up hands off to
        // markDead, which repeats its own lookup and status check.
        if (retryPolicy.shouldGiveUp(current.attempts)) {
            return markDead(id)
        }
        // For example, with now at 1000 and a policy delay of 500, the next attempt is due at
        // 1500.
        val nextAttemptAt = now + retryPolicy.delayAfterAttemptMillis(current.attempts)
        // Only IN_FLIGHT is allowed here, so the write misses if the row left that state after the
        // check above.
        val rows = dao.updateStatusIf(
            id = id,
            allowedCurrent = listOf(OutboxStatus.IN_FLIGHT),
            newStatus = OutboxStatus.FAILED,
            nextAttemptAtMillis = nextAttemptAt,
            nowMillis = now,
        )
        if (rows != 1) return TransitionResult.InvalidTransition
        // The !! assumes the row still exists right after a successful update, and throws if it
        // was deleted in between.
        return TransitionResult.Updated(dao.getById(id)!!.toDomain())
    }

    override suspend fun markPendingForRetry(id: String): TransitionResult {
        val current = dao.getById(id)?.toDomain()
            ?: return TransitionResult.NotFound
        if (!OutboxTransitions.canScheduleRetry(current.status)) {
            return TransitionResult.InvalidTransition
        }
        val now = clock.nowMillis()
        // Attempts are raised to at least 1, so a row that has never been tried still gets the
        // delay for attempt 1 rather than attempt 0.
        val dueAt = now + retryPolicy.delayAfterAttemptMillis(current.attempts.coerceAtLeast(1))
        val rows = dao.updateStatusIf(
            id = id,
            allowedCurrent = listOf(OutboxStatus.IN_FLIGHT, OutboxStatus.FAILED),
            newStatus = OutboxStatus.PENDING,
            nextAttemptAtMillis = dueAt,
            nowMillis = now,
        )
        if (rows != 1) return TransitionResult.InvalidTransition
        return TransitionResult.Updated(dao.getById(id)!!.toDomain())
    }

    override suspend fun markDead(id: String): TransitionResult {
        val current = dao.getById(id)?.toDomain()
            ?: return TransitionResult.NotFound
        if (!OutboxTransitions.canMarkDead(current.status)) {
            return TransitionResult.InvalidTransition
        }
        // The stored nextAttemptAtMillis is passed back unchanged, so marking a row dead changes
        // only its status and update time.
        val rows = dao.updateStatusIf(
            id = id,
            allowedCurrent = listOf(OutboxStatus.IN_FLIGHT, OutboxStatus.FAILED),
            newStatus = OutboxStatus.DEAD,
            nextAttemptAtMillis = current.nextAttemptAtMillis,
            nowMillis = clock.nowMillis(),
        )
        if (rows != 1) return TransitionResult.InvalidTransition
        return TransitionResult.Updated(dao.getById(id)!!.toDomain())
    }

    override suspend fun markCompleted(id: String): TransitionResult {
        val current = dao.getById(id)?.toDomain()
            ?: return TransitionResult.NotFound
        if (!OutboxTransitions.canComplete(current.status)) {
            return TransitionResult.InvalidTransition
        }
        // Completion clears nextAttemptAtMillis to null.
        val rows = dao.updateStatusIf(
            id = id,
            allowedCurrent = listOf(OutboxStatus.IN_FLIGHT),
            newStatus = OutboxStatus.COMPLETED,
            nextAttemptAtMillis = null,
            nowMillis = clock.nowMillis(),
        )
        if (rows != 1) return TransitionResult.InvalidTransition
        return TransitionResult.Updated(dao.getById(id)!!.toDomain())
    }

    override suspend fun coalescePayload(
        idempotencyKey: String,
        payload: String,
        payloadVersion: Int,
    ): TransitionResult {
        // This method and completeOpen look rows up by idempotency key, not by id.
        val current = dao.getByIdempotencyKey(idempotencyKey)?.toDomain()
            ?: return TransitionResult.NotFound
        if (!OutboxTransitions.canCoalesce(current.status)) {
            return TransitionResult.InvalidTransition
        }
        // The conditional coalesceOpen query replaces the payload and its version. A row count
        // other than 1 means the row left a coalescable state after the check.
        val rows = dao.coalesceOpen(
            idempotencyKey = idempotencyKey,
            payload = payload,
            payloadVersion = payloadVersion,
            nowMillis = clock.nowMillis(),
        )
        if (rows != 1) return TransitionResult.InvalidTransition
        return TransitionResult.Updated(dao.getByIdempotencyKey(idempotencyKey)!!.toDomain())
    }

    override suspend fun completeOpen(idempotencyKey: String): TransitionResult {
        val current = dao.getByIdempotencyKey(idempotencyKey)?.toDomain()
            ?: return TransitionResult.NotFound
        if (!OutboxTransitions.canCompleteOpen(current.status)) {
            return TransitionResult.InvalidTransition
        }
        // Closes the open row found by key, with the same single-row check as the id-based
        // transitions.
        val rows = dao.completeOpen(idempotencyKey, clock.nowMillis())
        if (rows != 1) return TransitionResult.InvalidTransition
        return TransitionResult.Updated(dao.getByIdempotencyKey(idempotencyKey)!!.toDomain())
    }

    /** Walks the cause chain so a wrapped unique-constraint violation is still detected. */
    private fun isUniqueConflict(error: Throwable?): Boolean {
        // The loop returns at the first throwable in the chain that matches. Any
        // SQLiteConstraintException counts, whatever constraint it reports, and so does any
        // message containing "UNIQUE" in any case.
        var current: Throwable? = error
        while (current != null) {
            if (current is SQLiteConstraintException) return true
            val msg = current.message.orEmpty()
            if (msg.contains("UNIQUE", ignoreCase = true)) return true
            current = current.cause
        }
        return false
    }

    private companion object {
        /**
         * These codes go into OutboxError to label enqueue failures.
         */
        const val PersistFailed = "PERSIST_FAILED"
        const val InvalidInput = "INVALID_INPUT"
    }
}
