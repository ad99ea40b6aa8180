/*
 * Defines the app's text styles as Compose TextStyle constants on the platform sans-serif family,
 * from a 32 sp display down to an 11 sp caption. Display, headings and title are SemiBold, the
 * body styles Normal, and each style pairs its size with a fixed line height.
 */
package com.eldaza.app.core.designsystem.token

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object TypeTokens {
    /**
     * Every style below reads this family, so changing it here changes them all; object properties
     * initialise in declaration order, so it must stay above the styles.
     */
    val family: FontFamily = FontFamily.SansSerif

    /**
     * Display and h1 to h3 each use a line height 8 sp above their size, for example 32 on 40 and
     * 20 on 28.
     */
    val display: TextStyle = TextStyle(
        fontSize = 32.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = family,
        lineHeight = 40.sp,
    )
    val h1: TextStyle = TextStyle(
        fontSize = 28.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = family,
        lineHeight = 36.sp,
    )
    val h2: TextStyle = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = family,
        lineHeight = 32.sp,
    )
    val h3: TextStyle = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = family,
        lineHeight = 28.sp,
    )
    /**
     * titleSection is a getter returning this same instance, so any change here also applies to
     * section headings.
     */
    val title: TextStyle = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = family,
        lineHeight = 24.sp,
    )
    /** Section headings inside a screen; same as [title]. */
    val titleSection: TextStyle get() = title

    val bodyLarge: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = family,
        lineHeight = 24.sp,
    )
    val body: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = family,
        lineHeight = 20.sp,
    )
    val bodySmall: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = family,
        lineHeight = 16.sp,
    )
    /**
     * Same size and line height as bodySmall; only the Medium weight differs.
     */
    val label: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = family,
        lineHeight = 16.sp,
    )
    /**
     * The only style below 12 sp, set at 11 sp on a 14 sp line.
     */
    val caption: TextStyle = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = family,
        lineHeight = 14.sp,
    )
    /**
     * Same 32 sp on 40 sp metrics as display, but Bold instead of SemiBold.
     */
    val metricLarge: TextStyle = TextStyle(
        fontSize = 32.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = family,
        lineHeight = 40.sp,
    )
}
