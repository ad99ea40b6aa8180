/*
 * Fixed elevation steps in dp, from none (0) up to cta (10).
 */
package com.eldaza.app.core.designsystem.token

import androidx.compose.ui.unit.Dp

object ElevationTokens {
    val none = Dp(0f)
    val cardSoft = Dp(1f)
    val card = Dp(2f)
    val raised = Dp(4f)
    val cta = Dp(10f)
    val humanitarianCta = Dp(6f)
}
