/*
 * Result of listing devices: either the loaded device list or the error that stopped it.
 */
package com.eldaza.app.core.device

sealed class DeviceListResult {
    data class Loaded(val devices: List<RegisteredDevice>) : DeviceListResult()

    data class Failed(val error: DeviceError) : DeviceListResult()
}
