package com.eldaza.app.core.designsystem.theme

import androidx.compose.ui.graphics.Color

/** Muestra de color seleccionable, identificada por [id]. */
data class AppearanceSwatch(val id: String, val color: Color)
