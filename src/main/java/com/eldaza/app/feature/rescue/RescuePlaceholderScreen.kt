/*
 * Renders the rescue screen as a padded, full-size column. The column holds a mock-data label
 * above an empty-state message whose title and body come from string resources.
 */
package com.eldaza.app.feature.rescue

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.eldaza.app.R
import com.eldaza.app.core.designsystem.component.EldaZaEmptyState
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.ui.MockDataLabel

/** Placeholder screen for the rescue feature. */
@Composable
fun RescuePlaceholderScreen(modifier: Modifier = Modifier) {
    // Adding fillMaxSize and padding after the caller's modifier keeps the caller's modifiers
    // outermost. The same md spacing token serves as both the padding and the gap between
    // children.
    Column(
        modifier = modifier.fillMaxSize().padding(SpacingTokens.md),
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.md),
        horizontalAlignment = Alignment.Start,
    ) {
        // The label comes first in the column, so it sits above the empty state.
        MockDataLabel()
        EldaZaEmptyState(
            title = stringResource(R.string.rescue_title),
            body = stringResource(R.string.rescue_body),
        )
    }
}
