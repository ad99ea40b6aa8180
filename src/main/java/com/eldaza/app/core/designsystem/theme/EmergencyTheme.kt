package com.eldaza.app.core.designsystem.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

import com.eldaza.app.core.designsystem.token.TypeTokens

private val EmergencyTypography = Typography(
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
fun EmergencyTheme(content: @Composable () -> Unit) {
    // This takes no appearance, so the emergency palette is the same for every user preference.
    val colors = EldaZaColors.emergency()
    // Only colours and the emergency flag are provided. Appearance, reduceMotion and the backdrop
    // flag come from the enclosing theme, or from the defaults.
    CompositionLocalProvider(
        LocalEldaZaColors provides colors,
        LocalIsEmergencyTheme provides true
    ) {
        MaterialTheme(
            colorScheme = colors.materialEmergency,
            typography = EmergencyTypography,
            content = content
        )
    }
}
