/*
 * Fixed ARGB colors shared across the design system as plain vals. EverydayChrome, for instance,
 * blends background toward a palette color and chooses between onPrimary and textPrimary by
 * contrast. The emergency group supplies its own dark backgrounds with light foregrounds.
 */
package com.eldaza.app.core.designsystem.token

import androidx.compose.ui.graphics.Color

object ColorTokens {
    val primary = Color(0xFF2E7D32)
    val primaryStrong = Color(0xFF0F6F27)
    val primarySoft = Color(0xFFEAF5EA)
    val secondary = Color(0xFF64B5F6)
    val secondaryStrong = Color(0xFF1156A2)
    val secondaryBright = Color(0xFF1594DA)
    val secondarySoft = Color(0xFFEAF5FC)
    val accent = Color(0xFFF28C28)
    val accentSoft = Color(0xFFFFF2E2)
    val danger = Color(0xFFD9382E)
    val dangerSoft = Color(0xFFFDEBE9)
    val dangerDeep = Color(0xFF8F1F18)
    val accentCta = Color(0xFFC2410C)
    val accentDeep = Color(0xFF8A3A0A)
    /**
     * success repeats primary's value and warning repeats accent's value, so changing one of a
     * pair leaves the other as it was.
     */
    val success = Color(0xFF2E7D32)
    val warning = Color(0xFFF28C28)
    val background = Color(0xFFFBFCF7)
    val surface = Color(0xFFFFFFFF)
    val surfaceAlt = Color(0xFFF3F7F2)
    val textPrimary = Color(0xFF162218)
    val textSecondary = Color(0xFF5E6B61)
    val textMuted = Color(0xFF879188)
    val divider = Color(0xFFE2E8E3)
    val disabled = Color(0xFFB7C1B9)
    /**
     * EverydayChrome.buttonContentColor tests this against the palette button fill before using
     * it.
     */
    val onPrimary = Color(0xFFFFFFFF)
    val onDanger = Color(0xFFFFFFFF)
    val emergencyBackground = Color(0xFF1A1212)
    val emergencySurface = Color(0xFF2A1818)
    val emergencyOnBackground = Color(0xFFFFFFFF)
    val emergencyOnSurface = Color(0xFFFFF6F5)
    val emergencyMuted = Color(0xFFD7C4C2)
}
