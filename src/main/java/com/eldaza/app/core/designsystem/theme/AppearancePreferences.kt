package com.eldaza.app.core.designsystem.theme

import androidx.compose.ui.graphics.Color
import com.eldaza.app.core.designsystem.token.AppearanceTokens

/**
 * Apariencia viva de la app: [preset] visual + color de [background] + intensidad del fondo.
 * Los colores de la paleta se derivan de la predefinida a través del catálogo.
 */
data class AppearancePreferences(
    val preset: VisualPreset,
    val background: Color,
    val backgroundColorIntensity: Float = AppearanceTokens.backgroundIntensityDefault,
) {
    // La paleta sale del catálogo según la predefinida.
    val palette: AmbientePalette get() = AppearanceCatalog.paletteOf(preset)

    /**
     * Each getter looks up the palette in the catalog on every read. It depends only on the
     * preset, never on background or intensity.
     */
    val primary: Color get() = palette.primary
    val primaryStrong: Color get() = palette.primaryStrong
    val primarySoft: Color get() = palette.primarySoft
    val secondary: Color get() = palette.secondary
    val secondaryStrong: Color get() = palette.secondaryStrong
    val secondarySoft: Color get() = palette.secondarySoft
    val accent: Color get() = palette.accent
    val accentSoft: Color get() = palette.accentSoft

    /** Color de botón seleccionado en secciones no críticas. */
    val nonCriticalButton: Color get() = palette.button

    /**
     * Built once when the companion initializes. resetAppearance asks the catalog again instead of
     * reusing this instance.
     */
    companion object {
        // Predefinida de fábrica: vive en el catálogo, junto a las demás predefinidas.
        val naturalezaBrisaDefault: AppearancePreferences =
            AppearanceCatalog.forPreset(VisualPreset.NaturalezaBrisa)
    }
}
