/*
 * Derives everyday screen, card and button colors from the user's AppearancePreferences and fixed
 * tokens. resolvedBackground blends the token background toward the palette background.
 * onBackgroundText and buttonContentColor then pick a text color by comparing ContrastGuard ratios
 * against the derived color. Button highlight and shade are tints of the palette fill built with
 * the local lerp, while card colors ignore preferences entirely.
 */
package com.eldaza.app.core.designsystem.theme

import androidx.compose.ui.graphics.Color
import com.eldaza.app.core.designsystem.token.AppearanceTokens
import com.eldaza.app.core.designsystem.token.ColorTokens

object EverydayChrome {
    fun resolvedBackground(appearance: AppearancePreferences): Color {
        // Clamping to [0, backgroundIntensityMax] means even an intensity of 1.0 yields 0.92, so
        // some token background always shows. A negative intensity gives the plain token
        // background.
        val intensity = appearance.backgroundColorIntensity.coerceIn(
            0f,
            AppearanceTokens.backgroundIntensityMax,
        )
        return lerp(ColorTokens.background, appearance.background, intensity)
    }

    fun cardSurface(): Color = AppearanceTokens.cardSurface

    fun cardBorderColor(): Color = AppearanceTokens.cardBorder

    fun cardTextColor(): Color = ColorTokens.textPrimary

    fun cardSecondaryTextColor(): Color = ColorTokens.textSecondary

    fun cardMutedTextColor(): Color = ColorTokens.textMuted

    fun emphasisCardSurface(appearance: AppearancePreferences): Color =
        appearance.palette.primarySoft

    /** Base del botón: color de botón de la paleta visual. */
    fun buttonFillColor(appearance: AppearancePreferences): Color =
        appearance.palette.button

    /** Luz superior del relieve. */
    fun buttonHighlightColor(appearance: AppearancePreferences): Color =
        lerp(buttonFillColor(appearance), Color.White, 0.38f)

    /** Sombra inferior del relieve. */
    fun buttonShadeColor(appearance: AppearancePreferences): Color =
        lerp(buttonFillColor(appearance), Color.Black, 0.22f)

    fun buttonContentColor(appearance: AppearancePreferences): Color {
        val fill = buttonFillColor(appearance)
        // onPrimary is kept only when its ratio against the fill reaches AaText. Otherwise
        // textPrimary is used without a check of its own.
        return if (ContrastGuard.contrastRatio(ColorTokens.onPrimary, fill) >= ContrastGuard.AaText) {
            ColorTokens.onPrimary
        } else {
            ColorTokens.textPrimary
        }
    }

    fun buttonOutlineColor(appearance: AppearancePreferences): Color =
        appearance.palette.secondaryStrong

    fun onBackgroundText(appearance: AppearancePreferences): Color {
        val background = resolvedBackground(appearance)
        // The comparison is strict, so on a tie textPrimary wins.
        return if (ContrastGuard.contrastRatio(Color.White, background) >
            ContrastGuard.contrastRatio(ColorTokens.textPrimary, background)
        ) {
            Color.White
        } else {
            ColorTokens.textPrimary
        }
    }

    /**
     * Blends each channel linearly with the fraction clamped to [0, 1]. For example, a 0.5 channel
     * moved 0.38 toward white becomes 0.5·0.62 + 0.38 = 0.69.
     */
    fun lerp(start: Color, stop: Color, fraction: Float): Color {
        val t = fraction.coerceIn(0f, 1f)
        return Color(
            red = start.red * (1f - t) + stop.red * t,
            green = start.green * (1f - t) + stop.green * t,
            blue = start.blue * (1f - t) + stop.blue * t,
            alpha = start.alpha * (1f - t) + stop.alpha * t,
        )
    }
}
