/*
 * Read-only record of a registered device, as carried by a successful upsert.
 */
package com.eldaza.app.core.device

data class RegisteredDevice(
    val clientDeviceId: String,
    val platform: DevicePlatform,
    val appVersion: String,
    val lastSeenAtMillis: Long,
    val notificationsCapable: Boolean,
)
