/*
 * Groups the colors of one ambient theme: primary, secondary and accent roles with stronger and
 * softer variants, a button color, and a ReflectionDecor with its tints.
 */
package com.eldaza.app.core.designsystem.theme

import androidx.compose.ui.graphics.Color

data class AmbientePalette(
    val background: Color,
    val primary: Color,
    val primaryStrong: Color,
    val primarySoft: Color,
    val secondary: Color,
    val secondaryStrong: Color,
    val secondarySoft: Color,
    val accent: Color,
    val accentSoft: Color,
    val button: Color,
    val decor: ReflectionDecor,
    val decorSky: Color,
    val decorLand: Color,
    val decorAccent: Color,
)
