package com.eldaza.app.core.designsystem.component

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.eldaza.app.core.designsystem.theme.ContrastGuard
import com.eldaza.app.core.designsystem.token.ColorTokens
import com.eldaza.app.core.designsystem.token.TypeTokens

/**
 * Contrato visual del CTA humanitario.
 *
 * La etiqueta usa `onPrimary` y debe mantenerse legible (WCAG AA, 4.5:1) sobre cada color
 * del degradado.
 */
internal object HumanitarianCtaPresentation {
    val gradient: List<Color> = listOf(ColorTokens.accentCta, ColorTokens.accentDeep)
    val labelColor: Color = ColorTokens.onPrimary
    /**
     * Only size and line height are overridden; every other attribute comes from the title style.
     */
    val labelStyle: TextStyle = TypeTokens.title.copy(fontSize = 17.sp, lineHeight = 22.sp)

    /** Tamaño de la bandera del botón. */
    val FlagWidth: Dp = 27.dp
    /**
     * 27 by 18 keeps the flag at a 3:2 ratio.
     */
    val FlagHeight: Dp = 18.dp

    /** La etiqueta ocupa una sola línea. */
    const val MaxLines: Int = 1

    /**
     * Every gradient stop is checked, because the label can sit over either end. A stop added to
     * the list is covered without other changes.
     */
    fun labelIsReadable(): Boolean =
        gradient.all { ContrastGuard.contrastRatio(labelColor, it) >= ContrastGuard.AaText }
}
