/*
 * Lists the outcomes a device sync attempt can return; only Failed carries detail, a DeviceError.
 */
package com.eldaza.app.core.device

sealed class DeviceSyncResult {
    data object Skipped : DeviceSyncResult()
    data object Registered : DeviceSyncResult()
    data object Queued : DeviceSyncResult()
    data object Denied : DeviceSyncResult()
    data class Failed(val error: DeviceError) : DeviceSyncResult()
}
