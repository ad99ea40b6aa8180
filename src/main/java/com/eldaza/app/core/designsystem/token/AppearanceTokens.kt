package com.eldaza.app.core.designsystem.token

import androidx.compose.ui.unit.Dp

object AppearanceTokens {
    /**
     * The default of 0.42 sits below the 0.92 cap that resolvedBackground enforces.
     */
    val backgroundIntensityDefault = 0.42f
    /**
     * The upper bound for background intensity, so the mix always keeps at least 8% of the base
     * background.
     */
    val backgroundIntensityMax = 0.92f

    /** Misma superficie neutral para todas las tarjetas de uso diario. */
    val cardSurface = ColorTokens.surface

    /**
     * Borders reuse the divider color, so cards and dividers change together.
     */
    val cardBorder = ColorTokens.divider

    val cardBorderWidth = Dp(1f)

    /** Botón con línea alrededor; el fondo lo da la paleta visual. */
    val buttonBorderWidth = Dp(1.5f)

    /** Anillo externo cuando un botón está seleccionado. */
    val selectionRingWidth = Dp(2f)

    val reliefWidth = Dp(1f)

    /** Ancho del logo en la vista previa de apariencia. */
    val logoWidth = SpacingTokens.logoTopBarWidth

    /** Altura de la franja decorativa de Reflexión. */
    val reflectionDecorHeight = Dp(116f)

    val reflectionDecorAlpha = 0.9f

    /** Ancho máximo del recuadro de la frase. */
    val reflectionQuoteWidthFraction = 0.55f

    /** Punto final del velo degradado de Reflexión. */
    val reflectionVeilEnd = 0.58f
}
