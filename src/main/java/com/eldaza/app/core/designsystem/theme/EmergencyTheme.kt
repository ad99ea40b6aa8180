/*
 * Wraps content in the emergency palette and sets the emergency flag. Appearance, reduce-motion
 * and backdrop are not overridden, so they come from any enclosing theme or the defaults.
 */
package com.eldaza.app.core.designsystem.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun EmergencyTheme(content: @Composable () -> Unit) {
    val colors = EldaZaColors.emergency()
    CompositionLocalProvider(
        LocalEldaZaColors provides colors,
        LocalIsEmergencyTheme provides true
    ) {
        MaterialTheme(
            colorScheme = colors.materialEmergency,
            typography = EldaZaTypography,
            content = content
        )
    }
}
