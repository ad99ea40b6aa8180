/*
 * Persists a per-install client device id and the last device sync record in a Preferences
 * DataStore kept under noBackupFilesDir, so Android auto backup leaves it out. getOrCreate returns
 * the stored id or generates and saves one. peek reads the id without creating it. readLastSync
 * and writeLastSync keep the four fields of a DeviceSyncRecord under separate keys. create builds
 * the DataStore from the application context, and storeFile resolves the same file path.
 */
package com.eldaza.app.core.device

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.eldaza.app.core.common.id.LocalIdGenerator
import com.eldaza.app.core.common.id.UuidV4LocalIdGenerator
import java.io.File
import kotlinx.coroutines.flow.first

class DataStoreClientDeviceIdStore(
    private val dataStore: DataStore<Preferences>,
    private val ids: LocalIdGenerator = UuidV4LocalIdGenerator,
) : ClientDeviceIdStore {

    /**
     * The check and the write run inside one edit. DataStore applies edits one at a time, so two
     * concurrent first calls cannot each store a different id. A blank stored value counts as
     * absent and is replaced.
     */
    override suspend fun getOrCreate(): String {
        var resolved: String? = null
        dataStore.edit { prefs ->
            val existing = prefs[ClientDeviceId]
            if (!existing.isNullOrBlank()) {
                resolved = existing
            } else {
                val created = ids.newId()
                prefs[ClientDeviceId] = created
                resolved = created
            }
        }
        // Both branches of the edit set resolved. requireNotNull only narrows the captured var
        // back to a non-null type.
        return requireNotNull(resolved)
    }

    /**
     * The stored value comes back as it is: null before any id was created, and a blank value is
     * not filtered out the way getOrCreate filters it.
     */
    override suspend fun peek(): String? = dataStore.data.first()[ClientDeviceId]

    override suspend fun readLastSync(): DeviceSyncRecord? {
        val prefs = dataStore.data.first()
        // A record exists only when both the user id and the timestamp are present. A missing app
        // version reads as "" and a missing capability flag reads as false.
        val userId = prefs[LastSyncUserId] ?: return null
        val at = prefs[LastSyncAt] ?: return null
        return DeviceSyncRecord(
            publicUserId = userId,
            appVersion = prefs[LastSyncAppVersion] ?: "",
            notificationsCapable = prefs[LastSyncCapable] == true,
            syncedAtMillis = at,
        )
    }

    override suspend fun writeLastSync(record: DeviceSyncRecord) {
        // All four keys are written in one edit, so a later read sees the whole new record and
        // never a mix of old and new fields.
        dataStore.edit { prefs ->
            prefs[LastSyncUserId] = record.publicUserId
            prefs[LastSyncAppVersion] = record.appVersion
            prefs[LastSyncCapable] = record.notificationsCapable
            prefs[LastSyncAt] = record.syncedAtMillis
        }
    }

    companion object {
        private val ClientDeviceId = stringPreferencesKey("client_device_id")
        private val LastSyncUserId = stringPreferencesKey("last_sync_public_user_id")
        private val LastSyncAppVersion = stringPreferencesKey("last_sync_app_version")
        private val LastSyncCapable = booleanPreferencesKey("last_sync_notifications_capable")
        private val LastSyncAt = longPreferencesKey("last_sync_at_millis")

        const val FileName = "client_device_id.preferences_pb"

        /**
         * Resolves the same path that create passes to the factory. Callers can use it to find the
         * file without opening the store.
         */
        fun storeFile(context: Context): File = File(context.applicationContext.noBackupFilesDir, FileName)

        fun create(
            context: Context,
            ids: LocalIdGenerator = UuidV4LocalIdGenerator,
        ): DataStoreClientDeviceIdStore {
            // Uses the application context so the store does not keep a reference to the caller's
            // context.
            val app = context.applicationContext
            return DataStoreClientDeviceIdStore(
                dataStore = PreferenceDataStoreFactory.create(
                    produceFile = { File(app.noBackupFilesDir, FileName) },
                ),
                ids = ids,
            )
        }
    }
}
