/*
 * Keeps the client device id and the last sync record in memory, creating an id through the
 * injected generator the first time one is requested.
 */
package com.eldaza.app.core.device

import com.eldaza.app.core.common.id.LocalIdGenerator
import com.eldaza.app.core.common.id.UuidV4LocalIdGenerator

class InMemoryClientDeviceIdStore(
    initialId: String? = null,
    private val ids: LocalIdGenerator = UuidV4LocalIdGenerator,
) : ClientDeviceIdStore {
    @Volatile
    var id: String? = initialId
        private set

    @Volatile
    var lastSync: DeviceSyncRecord? = null
        private set

    override suspend fun getOrCreate(): String {
        val existing = id
        // A null or blank id counts as missing, so a blank initialId is replaced by a new id.
        if (!existing.isNullOrBlank()) return existing

        val created = ids.newId()
        id = created
        return created
    }

    /**
     * Unlike getOrCreate, this never creates an id and may return null.
     */
    override suspend fun peek(): String? = id

    override suspend fun readLastSync(): DeviceSyncRecord? = lastSync

    override suspend fun writeLastSync(record: DeviceSyncRecord) {
        lastSync = record
    }
}
