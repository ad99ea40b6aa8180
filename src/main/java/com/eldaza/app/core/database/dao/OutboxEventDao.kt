/*
 * Reads and changes rows of outbox_events. The due queries keep rows whose status is in the given
 * set and whose next attempt time is unset or already reached, ordered by highest priority first
 * and then oldest first. Each conditional update changes a row only from allowed statuses and
 * returns the changed-row count, so 0 means the row was missing or in another state.
 */
package com.eldaza.app.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.eldaza.app.core.database.entity.OutboxEventEntity
import com.eldaza.app.core.database.model.OutboxStatus

@Dao
interface OutboxEventDao {
    /**
     * With ABORT, a second row with the same id or the same unique idempotency key makes the
     * insert throw instead of replacing the existing row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(entity: OutboxEventEntity)

    @Update
    suspend fun update(entity: OutboxEventEntity)

    @Query("SELECT * FROM outbox_events WHERE id = :id")
    suspend fun getById(id: String): OutboxEventEntity?

    @Query("SELECT * FROM outbox_events WHERE idempotency_key = :idempotencyKey")
    suspend fun getByIdempotencyKey(idempotencyKey: String): OutboxEventEntity?

    @Query(
        """
        SELECT * FROM outbox_events
        WHERE status IN (:statuses)
          AND (next_attempt_at_millis IS NULL OR next_attempt_at_millis <= :nowMillis)
        ORDER BY priority DESC, created_at_millis ASC
        """,
    )
    /**
     * For example, with nowMillis 1000, rows due at 900 or with no due time are returned, and a
     * row due at 1100 is not.
     */
    suspend fun getDue(nowMillis: Long, statuses: List<OutboxStatus>): List<OutboxEventEntity>

    @Query(
        """
        SELECT * FROM outbox_events
        WHERE status IN (:statuses)
          AND (next_attempt_at_millis IS NULL OR next_attempt_at_millis <= :nowMillis)
        ORDER BY priority DESC, created_at_millis ASC
        LIMIT :limit
        """,
    )
    suspend fun getDueLimited(nowMillis: Long, statuses: List<OutboxStatus>, limit: Int): List<OutboxEventEntity>

    @Query(
        """
        UPDATE outbox_events
        SET status = 'IN_FLIGHT',
            attempts = attempts + 1,
            updated_at_millis = :updatedAtMillis
        WHERE id = :id
          AND status IN ('PENDING', 'FAILED')
        """,
    )
    /**
     * Only PENDING or FAILED rows are claimed, and the claim counts the attempt. A result of 1
     * means this caller took the row; 0 means it was absent or already in flight or completed.
     */
    suspend fun claimInFlight(id: String, updatedAtMillis: Long): Int

    @Query(
        """
        UPDATE outbox_events
        SET status = :newStatus,
            next_attempt_at_millis = :nextAttemptAtMillis,
            updated_at_millis = :nowMillis
        WHERE id = :id
          AND status IN (:allowedCurrent)
        """,
    )
    /**
     * nextAttemptAtMillis is written as given, so passing null clears any retry time.
     */
    suspend fun updateStatusIf(
        id: String,
        allowedCurrent: List<OutboxStatus>,
        newStatus: OutboxStatus,
        nextAttemptAtMillis: Long?,
        nowMillis: Long,
    ): Int

    @Query(
        """
        UPDATE outbox_events
        SET payload = :payload,
            payload_version = :payloadVersion,
            status = 'PENDING',
            next_attempt_at_millis = NULL,
            updated_at_millis = :nowMillis
        WHERE idempotency_key = :idempotencyKey
          AND status IN ('PENDING', 'FAILED', 'COMPLETED')
        """,
    )
    /**
     * Overwrites the payload of the row with this key and returns it to PENDING with no wait, even
     * from COMPLETED. IN_FLIGHT rows are left unchanged.
     */
    suspend fun coalesceOpen(idempotencyKey: String, payload: String, payloadVersion: Int, nowMillis: Long): Int

    @Query(
        """
        UPDATE outbox_events
        SET status = 'COMPLETED',
            next_attempt_at_millis = NULL,
            updated_at_millis = :updatedAtMillis
        WHERE idempotency_key = :idempotencyKey
          AND status IN ('PENDING', 'FAILED')
        """,
    )
    /**
     * Marks an unclaimed row completed by key without it being sent. In-flight and already
     * completed rows are unchanged.
     */
    suspend fun completeOpen(idempotencyKey: String, updatedAtMillis: Long): Int
}
