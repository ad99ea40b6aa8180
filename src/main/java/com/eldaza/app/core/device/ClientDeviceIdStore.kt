/*
 * Suspending storage for a client device identifier and its last sync record.
 */
package com.eldaza.app.core.device

interface ClientDeviceIdStore {
    suspend fun getOrCreate(): String

    suspend fun peek(): String?

    suspend fun readLastSync(): DeviceSyncRecord?

    suspend fun writeLastSync(record: DeviceSyncRecord)
}
