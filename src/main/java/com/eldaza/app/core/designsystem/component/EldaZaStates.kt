/*
 * Renders three stateless placeholder blocks for screens with no content, pending work or a
 * failure. Each is a full-width column padded by SpacingTokens.xl and colored from
 * EldaZaTheme.colors. The empty and error blocks share the same title-over-body layout, the
 * loading block centers a spinner above its message, and only the error block can add a button.
 */
package com.eldaza.app.core.designsystem.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens

/**
 * Shows a left-aligned title and body with small spacing between them. The caller's modifier comes
 * first in the chain, so its own padding or size applies outside the fill-width and xl padding
 * added here.
 */
@Composable
fun EldaZaEmptyState(
    title: String,
    body: String,
    modifier: Modifier = Modifier,
) {
    val colors = EldaZaTheme.colors
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(SpacingTokens.xl),
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(title, style = TypeTokens.h2, color = colors.textPrimary)
        Text(body, style = TypeTokens.bodyLarge, color = colors.textSecondary)
    }
}

@Composable
fun EldaZaLoadingState(
    message: String,
    modifier: Modifier = Modifier,
) {
    val colors = EldaZaTheme.colors
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(SpacingTokens.xl),
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.md),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The spinner is sized to SpacingTokens.touchTarget and drawn in the primary color, with
        // medium spacing above the secondary-colored message.
        CircularProgressIndicator(
            modifier = Modifier.size(SpacingTokens.touchTarget),
            color = colors.primary,
        )
        Text(message, style = TypeTokens.body, color = colors.textSecondary)
    }
}

/**
 * Both action parameters default to null, so passing only one of them leaves the button hidden.
 */
@Composable
fun EldaZaErrorState(
    title: String,
    body: String,
    modifier: Modifier = Modifier,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null,
) {
    val colors = EldaZaTheme.colors
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(SpacingTokens.xl),
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(title, style = TypeTokens.h2, color = colors.textPrimary)
        Text(body, style = TypeTokens.bodyLarge, color = colors.textSecondary)
        // The action button is shown only when both a label and a handler are given.
        if (actionLabel != null && onAction != null) {
            EldaZaSecondaryButton(text = actionLabel, onClick = onAction)
        }
    }
}
