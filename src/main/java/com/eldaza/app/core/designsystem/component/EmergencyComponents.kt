/*
 * Builds the emergency-mode building blocks: a full-screen column scaffold, a full-width danger
 * action and a titled status card. Each composable wraps its body in EmergencyTheme and reads
 * EldaZaTheme.colors only inside that wrapper, so its colors resolve under EmergencyTheme.
 * Spacing, shapes and text styles come from the shared token objects.
 */
package com.eldaza.app.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.eldaza.app.core.designsystem.theme.EldaZaColors
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.theme.EmergencyTheme
import com.eldaza.app.core.designsystem.token.ShapeTokens
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens

/**
 * The background is applied before the lg padding, so it fills the whole screen while the content
 * is inset; children stack from the top-start.
 */
@Composable
fun EmergencyScaffold(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    EmergencyTheme {
        val colors: EldaZaColors = EldaZaTheme.colors
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(colors.background)
                .padding(SpacingTokens.lg),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = content,
        )
    }
}

@Composable
fun EmergencyPrimaryAction(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    EmergencyTheme {
        // fillMaxWidth is chained after the caller's modifier, so any width constraints the caller
        // set are applied first.
        EldaZaDangerButton(text = text, onClick = onClick, modifier = modifier.fillMaxWidth())
    }
}

@Composable
fun EmergencyStatusCard(title: String, body: String, modifier: Modifier = Modifier) {
    EmergencyTheme {
        val colors: EldaZaColors = EldaZaTheme.colors
        // The surface background is clipped to the medium shape, and the md padding insets the
        // text inside that shape.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(colors.surface, shape = ShapeTokens.medium)
                .padding(SpacingTokens.md),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(text = title, color = colors.textPrimary, style = TypeTokens.title)
            // The body sits xs below the title and uses the secondary text color.
            Text(
                text = body,
                modifier = Modifier.padding(top = SpacingTokens.xs),
                color = colors.textSecondary,
                style = TypeTokens.body,
                textAlign = TextAlign.Start,
            )
        }
    }
}
