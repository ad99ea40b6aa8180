/*
 * Exposes appearance as a flow of records and updates it through a suspend transform of the
 * current record. The Context delegate provides the Preferences DataStore stored under FileName.
 */
package com.eldaza.app.core.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow

interface AppearancePreferencesStore {
    val appearanceFlow: Flow<AppearanceRecord>

    suspend fun update(transform: (AppearanceRecord) -> AppearanceRecord)
}

/**
 * preferencesDataStore keeps one DataStore per process for this file name.
 */
internal val Context.appearancePreferencesDataStore: DataStore<Preferences> by preferencesDataStore(
    name = AppearancePreferencesKeys.FileName,
)
