package com.eldaza.app.core.preferences

import kotlinx.coroutines.flow.Flow

interface AppearancePreferencesStore {
    val appearanceFlow: Flow<AppearanceRecord>

    /**
     * Applies transform to the current record and stores its result.
     */
    suspend fun update(transform: (AppearanceRecord) -> AppearanceRecord)
}
