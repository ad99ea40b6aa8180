package com.eldaza.app.core.designsystem.token

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object TypeTokens {
    /**
     * Every style below references this family, so changing it restyles all tokens.
     */
    val Family: FontFamily = FontFamily.SansSerif

    val Display: TextStyle = TextStyle(
        fontSize = 32.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = Family,
        lineHeight = 40.sp,
    )
    val H1: TextStyle = TextStyle(
        fontSize = 28.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = Family,
        lineHeight = 36.sp,
    )
    val H2: TextStyle = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = Family,
        lineHeight = 32.sp,
    )
    val H3: TextStyle = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = Family,
        lineHeight = 28.sp,
    )
    val Title: TextStyle = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = Family,
        lineHeight = 24.sp,
    )
    val BodyLarge: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = Family,
        lineHeight = 24.sp,
    )
    val Body: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = Family,
        lineHeight = 20.sp,
    )
    val BodySmall: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = Family,
        lineHeight = 16.sp,
    )
    /**
     * Same size and line height as BodySmall; only the Medium weight differs.
     */
    val Label: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = Family,
        lineHeight = 16.sp,
    )
    /**
     * The only line height off the 4 sp grid: 11 sp text on 14 sp lines.
     */
    val Caption: TextStyle = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = Family,
        lineHeight = 14.sp,
    )
    /**
     * Same 32 sp on 40 sp metrics as Display, but Bold instead of SemiBold.
     */
    val MetricLarge: TextStyle = TextStyle(
        fontSize = 32.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = Family,
        lineHeight = 40.sp,
    )
}
