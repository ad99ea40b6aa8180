/*
 * Renders a card with a titled metric, supporting text, an optional leading icon, an optional
 * status chip and an optional full-width action button. The title row, metric and supporting text
 * sit in an inner column whose accessibility description comes from MetricPresentation, and the
 * button sits after that column.
 */
package com.eldaza.app.core.designsystem.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens

@Composable
fun EldaZaMetricCard(
    title: String,
    metric: String,
    supporting: String,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    badge: String? = null,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null,
) {
    // Built from only the three always-present strings, so the badge and action label never appear
    // in this description.
    val description = MetricPresentation.contentDescription(title, metric, supporting)
    EldaZaCard(modifier = modifier) {
        val colors = EldaZaTheme.colors
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(SpacingTokens.xs),
        ) {
            // The description is attached to this inner column alone, so it covers the title row,
            // metric and supporting text but not the action button below.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { contentDescription = description },
                verticalArrangement = Arrangement.spacedBy(SpacingTokens.xs),
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
                ) {
                    if (icon != null) {
                        // The icon has a null description and is left out of what is announced.
                        Icon(
                            imageVector = icon,
                            contentDescription = null,
                            tint = colors.primary,
                            modifier = Modifier.size(SpacingTokens.iconMd),
                        )
                    }
                    // weight(1f) gives the title the row's leftover width, so a badge is pushed to
                    // the trailing edge and the title fills the row when there is none.
                    Text(
                        text = title,
                        color = colors.textPrimary,
                        style = TypeTokens.title,
                        modifier = Modifier.weight(1f),
                    )
                    if (badge != null) {
                        // Every badge uses the Pending tone, whatever its text.
                        EldaZaStatusChip(text = badge, tone = StatusTone.Pending)
                    }
                }
                Text(
                    text = metric,
                    color = colors.textPrimary,
                    style = TypeTokens.h3,
                )
                Text(
                    text = supporting,
                    color = colors.textSecondary,
                    style = TypeTokens.body,
                )
            }
            // Both a label and a callback are needed; if either is null, no button is shown.
            if (actionLabel != null && onAction != null) {
                EldaZaSecondaryButton(
                    text = actionLabel,
                    onClick = onAction,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}
