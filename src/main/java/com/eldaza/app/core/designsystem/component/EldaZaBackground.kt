package com.eldaza.app.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.ColorTokens

/**
 * Full-bleed screen surface. Uses the theme's `background`, except when
 * everyday chrome is not allowed outside emergency mode; then the emergency
 * background is used instead.
 */
@Composable
fun EldaZaBackground(
    modifier: Modifier = Modifier,
    allowEverydayChrome: Boolean = true,
    content: @Composable BoxScope.() -> Unit,
) {
    val colors = EldaZaTheme.colors
    // The emergency background is forced only when chrome is disallowed and the theme is not
    // already in emergency mode. An emergency theme keeps its own background in both cases.
    val backdrop =
        if (!allowEverydayChrome && !colors.isEmergency) {
            ColorTokens.emergencyBackground
        } else {
            colors.background
        }
    // Content stacks from the top-start corner while the surface fills the whole screen.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backdrop),
        contentAlignment = Alignment.TopStart,
        content = content,
    )
}
