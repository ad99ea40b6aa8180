package com.eldaza.app.core.designsystem.component

import androidx.compose.ui.graphics.Color

import com.eldaza.app.core.designsystem.theme.ContrastGuard
import com.eldaza.app.core.designsystem.token.ColorTokens

/**
 * Contrato visual del CTA de SOS.
 *
 * El color de la campana no participa en el contraste del texto.
 */
internal object SosCtaPresentation {
    val gradient: List<Color> = listOf(ColorTokens.danger, ColorTokens.dangerDeep)
    val labelColor: Color = ColorTokens.onDanger
    val bellColor: Color = ColorTokens.warning

    /**
     * The check uses only the gradient stops against the label, and 4.5:1 is the WCAG AA ratio.
     * The bell color stays outside this check.
     */
    fun labelIsReadable(): Boolean =
        gradient.all {
            ContrastGuard.contrastRatio(labelColor, it) >= ContrastGuard.AaText
        }
}
