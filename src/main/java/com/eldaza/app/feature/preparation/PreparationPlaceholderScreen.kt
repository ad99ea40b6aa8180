/*
 * Renders the preparation screen as one scrolling column with a label, an empty-state message, a
 * progress card and a carded kit note. All text comes from string resources. Only the progress
 * card's percent and tone are read from the shared DashboardMockData.Sample object.
 */
package com.eldaza.app.feature.preparation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.eldaza.app.R
import com.eldaza.app.core.designsystem.component.EldaZaProgressCard
import com.eldaza.app.core.designsystem.component.EldaZaEmptyState
import com.eldaza.app.core.designsystem.component.EldaZaCard
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.ui.MockDataLabel
import com.eldaza.app.feature.home.mock.DashboardMockData

@Composable
fun PreparationPlaceholderScreen(
    modifier: Modifier = Modifier,
) {
    // Both values passed to the progress card come from this one object, so changing Sample
    // changes what this screen shows.
    val mock = DashboardMockData.Sample
    // fillMaxSize comes before verticalScroll so the viewport gets the full size. The padding
    // comes after it, so it sits inside the scrolling content and scrolls with it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(SpacingTokens.md),
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.md),
    ) {
        MockDataLabel()
        EldaZaEmptyState(
            title = stringResource(R.string.preparation_title),
            body = stringResource(R.string.preparation_body),
        )
        // The action is not available yet, so it is shown disabled and does nothing.
        EldaZaProgressCard(
            title = stringResource(R.string.dashboard_preparation_title),
            percent = mock.preparationPercent,
            statusText = stringResource(R.string.dashboard_preparation_status),
            statusTone = mock.preparationTone,
            actionLabel = stringResource(R.string.dashboard_coming_soon),
            onAction = { },
            actionEnabled = false,
        )
        // Only this empty state is wrapped in a card; the one at the top of the column is not.
        EldaZaCard {
            EldaZaEmptyState(
                title = stringResource(R.string.dashboard_quick_kit),
                body = stringResource(R.string.preparation_kit_note),
            )
        }
    }
}
