/*
 * Journey tests of device registration: once a user is onboarded the app upserts a user_devices
 * row through BackendStandIn, a write that fails is kept in outbox_events, and a relaunch sends or
 * settles it. Each test sets the endpoint's failure or heal before onboarding or relaunching,
 * since the write is observed on the startup that follows. Results are read from the coordinator's
 * sync state, the local outbox and technical log tables, and the rows BackendStandIn holds.
 */
package com.eldaza.app.core.device

import com.eldaza.app.appContainer
import com.eldaza.app.consent.wire
import com.eldaza.app.databaseRows
import com.eldaza.app.onboardedUser
import com.eldaza.app.relaunch
import com.eldaza.app.waitFor
import com.eldaza.stubs.BackendStandIn
import com.eldaza.stubs.StandInsRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Device registration and its outbox, as EldaZaApplication joins them, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class DeviceRegistrationJourneyTest {
    @get:Rule
    val standIns = StandInsRule()

    private val email = "ana@example.co"

    /**
     * A snapshot of the current value with no waiting; callers wrap it in waitFor.
     */
    private fun syncState() = appContainer.deviceSyncCoordinator.syncState.value

    /**
     * Each row is a map keyed by column name.
     */
    private fun outboxRows() = databaseRows("SELECT status, attempts, idempotency_key FROM outbox_events")

    private fun logCodes() = databaseRows("SELECT event_code FROM technical_event_log").map { it["event_code"] }

    /** A ready user whose device write found the backend unreachable: one FAILED outbox entry. */
    private fun queueOneFailedEntry() {
        BackendStandIn.fail(Devices, 0)
        onboardedUser(email)
        // Waits until there is exactly one outbox row and it is FAILED.
        waitFor { outboxRows().singleOrNull()?.get("status") == "FAILED" }
    }

    /** Starts the app again with the device endpoint answering [status]; 0 drops the connection. */
    private fun relaunchWhileDevicesAnswer(status: Int) {
        // The earlier failure is healed first so that status alone decides how the endpoint
        // answers.
        BackendStandIn.heal(Devices)
        BackendStandIn.fail(Devices, status)
        // The returned handle is closed at once; what the tests check is the sync that the new
        // start triggers.
        relaunch(null).close()
    }

    @Test
    fun aReadyUsersDeviceIsUpsertedAndItsIdIsKeptAcrossLaunches() {
        onboardedUser(email)
        waitFor { syncState() == DeviceSyncState.Registered }
        val deviceId = runBlocking { appContainer.clientDeviceIdStore.peek() }
        val row = BackendStandIn.rowsOf("user_devices", email).single()
        // The backend row carries the same device id the app keeps locally.
        assertEquals(deviceId, row.wire("client_device_id"))
        assertEquals("ANDROID", row.wire("platform"))
        assertEquals("1.0 (1)", row.wire("app_version"))
        assertEquals(appContainer.notificationCapabilityObserver.isCapable().toString(), row.wire("notifications_capable"))
        waitFor { "DEVICE_UPSERT_OK" in logCodes() }
        // A write that succeeds straight away leaves no outbox entry.
        assertTrue(outboxRows().isEmpty())

        // A relaunch keeps the device id and still leaves one backend row, so the second write
        // updates rather than adds.
        relaunch(null).close()
        waitFor { syncState() == DeviceSyncState.Registered }
        assertEquals(deviceId, runBlocking { appContainer.clientDeviceIdStore.peek() })
        assertEquals(1, BackendStandIn.rowsOf("user_devices", email).size)
    }

    @Test
    fun anUnreachableBackendQueuesOneEntryAndALaterPassSendsIt() {
        BackendStandIn.fail(Devices, 0)
        onboardedUser(email)
        waitFor { syncState() == DeviceSyncState.FailedRetryable && outboxRows().isNotEmpty() }
        val entry = outboxRows().single()
        assertEquals("FAILED", entry["status"])
        // The entry's key starts with DEVICE_UPSERT:, the prefix of
        // DeviceSyncPolicy.idempotencyKey.
        assertTrue(entry["idempotency_key"]!!.startsWith("DEVICE_UPSERT:"))
        waitFor { logCodes().containsAll(listOf("DEVICE_UPSERT_QUEUED", "DEVICE_UPSERT_RETRY")) }

        BackendStandIn.heal(Devices)
        relaunch(null).close()
        waitFor { syncState() == DeviceSyncState.Registered }
        // The sent entry stays in the table, marked COMPLETED, and the backend still has a single
        // row.
        assertEquals("COMPLETED", outboxRows().single()["status"])
        assertEquals(1, BackendStandIn.rowsOf("user_devices", email).size)
    }

    @Test
    fun aDeniedWriteMarksTheQueuedEntryDead() {
        queueOneFailedEntry()
        // A 403 on replay gives Denied and marks the entry DEAD, with no backend row written.
        relaunchWhileDevicesAnswer(403)
        waitFor { syncState() == DeviceSyncState.Denied }
        assertEquals("DEAD", outboxRows().single()["status"])
        assertTrue(BackendStandIn.rowsOf("user_devices", email).isEmpty())
        waitFor { "DEVICE_UPSERT_DENIED" in logCodes() }
    }

    @Test
    fun anEntryRefusedAsInvalidIsNoDenialWhenTheNextWriteCannotReachTheBackend() {
        queueOneFailedEntry()
        // A 422 also marks the entry DEAD.
        relaunchWhileDevicesAnswer(422)
        waitFor { outboxRows().single()["status"] == "DEAD" }

        relaunchWhileDevicesAnswer(0)
        // Waits for the first state other than Idle and requires it to be FailedRetryable, so a
        // 422 earlier is not later reported as a denial.
        waitFor { syncState() != DeviceSyncState.Idle }
        assertEquals(DeviceSyncState.FailedRetryable, syncState())
        assertTrue("DEVICE_UPSERT_DENIED" !in logCodes())
    }

    private companion object {
        /**
         * Endpoint path passed to BackendStandIn to fail or heal.
         */
        const val Devices = "/rest/v1/user_devices"
    }
}
