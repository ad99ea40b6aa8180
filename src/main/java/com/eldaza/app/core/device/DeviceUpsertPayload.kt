/*
 * Serializable wire form of a device upsert that converts to and from DeviceSnapshot, holding the
 * platform as a string plus the user id that snapshots lack.
 */
package com.eldaza.app.core.device

import kotlinx.serialization.Serializable

@Serializable
data class DeviceUpsertPayload(
    val publicUserId: String,
    val clientDeviceId: String,
    val platform: String,
    val appVersion: String,
    val notificationsCapable: Boolean,
    val observedAtMillis: Long
) {
    /**
     * Drops publicUserId and turns the platform string back into a DevicePlatform through
     * DevicePlatform.fromWire.
     */
    fun toSnapshot(): DeviceSnapshot = DeviceSnapshot(
        clientDeviceId = clientDeviceId,
        platform = DevicePlatform.fromWire(platform),
        appVersion = appVersion,
        notificationsCapable = notificationsCapable,
        observedAtMillis = observedAtMillis
    )

    companion object {
        // The caller supplies the user id because a snapshot carries none; the platform is written
        // out as its wireName.
        fun fromSnapshot(publicUserId: String, snapshot: DeviceSnapshot): DeviceUpsertPayload =
            DeviceUpsertPayload(
                publicUserId = publicUserId,
                clientDeviceId = snapshot.clientDeviceId,
                platform = snapshot.platform.wireName,
                appVersion = snapshot.appVersion,
                notificationsCapable = snapshot.notificationsCapable,
                observedAtMillis = snapshot.observedAtMillis
            )
    }
}
