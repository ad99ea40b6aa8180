/*
 * Decodes one user_devices row by its wire column names and converts it to the RegisteredDevice
 * domain type.
 */
package com.eldaza.app.core.device

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A `user_devices` row as returned by upsert and list. */
@Serializable
internal data class UserDeviceRowDto(
    @SerialName("client_device_id") val clientDeviceId: String,
    @SerialName("platform") val platform: String,
    @SerialName("app_version") val appVersion: String,
    @SerialName("last_seen_at") val lastSeenAt: String? = null,
    @SerialName("notifications_capable") val notificationsCapable: Boolean,
) {
    /**
     * The platform string goes through DevicePlatform.fromWire and the optional last-seen text
     * through parseMillis; every other field passes through unchanged.
     */
    fun toDomain(): RegisteredDevice = RegisteredDevice(
        clientDeviceId = clientDeviceId,
        platform = DevicePlatform.fromWire(platform),
        appVersion = appVersion,
        lastSeenAtMillis = parseMillis(lastSeenAt),
        notificationsCapable = notificationsCapable,
    )
}
