/*
 * Tests RoomOutboxRepository against a real EldaZaDatabase under Robolectric, with the clock fixed
 * at 10,000 and generated ids. It covers enqueue refusing a second entry for the same key, which
 * rows getDue returns, claiming with markInFlight and its attempt count, which transitions are
 * allowed from which status, backing off after a failure until the attempt limit marks an entry
 * DEAD, replacing an open entry's payload, and reopening a file marked with schema version 3.
 * Transitions report a result such as InvalidTransition or NotFound instead of throwing.
 */
package com.eldaza.app.core.sync

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.eldaza.app.core.common.id.FakeLocalIdGenerator
import com.eldaza.app.core.common.time.FakeWallClock
import com.eldaza.app.core.database.EldaZaDatabase
import com.eldaza.app.core.model.OutboxStatus
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RoomOutboxRepositoryTest {
    private val clock = FakeWallClock(10_000L)
    /**
     * One database per test instance, closed in close after each test.
     */
    private val database = EldaZaDatabase.create(ApplicationProvider.getApplicationContext())
    private val outbox = RoomOutboxRepository(database, clock, FakeLocalIdGenerator())

    @After
    fun close() = database.close()

    /**
     * The non-null assertion fails the test if the row is missing.
     */
    private fun status(id: String) = runBlocking { outbox.getById(id)!!.status }

    @Test
    fun enqueueIsIdempotentPerKeyAndOnlyDueRowsAreClaimed() = runBlocking {
        val first = outbox.enqueue("DEVICE_UPSERT", "{}", 1, 50, "k1", null) as EnqueueResult.Enqueued
        // The same key again gives AlreadyEnqueued, and a blank event type gives Failed.
        assertTrue(outbox.enqueue("DEVICE_UPSERT", "{}", 1, 50, "k1", null) is EnqueueResult.AlreadyEnqueued)
        assertTrue(outbox.enqueue(" ", "{}", 1, 50, "k2", null) is EnqueueResult.Failed)
        // Due 1 ms after now, so getDue at now returns only the first entry.
        outbox.enqueue("DEVICE_UPSERT", "{}", 1, 50, "later", clock.nowMillis() + 1)
        assertEquals(listOf(first.event.id), outbox.getDue(clock.nowMillis(), 10).map { it.id })

        // Claiming raises attempts to 1; a second claim of the same in-flight entry gets
        // NotClaimed.
        val claimed = outbox.markInFlight(first.event.id) as ClaimResult.Claimed
        assertEquals(1, claimed.event.attempts)
        assertEquals(ClaimResult.NotClaimed, outbox.markInFlight(first.event.id))
        // completeOpen refuses the in-flight entry, while markCompleted by id accepts it.
        assertEquals(TransitionResult.InvalidTransition, outbox.completeOpen("k1"))
        assertTrue(outbox.markCompleted(first.event.id) is TransitionResult.Updated)
        assertEquals(OutboxStatus.COMPLETED, status(first.event.id))
    }

    @Test
    fun aDatabaseAtTheDeclaredSchemaVersionOpensWithItsRows() = runBlocking {
        outbox.enqueue("DEVICE_UPSERT", "{}", 1, 50, "k", null)
        database.close()
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The file's version is set to 3 before reopening, and its row must still be there.
        SQLiteDatabase.openDatabase(context.getDatabasePath(EldaZaDatabase.Name).path, null, SQLiteDatabase.OPEN_READWRITE)
            .use { it.version = 3 }
        val reopened = EldaZaDatabase.create(context)
        assertEquals(1, RoomOutboxRepository(reopened, clock, FakeLocalIdGenerator()).getDue(clock.nowMillis(), 10).size)
        reopened.close()
    }

    @Test
    fun failuresBackOffThenDieAtTheAttemptLimit() = runBlocking {
        val id = (outbox.enqueue("DEVICE_UPSERT", "{}", 1, 50, "k", null) as EnqueueResult.Enqueued).event.id
        outbox.markInFlight(id)
        val failed = (outbox.markFailed(id) as TransitionResult.Updated).event
        assertEquals(OutboxStatus.FAILED, failed.status)
        // The first failure schedules the next try 5,000 ms after now, so the entry is not due at
        // now.
        assertEquals(clock.nowMillis() + 5_000L, failed.nextAttemptAtMillis)
        assertTrue(outbox.getDue(clock.nowMillis(), 10).isEmpty())
        // An entry already FAILED cannot be failed again without being claimed first.
        assertEquals(TransitionResult.InvalidTransition, outbox.markFailed(id))

        // One failure is already counted, so MaxAttempts − 1 more claim and fail rounds reach the
        // limit.
        repeat(DefaultOutboxRetryPolicy.MaxAttempts - 1) {
            outbox.markInFlight(id)
            outbox.markFailed(id)
        }
        assertEquals(OutboxStatus.DEAD, status(id))
        // A DEAD entry can no longer be claimed.
        assertEquals(ClaimResult.NotClaimed, outbox.markInFlight(id))
    }

    @Test
    fun coalescingReplacesThePayloadOfOpenEntriesButNotOfOneInFlight() = runBlocking {
        val id = (outbox.enqueue("DEVICE_UPSERT", "{\"v\":1}", 1, 50, "k", null) as EnqueueResult.Enqueued).event.id
        outbox.markInFlight(id)
        // The payload of an in-flight entry cannot be replaced.
        assertEquals(TransitionResult.InvalidTransition, outbox.coalescePayload("k", "{\"v\":2}", 1))
        outbox.markFailed(id)
        // After the failure, coalescing replaces the payload, sets the status back to PENDING and
        // clears the next attempt time.
        val coalesced = (outbox.coalescePayload("k", "{\"v\":3}", 2) as TransitionResult.Updated).event
        assertEquals(OutboxStatus.PENDING, coalesced.status)
        assertEquals("{\"v\":3}", coalesced.payload)
        assertEquals(null, coalesced.nextAttemptAtMillis)
        assertTrue(outbox.completeOpen("k") is TransitionResult.Updated)
        assertEquals(OutboxStatus.COMPLETED, status(id))
        // A key with no entry gives NotFound.
        assertEquals(TransitionResult.NotFound, outbox.completeOpen("missing"))
    }
}
