/*
 * Lays out the emergency placeholder as one vertically scrolling column: a mock-data label, an
 * empty-state block, a preview heading, a status card and two buttons, spaced by the md spacing
 * token. The only callback it takes is onOpenRescue, which runs when the secondary button is
 * tapped.
 */
package com.eldaza.app.feature.emergency

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.eldaza.app.R
import com.eldaza.app.core.designsystem.component.EldaZaEmptyState
import com.eldaza.app.core.designsystem.component.EldaZaSecondaryButton
import com.eldaza.app.core.designsystem.component.EmergencyPrimaryAction
import com.eldaza.app.core.designsystem.component.EmergencyStatusCard
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens
import com.eldaza.app.core.ui.MockDataLabel

@Composable
fun EmergencyPlaceholderScreen(
    onOpenRescue: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // verticalScroll comes before padding, so the scroll area fills the screen and the md padding
    // sits inside the scrolled content and moves with it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(SpacingTokens.md),
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.md),
    ) {
        MockDataLabel()
        // The body joins emergency_body and placeholder_not_earthquake with two newlines, which
        // leaves a blank line between the two paragraphs in one text block.
        EldaZaEmptyState(
            title = stringResource(R.string.emergency_title),
            body = stringResource(R.string.emergency_body) + "\n\n" + stringResource(R.string.placeholder_not_earthquake),
        )
        Text(
            text = stringResource(R.string.emergency_preview_title),
            style = TypeTokens.title,
            color = EldaZaTheme.colors.textPrimary,
        )
        // The card body reuses placeholder_not_earthquake, so the same note shows both in the
        // empty state above and here.
        EmergencyStatusCard(
            title = stringResource(R.string.emergency_preview_status),
            body = stringResource(R.string.placeholder_not_earthquake),
        )
        EmergencyPrimaryAction(text = stringResource(R.string.emergency_preview_action), onClick = {})
        // The tap calls the caller's lambda directly, and this screen does no navigation of its
        // own.
        EldaZaSecondaryButton(text = stringResource(R.string.emergency_open_rescue), onClick = onOpenRescue)
    }
}
