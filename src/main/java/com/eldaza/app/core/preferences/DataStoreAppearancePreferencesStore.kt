/*
 * Exposes appearance settings stored in a Preferences DataStore as a stream of records, and
 * applies read-modify-write updates to them. Both the read path and the write path convert through
 * AppearancePreferencesMapper, so they share one key layout.
 */
package com.eldaza.app.core.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** DataStore Preferences–backed [AppearancePreferencesStore]. */
class DataStoreAppearancePreferencesStore(
    private val dataStore: DataStore<Preferences>,
) : AppearancePreferencesStore {

    /**
     * Consecutive equal records are dropped, so collectors see only changes in the mapped value.
     */
    override val appearanceFlow: Flow<AppearanceRecord> =
        dataStore.data
            .map(AppearancePreferencesMapper::fromPreferences)
            .distinctUntilChanged()

    override suspend fun update(transform: (AppearanceRecord) -> AppearanceRecord) {
        // Reading current from the same prefs inside edit keeps the read, transform and write in
        // one atomic DataStore transaction, so concurrent updates are not lost.
        dataStore.edit { prefs ->
            val current = AppearancePreferencesMapper.fromPreferences(prefs)
            AppearancePreferencesMapper.write(prefs, transform(current))
        }
    }

    companion object {
        fun create(context: Context): DataStoreAppearancePreferencesStore =
            DataStoreAppearancePreferencesStore(
                context.applicationContext.appearancePreferencesDataStore,
            )
    }
}
