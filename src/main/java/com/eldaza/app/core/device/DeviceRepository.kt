/*
 * Writes a device snapshot under a public user id and lists registered devices.
 */
package com.eldaza.app.core.device

interface DeviceRepository {
    suspend fun upsert(publicUserId: String, snapshot: DeviceSnapshot): DeviceWriteResult

    suspend fun listSelf(): DeviceListResult
}
