package com.eldaza.app.core.designsystem.theme

import androidx.compose.ui.graphics.Color
import kotlin.math.pow

/**
 * Guarda de legibilidad global (fórmula de luminancia relativa WCAG):
 *  - los textos clave frente al fondo,
 *  - el contenido clave de las tarjetas,
 *  - la etiqueta de botón sobre su relleno y el contorno frente a la tarjeta,
 *  - el color primario frente al fondo.
 * Frena todo cambio de fondo, intensidad o predefinida que dejaría la app por debajo de esos mínimos.
 */
object ContrastGuard {
    /**
     * WCAG AA minimums: 4.5:1 for text, 3:1 for UI parts such as outlines.
     */
    const val AaText = 4.5
    const val AaUi = 3.0

    /** Contraste mínimo del color primario sobre el fondo: 2.2:1. */
    private const val AccentOverBackground = 2.2

    /** Intensidades candidatas en orden de preferencia al rechazar una propuesta. */
    private val INTENSITY_FALLBACKS = listOf(0.7f, 0.5f, 0.3f, 0.0f)

    /**
     * Converts sRGB to linear after clamping the channel to 0..1. Example: 0.5 becomes ((0.5 +
     * 0.055) / 1.055)^2.4 ≈ 0.214.
     */
    private fun channel(value: Float): Double {
        val srgb = value.toDouble().coerceIn(0.0, 1.0)
        return if (srgb <= 0.04045) srgb / 12.92 else ((srgb + 0.055) / 1.055).pow(2.4)
    }

    fun relativeLuminance(color: Color): Double =
        0.2126 * channel(color.red) + 0.7152 * channel(color.green) + 0.0722 * channel(color.blue)

    /**
     * The argument order doesn't matter. The result ranges from 1 for equal colors to 21 for white
     * on black (1.05 / 0.05).
     */
    fun contrastRatio(foreground: Color, background: Color): Double {
        val lighter = maxOf(relativeLuminance(foreground), relativeLuminance(background))
        val darker = minOf(relativeLuminance(foreground), relativeLuminance(background))
        return (lighter + 0.05) / (darker + 0.05)
    }

    fun isAcceptable(appearance: AppearancePreferences): Boolean {
        // Resolved from the whole appearance, so changing only the intensity can flip the result.
        val background = readableBackground(appearance)
        val minimumText = EverydayChrome.onBackgroundText(appearance)
        val cardSurface = EverydayChrome.cardSurface()
        val cardText = EverydayChrome.cardTextColor()
        val buttonFill = EverydayChrome.buttonFillColor(appearance)
        val buttonText = EverydayChrome.buttonContentColor(appearance)
        val buttonOutline = EverydayChrome.buttonOutlineColor(appearance)
        return contrastRatio(minimumText, background) >= AaText &&
            contrastRatio(cardText, cardSurface) >= AaText &&
            contrastRatio(buttonText, buttonFill) >= AaText &&
            contrastRatio(buttonOutline, cardSurface) >= AaUi &&
            contrastRatio(appearance.primary, background) >= AccentOverBackground
    }

    /** Fondo resuelto sobre el que se comprueba la legibilidad. */
    fun readableBackground(appearance: AppearancePreferences): Color = EverydayChrome.resolvedBackground(appearance)

    /**
     * Acepta [proposed] si pasa la guarda, si no la degrada bajando su intensidad; `null` si ninguna
     * opción legible existe. Solo prueba intensidades por debajo de la propuesta.
     */
    fun accept(current: AppearancePreferences, proposed: AppearancePreferences): AppearancePreferences? {
        // Fallbacks run from high to low, using only values strictly below the proposed intensity.
        // A proposal of 0.6 tries 0.5, 0.3 and 0.0, and one already at 0.0 gets no fallback.
        // Preset and color are never changed.
        if (isAcceptable(proposed)) return proposed
        for (fallback in INTENSITY_FALLBACKS) {
            if (fallback >= proposed.backgroundColorIntensity) continue
            val candidate = proposed.copy(backgroundColorIntensity = fallback)
            if (isAcceptable(candidate)) return candidate
        }
        return null
    }
}
