/*
 * Provides the everyday theme: the EldaZaTheme function builds a color set from the given
 * appearance and publishes it through static composition locals, together with the appearance,
 * reduce-motion and emergency flags. It then wraps the content in MaterialTheme with the matching
 * light scheme and the shared typography. The EldaZaTheme object reads those locals back, so its
 * getters must be called in composition under a provider, or they return the locals' defaults.
 */
package com.eldaza.app.core.designsystem.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import com.eldaza.app.core.designsystem.token.TypeTokens

/**
 * Entry point for design tokens. Material [MaterialTheme] is nested inside [EldaZaTheme]/[EmergencyTheme].
 */
object EldaZaTheme {
    val colors: EldaZaColors
        @Composable get() = LocalEldaZaColors.current

    val appearance: AppearancePreferences
        @Composable get() = LocalAppearancePreferences.current

    val isEmergency: Boolean
        @Composable get() = LocalIsEmergencyTheme.current

    val reduceMotion: Boolean
        @Composable get() = LocalReduceMotion.current

    val emergencyBackdrop: Boolean
        @Composable get() = LocalEmergencyBackdrop.current
}

/**
 * These defaults apply when no theme wraps the caller and match EldaZaTheme's default
 * appearance. A change to a static local recomposes the whole subtree.
 */
val LocalEldaZaColors = staticCompositionLocalOf {
    EldaZaColors.everyday(AppearancePreferences.naturalezaBrisaDefault)
}

val LocalAppearancePreferences = staticCompositionLocalOf {
    AppearancePreferences.naturalezaBrisaDefault
}

/**
 * Only EmergencyTheme provides true. EldaZaTheme resets it to false, so an everyday theme nested
 * inside an emergency one turns the flag back off for its subtree.
 */
val LocalIsEmergencyTheme = staticCompositionLocalOf { false }

val LocalReduceMotion = staticCompositionLocalOf { false }

/**
 * EldaZaTheme sets this to false. EmergencyTheme leaves it as provided by any enclosing theme.
 */
val LocalEmergencyBackdrop = staticCompositionLocalOf { false }

/** Material type scale from the type tokens; the everyday and emergency themes share it. */
internal val EldaZaTypography = Typography(
    displayLarge = TypeTokens.display,
    headlineLarge = TypeTokens.h1,
    headlineMedium = TypeTokens.h2,
    headlineSmall = TypeTokens.h3,
    titleLarge = TypeTokens.title,
    bodyLarge = TypeTokens.bodyLarge,
    bodyMedium = TypeTokens.body,
    bodySmall = TypeTokens.bodySmall,
    labelLarge = TypeTokens.label,
    labelMedium = TypeTokens.label,
    labelSmall = TypeTokens.caption
)

@Composable
fun EldaZaTheme(
    appearance: AppearancePreferences = AppearancePreferences.naturalezaBrisaDefault,
    reduceMotion: Boolean = false,
    @Suppress("UNUSED_PARAMETER") dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    // The colors are rebuilt from the appearance each time this function recomposes. Because the
    // locals are static, providing a new value recomposes the whole content.
    val colors = EldaZaColors.everyday(appearance)
    CompositionLocalProvider(
        LocalEldaZaColors provides colors,
        LocalAppearancePreferences provides appearance,
        LocalIsEmergencyTheme provides false,
        LocalReduceMotion provides reduceMotion,
        LocalEmergencyBackdrop provides false
    ) {
        // MaterialTheme sits inside the provider, so Material components and the EldaZaTheme
        // getters use the same palette.
        MaterialTheme(
            colorScheme = colors.materialLight,
            typography = EldaZaTypography,
            content = content
        )
    }
}
