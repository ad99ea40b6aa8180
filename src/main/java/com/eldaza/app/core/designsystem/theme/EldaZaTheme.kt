package com.eldaza.app.core.designsystem.theme

import androidx.compose.runtime.Composable

/**
 * Entry point for design tokens. Material [MaterialTheme] is nested inside [EldaZaTheme]/[EmergencyTheme].
 */
object EldaZaTheme {
    /**
     * These getters are composable because they read composition locals. Outside any theme they
     * return the defaults: everyday colours and false flags.
     */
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
