/*
 * Pairs the appearance preferences with the reduce-motion flag. It is the value the mapper
 * produces when reading and consumes when writing.
 */
package com.eldaza.app.core.preferences

import com.eldaza.app.core.designsystem.theme.AppearanceCatalog
import com.eldaza.app.core.designsystem.theme.AppearancePreferences
import com.eldaza.app.core.designsystem.theme.VisualPreset

/**
 * Preferencias de apariencia persistidas junto con la reducción de movimiento.
 */
data class AppearanceRecord(
    val preferences: AppearancePreferences,
    val reduceMotion: Boolean = false,
) {
    companion object {
        /**
         * Uses the NaturalezaBrisa catalog appearance, the same preset the mapper falls back to,
         * with reduceMotion left false.
         */
        val Default: AppearanceRecord = AppearanceRecord(
            preferences = AppearanceCatalog.forPreset(VisualPreset.NaturalezaBrisa),
        )
    }
}
