/*
 * Maps each VisualPreset to a fixed AmbientePalette and builds default AppearancePreferences from
 * it, next to a list of selectable background swatches. Callers use paletteOf to get colors, or
 * forPreset to get starting preferences whose background is the preset's own. Both read the
 * private palette values, which are built once when the object first initializes. The backgrounds
 * list does not depend on the presets: only NaturalezaBrisa's background appears among its
 * swatches.
 */
package com.eldaza.app.core.designsystem.theme

import androidx.compose.ui.graphics.Color

import com.eldaza.app.core.designsystem.token.ColorTokens

object AppearanceCatalog {
    /**
     * The when has no else branch, so a new VisualPreset value will not compile until it gets a
     * palette here. It returns the shared palette instance held by the object.
     */
    fun paletteOf(preset: VisualPreset): AmbientePalette =
        when (preset) {
            VisualPreset.NaturalezaBrisa -> NaturalezaBrisa
            VisualPreset.EcoFlow -> EcoFlow
            VisualPreset.Amanecer -> Amanecer
            VisualPreset.VerdeCieloAmbar -> VerdeCieloAmbar
        }

    /**
     * Arguments are positional: the preset comes first, then the palette background as the
     * starting background. For example, forPreset(EcoFlow) gives a background of 0xFFF4FBFC, which
     * no swatch in backgrounds matches.
     */
    fun forPreset(preset: VisualPreset): AppearancePreferences {
        val palette = paletteOf(preset)
        return AppearancePreferences(
            preset,
            palette.background,
        )
    }

    /**
     * Lista completa de fondos.
     */
    val backgrounds: List<AppearanceSwatch> = listOf(
        // Neutros y multiutilidad
        AppearanceSwatch("bg_ivory", Color(0xFFFFFDF7)),
        AppearanceSwatch("bg_official", ColorTokens.background),
        AppearanceSwatch("bg_gray", Color(0xFFEFF1EE)),

        // Verdes
        AppearanceSwatch("bg_green_soft", ColorTokens.primarySoft),
        AppearanceSwatch("bg_green", Color(0xFFD7ECD8)),
        AppearanceSwatch("bg_green_mid", Color(0xFFC8E6C9)),
        AppearanceSwatch("bg_water_green", Color(0xFFE0F2EF)),

        // Azules
        AppearanceSwatch("bg_aqua", Color(0xFFD3EFEE)),
        AppearanceSwatch("bg_sky_soft", ColorTokens.secondarySoft),
        AppearanceSwatch("bg_sky", Color(0xFFD6EAFB)),
        AppearanceSwatch("bg_blue_serene", Color(0xFFE4EEF8)),

        // Cálidos
        AppearanceSwatch("bg_cream", Color(0xFFFDF6E9)),
        AppearanceSwatch("bg_yellow", Color(0xFFFBF3D4)),
        AppearanceSwatch("bg_amber", Color(0xFFFDEFD8)),
        AppearanceSwatch("bg_orange", Color(0xFFFDE7D6)),
        AppearanceSwatch("bg_earth", Color(0xFFF3E9E0)),

        // Suaves extra
        AppearanceSwatch("bg_lavender", Color(0xFFEDE9F7)),
        AppearanceSwatch("bg_sage", Color(0xFFE3EDE2)),
    )

    /**
     * Built from the shared ColorTokens, so its background equals the bg_official swatch. The four
     * palettes come after backgrounds, and object properties initialize top to bottom, so no
     * initializer above them may call paletteOf while they are still unset.
     */
    private val NaturalezaBrisa = AmbientePalette(
        background = ColorTokens.background,
        primary = ColorTokens.primary,
        primaryStrong = ColorTokens.primaryStrong,
        primarySoft = ColorTokens.primarySoft,
        secondary = ColorTokens.secondary,
        secondaryStrong = ColorTokens.secondaryStrong,
        secondarySoft = ColorTokens.secondarySoft,
        accent = ColorTokens.accent,
        accentSoft = ColorTokens.accentSoft,
        button = ColorTokens.primary,
        decor = ReflectionDecor.Mountains,
        decorSky = Color(0xFFDDEEF8),
        decorLand = Color(0xFFDCEBD9),
        decorAccent = ColorTokens.primary,
    )

    /**
     * As in NaturalezaBrisa, button and decorAccent both equal primary. Each palette uses a
     * different ReflectionDecor.
     */
    private val EcoFlow = AmbientePalette(
        background = Color(0xFFF4FBFC),
        primary = Color(0xFF0B6E6D),
        primaryStrong = Color(0xFF084F4E),
        primarySoft = Color(0xFFE1F5F4),
        secondary = Color(0xFF38B6E8),
        secondaryStrong = Color(0xFF0A6E9E),
        secondarySoft = Color(0xFFE4F4FC),
        accent = Color(0xFF1F9BB8),
        accentSoft = Color(0xFFE4F4FA),
        button = Color(0xFF0B6E6D),
        decor = ReflectionDecor.Waves,
        decorSky = Color(0xFFE2F6F6),
        decorLand = Color(0xFFD8EEF8),
        decorAccent = Color(0xFF0B6E6D),
    )

    /**
     * Mixes its own warm values with the ColorTokens accent and accentSoft, so changing those
     * tokens shifts this palette as well as NaturalezaBrisa. Its decorAccent differs from primary.
     */
    private val Amanecer = AmbientePalette(
        background = Color(0xFFFFFBF4),
        primary = Color(0xFFB4530E),
        primaryStrong = Color(0xFF8F3F08),
        primarySoft = Color(0xFFFCEBDC),
        secondary = Color(0xFFE8A33D),
        secondaryStrong = Color(0xFF9A6512),
        secondarySoft = Color(0xFFFDF3E2),
        accent = ColorTokens.accent,
        accentSoft = ColorTokens.accentSoft,
        button = Color(0xFFB4530E),
        decor = ReflectionDecor.Sunrise,
        decorSky = Color(0xFFFDE9CF),
        decorLand = Color(0xFFFFF4E6),
        decorAccent = Color(0xFFEF8B2C),
    )

    /**
     * Button still equals primary, but decorAccent takes its own value rather than repeating
     * primary or accent.
     */
    private val VerdeCieloAmbar = AmbientePalette(
        background = Color(0xFFF5F8FC),
        primary = Color(0xFF1E4F9C),
        primaryStrong = Color(0xFF173E7C),
        primarySoft = Color(0xFFE6EEF8),
        secondary = Color(0xFF4A90D9),
        secondaryStrong = Color(0xFF1565C0),
        secondarySoft = Color(0xFFE8F2FC),
        accent = Color(0xFFD4A017),
        accentSoft = Color(0xFFFDF6E3),
        button = Color(0xFF1E4F9C),
        decor = ReflectionDecor.Landscape,
        decorSky = Color(0xFFC5DCF6),
        decorLand = Color(0xFFD4E2F2),
        decorAccent = Color(0xFFF2C14E),
    )

}
