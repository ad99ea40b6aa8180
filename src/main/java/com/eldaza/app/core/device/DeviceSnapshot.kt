/*
 * One observed device state, passed to upsert and compared against the previous sync.
 */
package com.eldaza.app.core.device

data class DeviceSnapshot(
    val clientDeviceId: String,
    val platform: DevicePlatform,
    val appVersion: String,
    val notificationsCapable: Boolean,
    val observedAtMillis: Long,
)
