/*
 * Outcome of a device write: either the upserted device record or the error.
 */
package com.eldaza.app.core.device

sealed class DeviceWriteResult {
    data class Upserted(val device: RegisteredDevice) : DeviceWriteResult()

    data class Failed(val error: DeviceError) : DeviceWriteResult()
}
