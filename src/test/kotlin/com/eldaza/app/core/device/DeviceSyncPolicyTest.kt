/*
 * Checks DeviceSyncPolicy.shouldSync: a device upsert is due with no previous record, for a
 * different user, when the app version or notification capability changed, or once
 * LastSeenMinIntervalMillis has passed since syncedAtMillis; it also checks the
 * DEVICE_UPSERT:user:device idempotency key.
 */
package com.eldaza.app.core.device

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DeviceSyncPolicyTest {
    private val snapshot = DeviceSnapshot("d1", DevicePlatform.Android, "1.0 (1)", true, 0L)
    private val synced = DeviceSyncRecord("u1", "1.0 (1)", true, syncedAtMillis = 1_000L)

    @Test
    fun syncsOnNewUserChangedMetadataOrAfterTheInterval() {
        // One millisecond short of the interval after the sync at 1,000, so only the metadata or
        // user checks can trigger a sync.
        val soon = 1_000L + DeviceSyncPolicy.LastSeenMinIntervalMillis - 1
        assertTrue(DeviceSyncPolicy.shouldSync(null, snapshot, "u1", soon))
        assertTrue(DeviceSyncPolicy.shouldSync(synced, snapshot, "u2", soon))
        assertTrue(DeviceSyncPolicy.shouldSync(synced, snapshot.copy(appVersion = "1.1 (2)"), "u1", soon))
        assertTrue(DeviceSyncPolicy.shouldSync(synced, snapshot.copy(notificationsCapable = false), "u1", soon))
        assertFalse(DeviceSyncPolicy.shouldSync(synced, snapshot, "u1", soon))
        // At exactly the interval the sync is due, so the boundary counts as elapsed.
        assertTrue(DeviceSyncPolicy.shouldSync(synced, snapshot, "u1", soon + 1))
        assertEquals("DEVICE_UPSERT:u1:d1", DeviceSyncPolicy.idempotencyKey("u1", "d1"))
    }
}
