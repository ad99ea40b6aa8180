package com.eldaza.app.core.designsystem.token

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Scale grows in 4 dp steps up to 24, then in 8 dp steps: 24, 32, 40.
 */
object SpacingTokens {
    val Xxs: Dp = 4.dp
    val Xs: Dp = 8.dp
    val Sm: Dp = 12.dp
    val Md: Dp = 16.dp
    val Lg: Dp = 20.dp
    val Xl: Dp = 24.dp
    val Xxl: Dp = 32.dp
    val Xxxl: Dp = 40.dp

    /**
     * 48 dp matches the Android minimum touch-target size.
     */
    val TouchTarget: Dp = 48.dp

    val IconSm: Dp = 20.dp
    val IconMd: Dp = 24.dp
    val IconLg: Dp = 28.dp

    val LogoTopBarWidth: Dp = 146.dp
    val LogoTopBarHeight: Dp = 52.dp
    val LogoWelcomeWidth: Dp = 220.dp
    val LogoWelcomeHeight: Dp = 78.dp
    val LogoTopBarNudge: Dp = 10.dp

    val ProgressRing: Dp = 104.dp
    val ProgressRingStroke: Dp = 10.dp
    val Avatar: Dp = 28.dp
    val QuickActionCircle: Dp = 56.dp
    val CtaHeight: Dp = 64.dp
    val HumanitarianCtaHeight: Dp = 56.dp
}
