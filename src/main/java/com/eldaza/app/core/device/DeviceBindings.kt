/*
 * Groups the device components so they can be handed over as a single value.
 */
package com.eldaza.app.core.device

data class DeviceBindings(
    val clientDeviceIdStore: ClientDeviceIdStore,
    val deviceRepository: DeviceRepository,
    val deviceSyncCoordinator: DeviceSyncCoordinator,
    val notificationCapabilityObserver: NotificationCapabilityObserver,
    val appVersionProvider: AppVersionProvider,
)
