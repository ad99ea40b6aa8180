package com.eldaza.app.core.designsystem.component

import androidx.compose.ui.graphics.Color

import com.eldaza.app.core.designsystem.theme.EverydayChrome

/**
 * Decisiones del anillo de avance, separadas de la pintura.
 */
internal object RingPresentation {

    /** Donde empieza el círculo: arriba en el centro. */
    const val StartAngle: Float = -90f

    /** Proporción de mezcla hacia el tono suave en el extremo claro del arco. */
    const val LightMix: Float = 0.42f

    /** Contraste mínimo exigido a los tonos del anillo. */
    const val MinToneContrast: Double = 2.0

    /** Ángulo en grados que barre el arco de avance, con el porcentaje sujeto a 0–100. */
    fun sweepAngle(percent: Int): Float = ProgressPresentation.fraction(percent) * 360f

    /** Solo por debajo del 100 % se muestra la acción de mejora. */
    fun showsImprovementAction(percent: Int): Boolean = percent.coerceIn(0, 100) < 100

    /** Tono claro del arranque del degradado: mezcla del primario con el suave. */
    fun lightStop(primary: Color, primarySoft: Color): Color =
        EverydayChrome.lerp(primary, primarySoft, LightMix)

    /**
     * Paradas del degradado: tono claro, primario y primario fuerte.
     */
    fun gradientStops(primary: Color, primaryStrong: Color, primarySoft: Color): List<Color> =
        listOf(lightStop(primary, primarySoft), primary, primaryStrong)
}
