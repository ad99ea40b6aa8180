/*
 * Defines the DataStore file name and the typed keys for the stored appearance settings. The
 * mapper reads and writes each key, and stamps SchemaVersion into schema_version on every write.
 */
package com.eldaza.app.core.preferences

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

object AppearancePreferencesKeys {
    const val FileName: String = "appearance_preferences"
    const val SchemaVersion: Int = 1

    val schemaVersion: Preferences.Key<Int> = intPreferencesKey("schema_version")
    val preset: Preferences.Key<String> = stringPreferencesKey("preset")
    /**
     * Holds the background as one packed 32-bit ARGB integer. On reading it is accepted only when
     * its alpha byte is 0xFF.
     */
    val backgroundArgb: Preferences.Key<Int> = intPreferencesKey("background_argb")
    val backgroundIntensity: Preferences.Key<Float> = floatPreferencesKey("background_intensity")
    val reduceMotion: Preferences.Key<Boolean> = booleanPreferencesKey("reduce_motion")
}
