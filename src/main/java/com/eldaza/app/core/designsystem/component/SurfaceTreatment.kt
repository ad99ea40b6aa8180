package com.eldaza.app.core.designsystem.component

import androidx.compose.runtime.Composable

import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.theme.EverydayBackgroundPolicy

/**
 * Indica si un componente debe aplicar el tratamiento cotidiano según los colores y el fondo
 * del tema activo.
 */
@Composable
internal fun usesEverydayChrome(): Boolean =
    EverydayBackgroundPolicy.shouldApplyEverydayChrome(
        isEmergencyTheme = EldaZaTheme.colors.isEmergency,
        isEmergencyDestination = EldaZaTheme.emergencyBackdrop,
    )
