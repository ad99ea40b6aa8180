/*
 * Renders a card showing a titled progress percentage with a status chip, a linear bar and a
 * full-width action button. The incoming percent is clamped once. That one value feeds the visible
 * percentage text, the bar fraction and the accessibility label, so all three always agree. Title,
 * percentage row and bar sit in an inner column that carries custom semantics, while the button is
 * a sibling outside it. The fraction and the description text come from ProgressPresentation.
 */
package com.eldaza.app.core.designsystem.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens

@Composable
fun EldaZaProgressCard(
    title: String,
    percent: Int,
    statusText: String,
    statusTone: StatusTone,
    actionLabel: String,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
    actionEnabled: Boolean = true,
) {
    // Out-of-range input is pinned before any use: 140 becomes 100 and shows as "100%", and -5
    // becomes 0.
    val clampedPercent = percent.coerceIn(0, 100)
    val progressFraction = ProgressPresentation.fraction(clampedPercent)
    val accessibilityLabel = ProgressPresentation.contentDescription(
        title,
        clampedPercent,
        statusText,
    )
    EldaZaCard(modifier = modifier) {
        // Colors are read once here and shared by the title, the percentage text and the bar
        // below.
        val colors = EldaZaTheme.colors

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics(mergeDescendants = false) {
                        contentDescription = accessibilityLabel
                        stateDescription = statusText
                        // The range is fixed at 0f..1f, so the fraction reported here is measured
                        // against that span, and it is the same value the bar draws.
                        progressBarRangeInfo = ProgressBarRangeInfo(
                            current = progressFraction,
                            range = 0f..1f,
                        )
                    },
                verticalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    color = colors.textPrimary,
                    style = TypeTokens.title,
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "$clampedPercent%",
                        color = colors.primaryStrong,
                        style = TypeTokens.metricLarge,
                    )
                    EldaZaStatusChip(text = statusText, tone = statusTone)
                }
                LinearProgressIndicator(
                    progress = { progressFraction },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp),
                    color = colors.primary,
                    trackColor = colors.primarySoft,
                )
            }
            // The button sits outside the semantics column, so its label and click action are not
            // part of the progress node; actionEnabled defaults to true.
            EldaZaPrimaryButton(
                text = actionLabel,
                onClick = onAction,
                modifier = Modifier.fillMaxWidth(),
                enabled = actionEnabled,
            )
        }
    }
}
