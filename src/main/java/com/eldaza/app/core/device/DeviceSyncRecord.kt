/*
 * Records which user and app version synced, notification capability, and the sync time in
 * milliseconds.
 */
package com.eldaza.app.core.device

data class DeviceSyncRecord(
    val publicUserId: String,
    val appVersion: String,
    val notificationsCapable: Boolean,
    val syncedAtMillis: Long
)
