/*
 * Converts between stored preferences and AppearanceRecord, and validates in both directions. An
 * unknown preset falls back to NaturalezaBrisa, and a non-opaque background falls back to that
 * preset's catalog colour. Intensity is clamped, and a failed contrast check replaces the whole
 * appearance with the catalog one. write runs sanitize before storing, and colours are stored as
 * packed ARGB integers.
 */
package com.eldaza.app.core.preferences

import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import com.eldaza.app.core.designsystem.theme.AppearanceCatalog
import com.eldaza.app.core.designsystem.theme.AppearancePreferences
import com.eldaza.app.core.designsystem.theme.ContrastGuard
import com.eldaza.app.core.designsystem.theme.VisualPreset
import com.eldaza.app.core.designsystem.token.AppearanceTokens
import kotlin.math.roundToInt

/**
 * Mapeo entre DataStore y el núcleo de apariencia.
 * Validación y fallo cerrado ocurren antes de exponer valores a la UI.
 */
object AppearancePreferencesMapper {
    fun fromPreferences(prefs: Preferences): AppearanceRecord {
        // A missing or unrecognised stored name falls back to NaturalezaBrisa.
        val preset = VisualPreset.entries.firstOrNull { it.name == prefs[AppearancePreferencesKeys.preset] }
            ?: VisualPreset.NaturalezaBrisa
        val official = AppearanceCatalog.forPreset(preset)
        val storedArgb = prefs[AppearancePreferencesKeys.backgroundArgb]
        // A missing or translucent stored colour uses the catalog background. For example,
        // 0x80FFFFFF has alpha 0x80 and is rejected.
        val background = if (storedArgb != null && isOpaqueArgb(storedArgb)) {
            argbIntToColor(storedArgb)
        } else {
            official.background
        }
        // A missing value takes the token default, and the result is clamped to [0, max]. For
        // example, -0.5 becomes 0.
        val intensity = (prefs[AppearancePreferencesKeys.backgroundIntensity] ?: AppearanceTokens.backgroundIntensityDefault)
            .coerceIn(0f, AppearanceTokens.backgroundIntensityMax)
        val proposed = AppearancePreferences(preset, background, intensity)
        // When accept returns null, the preset's catalog appearance is used as a whole, so the
        // stored background and intensity are both discarded.
        val safe = ContrastGuard.accept(official, proposed) ?: official
        val reduceMotion = prefs[AppearancePreferencesKeys.reduceMotion] ?: false
        return AppearanceRecord(preferences = safe, reduceMotion = reduceMotion)
    }

    fun write(prefs: MutablePreferences, record: AppearanceRecord) {
        // Sanitizing before writing keeps stored data under the same rules that fromPreferences
        // applies on reading.
        val safe = sanitize(record)
        prefs[AppearancePreferencesKeys.schemaVersion] = AppearancePreferencesKeys.SchemaVersion
        prefs[AppearancePreferencesKeys.preset] = safe.preferences.preset.name
        prefs[AppearancePreferencesKeys.backgroundArgb] = safe.preferences.background.toArgbInt()
        prefs[AppearancePreferencesKeys.backgroundIntensity] = safe.preferences.backgroundColorIntensity
        prefs[AppearancePreferencesKeys.reduceMotion] = safe.reduceMotion
    }

    /** Descarta colores inválidos y deja contraste saludable antes de guardar. */
    fun sanitize(record: AppearanceRecord): AppearanceRecord {
        val preset = VisualPreset.entries.firstOrNull { it == record.preferences.preset }
            ?: VisualPreset.NaturalezaBrisa
        val official = AppearanceCatalog.forPreset(preset)
        val background = if (isOpaqueColor(record.preferences.background)) {
            record.preferences.background
        } else {
            official.background
        }
        val proposed = AppearancePreferences(
            preset = preset,
            background = background,
            backgroundColorIntensity = record.preferences.backgroundColorIntensity
                .coerceIn(0f, AppearanceTokens.backgroundIntensityMax),
        )
        val safe = ContrastGuard.accept(official, proposed) ?: official
        return AppearanceRecord(
            preferences = safe,
            reduceMotion = record.reduceMotion,
        )
    }

    /**
     * ushr avoids sign extension. 0xFF112233 is a negative Int, yet shifting gives 0xFF, so it
     * counts as opaque.
     */
    fun isOpaqueArgb(argb: Int): Boolean = (argb ushr 24 and 0xFF) == 0xFF

    fun isOpaqueColor(color: Color): Boolean {
        // NaN channels count as not opaque, so sanitize falls back to the catalog background.
        if (color.red.isNaN() || color.green.isNaN() || color.blue.isNaN() || color.alpha.isNaN()) {
            return false
        }
        // Rounds alpha to a byte so the check matches isOpaqueArgb. For example, 0.999 × 255
        // rounds to 255 and counts as opaque.
        return (color.alpha * 255f).roundToInt() == 255
    }

    /**
     * Each channel is clamped to 0..1 and rounded to a byte. Opaque white packs to 0xFFFFFFFF,
     * which is -1 as an Int.
     */
    fun Color.toArgbInt(): Int {
        val a = (alpha.coerceIn(0f, 1f) * 255f).roundToInt()
        val r = (red.coerceIn(0f, 1f) * 255f).roundToInt()
        val g = (green.coerceIn(0f, 1f) * 255f).roundToInt()
        val b = (blue.coerceIn(0f, 1f) * 255f).roundToInt()
        return (a shl 24) or (r shl 16) or (g shl 8) or b
    }

    /**
     * Reverses toArgbInt by dividing each byte by 255, so 0x80 becomes about 0.502.
     */
    fun argbIntToColor(argb: Int): Color {
        val a = (argb ushr 24 and 0xFF) / 255f
        val r = (argb ushr 16 and 0xFF) / 255f
        val g = (argb ushr 8 and 0xFF) / 255f
        val b = (argb and 0xFF) / 255f
        return Color(red = r, green = g, blue = b, alpha = a)
    }
}
