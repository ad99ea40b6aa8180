package com.eldaza.app.core.device

/**
 * Shared thresholds/identity for the device upsert. The upsert idempotency key
 * is `DEVICE_UPSERT:<publicUserId>:<clientDeviceId>`.
 */
object DeviceSyncPolicy {
    /**
     * 15 × 60,000 = 900,000 ms.
     */
    const val LastSeenMinIntervalMillis = 15 * 60_000L

    const val EventType = "DEVICE_UPSERT"
    const val PayloadVersion = 1
    const val Priority = 50
    const val MetadataJson = "{}"

    /**
     * For example, user "u1" and device "d1" give "DEVICE_UPSERT:u1:d1".
     */
    fun idempotencyKey(publicUserId: String, clientDeviceId: String): String =
        "$EventType:$publicUserId:$clientDeviceId"

    /**
     * Returns true when there is no previous sync for this user, a metadata change
     * (version/capability) occurred, or the minimum last-seen interval has passed
     * since the last successful sync.
     */
    fun shouldSync(
        previous: DeviceSyncRecord?,
        current: DeviceSnapshot,
        publicUserId: String,
        nowMillis: Long,
    ): Boolean {
        // A record that belongs to another user counts as no record.
        if (previous == null || previous.publicUserId != publicUserId) return true
        if (previous.appVersion != current.appVersion) return true
        if (previous.notificationsCapable != current.notificationsCapable) return true
        // The check uses >=, so a sync at 1,000,000 ms with now at 1,900,000 ms is due after
        // exactly 900,000 ms.
        return nowMillis - previous.syncedAtMillis >= LastSeenMinIntervalMillis
    }

}
