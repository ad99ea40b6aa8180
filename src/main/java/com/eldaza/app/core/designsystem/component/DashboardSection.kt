/*
 * Lays out a full-width column with the section header on top and the caller's content below, with
 * small-token spacing between the items.
 */
package com.eldaza.app.core.designsystem.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.eldaza.app.core.designsystem.token.SpacingTokens

/** A titled block of a dashboard-like screen; [unavailableLabel] marks content not yet live. */
@Composable
fun DashboardSection(
    title: String,
    modifier: Modifier = Modifier,
    unavailableLabel: String? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
    ) {
        // The unavailable label is shown as the header's subtitle; when it is null, no subtitle is
        // passed.
        EldaZaSectionHeader(title = title, subtitle = unavailableLabel)
        // content runs in ColumnScope, so its children join the same spaced column as the header.
        content()
    }
}
