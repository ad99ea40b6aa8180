/*
 * Draws one localized caption in the theme's muted text colour, and leaves all placement and
 * sizing to the caller's modifier.
 */
package com.eldaza.app.core.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.eldaza.app.R
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.TypeTokens

/**
 * Caption label marking the content as mock (placeholder) data.
 */
@Composable
fun MockDataLabel(modifier: Modifier = Modifier) {
    // The text comes from string resources rather than a literal, so each locale can supply its
    // own wording for the badge.
    Text(
        text = stringResource(R.string.placeholder_badge),
        style = TypeTokens.caption,
        color = EldaZaTheme.colors.textMuted,
        modifier = modifier,
    )
}
