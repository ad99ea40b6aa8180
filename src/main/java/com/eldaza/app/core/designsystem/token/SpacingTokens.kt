/*
 * Fixed dp sizes for the UI: a spacing scale, a 48 dp touch target, icon sizes, logo boxes and a
 * few component dimensions.
 */
package com.eldaza.app.core.designsystem.token

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object SpacingTokens {
    /**
     * The scale grows by 4 dp from xxs to xl (4 to 24), then by 8 dp for xxl and xxxl (32, 40).
     */
    val xxs: Dp = 4.dp
    val xs: Dp = 8.dp
    val sm: Dp = 12.dp
    val md: Dp = 16.dp
    val lg: Dp = 20.dp
    val xl: Dp = 24.dp
    val xxl: Dp = 32.dp
    val xxxl: Dp = 40.dp

    val touchTarget: Dp = 48.dp

    val iconSm: Dp = 20.dp
    val iconMd: Dp = 24.dp
    val iconLg: Dp = 28.dp

    val logoTopBarWidth: Dp = 146.dp
    val logoTopBarHeight: Dp = 52.dp
    val logoWelcomeWidth: Dp = 220.dp
    val logoWelcomeHeight: Dp = 78.dp
    val logoTopBarNudge: Dp = 10.dp

    val progressRing: Dp = 104.dp
    val progressRingStroke: Dp = 10.dp
    val avatar: Dp = 28.dp
    val quickActionCircle: Dp = 56.dp
    val ctaHeight: Dp = 64.dp
    val humanitarianCtaHeight: Dp = 56.dp
}
