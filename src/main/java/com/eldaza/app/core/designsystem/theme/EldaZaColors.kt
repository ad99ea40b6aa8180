/*
 * Holds the app's full set of semantic colours and maps them onto Material 3 colour schemes. The
 * companion builds one of two palettes. The everyday palette takes brand colours from appearance
 * preferences and derives its text colours from the resolved background. The emergency palette
 * fixes every slot to token values and sets isEmergency. A palette exposes both materialLight and
 * materialEmergency, and nothing here picks which one is read. The palette is immutable, so a
 * change in preferences needs a fresh call to everyday.
 */
package com.eldaza.app.core.designsystem.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

import com.eldaza.app.core.designsystem.token.ColorTokens

/**
 * Semantic palette whose slots are read directly by the app and also feed the two Material schemes
 * below. The two factories set isEmergency to false and true respectively, so it tells callers
 * which factory built the palette.
 */
data class EldaZaColors(
    val primary: Color,
    val primaryStrong: Color,
    val primarySoft: Color,
    val secondary: Color,
    val secondaryStrong: Color,
    val secondaryBright: Color,
    val secondarySoft: Color,
    val accent: Color,
    val accentSoft: Color,
    val danger: Color,
    val dangerSoft: Color,
    val success: Color,
    val warning: Color,
    val background: Color,
    val surface: Color,
    val surfaceAlt: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textMuted: Color,
    val divider: Color,
    val disabled: Color,
    val onPrimary: Color,
    val onDanger: Color,
    val nonCriticalButton: Color,
    val isEmergency: Boolean,
) {
    /** Quiet accent for secondary links; the secondary colour. */
    val accentCalm: Color get() = secondary

    /**
     * Every on-colour for secondary and tertiary reuses onPrimary, so it must contrast with all
     * three base colours. Containers and surfaces stay light, so their text is the fixed token
     * text rather than textPrimary, which follows the background. The getter builds a new
     * ColorScheme on each read.
     */
    val materialLight: ColorScheme
        get() = lightColorScheme(
            primary = primary,
            onPrimary = onPrimary,
            primaryContainer = primarySoft,
            onPrimaryContainer = ColorTokens.textPrimary,
            secondary = secondary,
            onSecondary = onPrimary,
            secondaryContainer = secondarySoft,
            onSecondaryContainer = ColorTokens.textPrimary,
            tertiary = accent,
            onTertiary = onPrimary,
            tertiaryContainer = accentSoft,
            onTertiaryContainer = ColorTokens.textPrimary,
            background = background,
            onBackground = textPrimary,
            surface = surface,
            onSurface = ColorTokens.textPrimary,
            surfaceVariant = surfaceAlt,
            onSurfaceVariant = ColorTokens.textSecondary,
            error = danger,
            onError = onDanger,
            errorContainer = dangerSoft,
            onErrorContainer = danger,
            outline = divider,
            outlineVariant = divider,
        )

    /**
     * Dark scheme for emergency use. It builds primary, error and outline from danger and
     * secondary from the fixed warning token, regardless of this palette's own secondary. Unlike
     * materialLight, onSurface follows textPrimary, and surfaceVariant comes from the emergency
     * surface token rather than surfaceAlt. Slots not passed, such as tertiary and the secondary
     * and error containers, keep darkColorScheme's defaults. A new scheme is built on each read.
     */
    val materialEmergency: ColorScheme
        get() = darkColorScheme(
            primary = danger,
            onPrimary = onDanger,
            primaryContainer = ColorTokens.emergencySurface,
            onPrimaryContainer = ColorTokens.emergencyOnSurface,
            secondary = ColorTokens.warning,
            onSecondary = ColorTokens.textPrimary,
            background = background,
            onBackground = textPrimary,
            surface = surface,
            onSurface = textPrimary,
            surfaceVariant = ColorTokens.emergencySurface,
            onSurfaceVariant = ColorTokens.emergencyMuted,
            error = danger,
            onError = onDanger,
            outline = danger,
        )

    /**
     * The only builders shown. Everyday depends on preferences, while emergency takes no input and
     * always returns equal palettes.
     */
    companion object {
        /** Resolves the current Everyday chrome palette from user appearance preferences. */
        fun everyday(appearance: AppearancePreferences): EldaZaColors {
            // Text colour chosen for the resolved background. White means the chrome behind it is
            // dark.
            val onBackground = EverydayChrome.onBackgroundText(appearance)
            // The test is exact equality with Color.White. Any other colour, even one close to
            // white, falls back to the token greys. The secondary and muted tiers use the same
            // test, so all three text tiers switch together.
            val onBackgroundSecondary = if (onBackground == Color.White) {
                Color(0xFFD9E0D8)
            } else {
                // Dark-on-light case: secondary text reuses the shared token.
                ColorTokens.textSecondary
            }
            // Muted text is lighter than secondary text on dark chrome, keeping the two tiers
            // apart.
            val onBackgroundMuted = if (onBackground == Color.White) {
                Color(0xFFB7C1B9)
            } else {
                // Same fallback as secondary text, using the muted token.
                ColorTokens.textMuted
            }
            // Only the brand colours and nonCriticalButton come from preferences. secondaryBright,
            // the status colours, surfaces, dividers and on-colours stay fixed tokens. Surfaces
            // therefore stay token-coloured even when the background turns dark, which is why
            // materialLight puts token text on surfaces rather than textPrimary.
            return EldaZaColors(
                primary = appearance.primary,
                primaryStrong = appearance.primaryStrong,
                primarySoft = appearance.primarySoft,
                secondary = appearance.secondary,
                secondaryStrong = appearance.secondaryStrong,
                secondaryBright = ColorTokens.secondaryBright,
                secondarySoft = appearance.secondarySoft,
                accent = appearance.accent,
                accentSoft = appearance.accentSoft,
                danger = ColorTokens.danger,
                dangerSoft = ColorTokens.dangerSoft,
                success = ColorTokens.success,
                warning = ColorTokens.warning,
                background = EverydayChrome.resolvedBackground(appearance),
                surface = ColorTokens.surface,
                surfaceAlt = ColorTokens.surfaceAlt,
                textPrimary = onBackground,
                textSecondary = onBackgroundSecondary,
                textMuted = onBackgroundMuted,
                divider = ColorTokens.divider,
                disabled = ColorTokens.disabled,
                onPrimary = ColorTokens.onPrimary,
                onDanger = ColorTokens.onDanger,
                nonCriticalButton = appearance.nonCriticalButton,
                isEmergency = false,
            )
        }

        /** Fixed Emergency colors — never resolved by Everyday appearance. */
        fun emergency(): EldaZaColors = EldaZaColors(
            primary = ColorTokens.danger,
            primaryStrong = ColorTokens.danger,
            primarySoft = ColorTokens.dangerSoft,
            secondary = ColorTokens.warning,
            secondaryStrong = ColorTokens.warning,
            secondaryBright = ColorTokens.warning,
            secondarySoft = ColorTokens.dangerSoft,
            accent = ColorTokens.warning,
            accentSoft = ColorTokens.dangerSoft,
            danger = ColorTokens.danger,
            dangerSoft = ColorTokens.dangerSoft,
            success = ColorTokens.success,
            warning = ColorTokens.warning,
            background = ColorTokens.emergencyBackground,
            surface = ColorTokens.emergencySurface,
            surfaceAlt = ColorTokens.emergencySurface,
            textPrimary = ColorTokens.emergencyOnBackground,
            textSecondary = ColorTokens.emergencyMuted,
            textMuted = ColorTokens.emergencyMuted,
            divider = ColorTokens.danger,
            disabled = ColorTokens.disabled,
            onPrimary = ColorTokens.onDanger,
            onDanger = ColorTokens.onDanger,
            nonCriticalButton = ColorTokens.danger,
            isEmergency = true,
        )
    }
}
