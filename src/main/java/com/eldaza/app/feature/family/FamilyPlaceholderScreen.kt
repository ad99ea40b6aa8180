/*
 * Shows the family placeholder as a scrolling column aligned to the start edge: a mock-data label,
 * an empty-state block and a metric card whose member count is read from the dashboard's mock
 * sample. It takes only a modifier and no callbacks.
 */
package com.eldaza.app.feature.family

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.eldaza.app.R
import com.eldaza.app.core.designsystem.component.EldaZaEmptyState
import com.eldaza.app.core.designsystem.component.EldaZaMetricCard
import com.eldaza.app.core.designsystem.token.IconSemantics
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.ui.MockDataLabel
import com.eldaza.app.feature.home.mock.DashboardMockData

@Composable
fun FamilyPlaceholderScreen(modifier: Modifier = Modifier) {
    // The count comes from the mock snapshot and fills the format argument of
    // dashboard_family_members.
    val members = DashboardMockData.Sample.familyMemberCount
    // Scroll is applied before padding so the md inset scrolls with the content. Alignment.Start
    // follows layout direction, so children sit at the left in left-to-right layouts and at the
    // right in right-to-left ones.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(SpacingTokens.md),
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.md),
        horizontalAlignment = Alignment.Start,
    ) {
        MockDataLabel()
        EldaZaEmptyState(
            title = stringResource(R.string.family_title),
            body = stringResource(R.string.family_body),
        )
        // Title, supporting line and icon come from the dashboard's family resources rather than
        // from family_* strings. Only the metric line depends on data.
        EldaZaMetricCard(
            title = stringResource(R.string.dashboard_family_title),
            metric = stringResource(R.string.dashboard_family_members, members),
            supporting = stringResource(R.string.dashboard_family_plan_ready),
            icon = IconSemantics.family,
        )
    }
}
