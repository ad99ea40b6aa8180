package com.eldaza.app.core.designsystem.component

import androidx.compose.ui.graphics.Color
import com.eldaza.app.core.designsystem.theme.ContrastGuard
import com.eldaza.app.core.designsystem.theme.EverydayChrome

/**
 * Pure drill-tile presentation decisions.
 */
object DrillTilePresentation {
    /** Fraction of white mixed into the primary color for the light stop. */
    const val LightMix: Float = 0.12f

    /** Label color used on every gradient stop. */
    val labelColor: Color = Color.White

    /** Opacity of supporting text. */
    const val SupportingAlpha: Float = 0.88f

    /**
     * Moves 12% of the way from primary toward white.
     */
    fun lightStop(primary: Color): Color =
        EverydayChrome.lerp(primary, Color.White, LightMix)

    /**
     * Order matters: labelIsReadable treats the first stop as the lightest and applies the relaxed
     * 3:1 floor to it alone.
     */
    fun gradientStops(
        primary: Color,
        primaryStrong: Color,
    ): List<Color> = listOf(
        lightStop(primary),
        primary,
        primaryStrong,
    )

    /**
     * The label must reach 3:1 against the lightest stop and 4.5:1 against
     * every deeper stop.
     */
    fun labelIsReadable(
        primary: Color,
        primaryStrong: Color,
    ): Boolean {
        val stops = gradientStops(primary, primaryStrong)
        val lightCeiling = ContrastGuard.contrastRatio(labelColor, stops.first()) >= 3.0
        // drop(1) skips the light stop, so primary and primaryStrong must each reach 4.5:1 against
        // the white label.
        val bodyFloor = stops.drop(1).all { stop ->
            ContrastGuard.contrastRatio(labelColor, stop) >= ContrastGuard.AaText
        }
        return lightCeiling && bodyFloor
    }
}
