/*
 * Enumerates device sync states as singleton objects; unlike the result type, no state carries
 * error detail.
 */
package com.eldaza.app.core.device

sealed class DeviceSyncState {
    data object Idle : DeviceSyncState()
    data object Registered : DeviceSyncState()
    data object QueuedOffline : DeviceSyncState()
    data object Denied : DeviceSyncState()
    data object FailedRetryable : DeviceSyncState()
}
