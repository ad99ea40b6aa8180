/*
 * Renders a card that shows a percentage as a circular ring with a centred label, plus a title, a
 * status line and an optional action button. The percent is clamped once, and that same value
 * drives the accessibility semantics, the ring's sweep, the label and whether the button appears,
 * so all of them agree. The private PreparationRing draws on a Canvas: first a full track circle,
 * then the progress arc over it. The caller picks the arc's colours.
 */
package com.eldaza.app.core.designsystem.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens

@Composable
fun EldaZaCircularProgressCard(
    title: String,
    percent: Int,
    statusText: String,
    actionLabel: String,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clamping keeps the ring, label and semantics in range. For example, 130 becomes 100 and -5
    // becomes 0.
    val safePercent = percent.coerceIn(0, 100)
    val semanticsDescription = ProgressPresentation.contentDescription(title, safePercent, statusText)
    // When this is true the arc gets multi-stop gradient colours; otherwise it gets the single
    // primary colour.
    val reduceDecorativeChrome = usesEverydayChrome()
    EldaZaCard(modifier = modifier) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = title,
                style = TypeTokens.title,
                color = EldaZaTheme.colors.textPrimary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.fillMaxWidth(),
            )
            // Semantics sit on the Box that holds both ring and label, so accessibility services
            // treat them as one progress element rather than reading the percent text separately.
            Box(
                modifier = Modifier
                    .size(SpacingTokens.progressRing)
                    .semantics {
                        contentDescription = semanticsDescription
                        stateDescription = statusText
                        // The range is normalised to 0..1, so the percent is passed through
                        // ProgressPresentation.fraction. Zero steps marks the progress as
                        // continuous.
                        progressBarRangeInfo = ProgressBarRangeInfo(
                            current = ProgressPresentation.fraction(safePercent),
                            range = 0f..1f,
                            steps = 0,
                        )
                    },
                contentAlignment = Alignment.Center,
            ) {
                PreparationRing(
                    percent = safePercent,
                    trackColor = EldaZaTheme.colors.primarySoft,
                    progressColors = if (reduceDecorativeChrome) {
                        RingPresentation.gradientStops(
                            primary = EldaZaTheme.colors.primary,
                            primaryStrong = EldaZaTheme.colors.primaryStrong,
                            primarySoft = EldaZaTheme.colors.primarySoft,
                        )
                    } else {
                        listOf(EldaZaTheme.colors.primary)
                    },
                    modifier = Modifier.size(SpacingTokens.progressRing),
                )
                // Shows the clamped value, so an input of 130 reads "100%", matching the ring.
                Text(
                    text = "$safePercent%",
                    style = TypeTokens.h2,
                    color = EldaZaTheme.colors.primaryStrong,
                    maxLines = 1,
                )
            }
            Text(
                text = statusText,
                style = TypeTokens.body,
                color = EldaZaTheme.colors.textSecondary,
                maxLines = 2,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.fillMaxWidth(),
            )
            // The button is composed only when RingPresentation approves the clamped percent;
            // otherwise actionLabel and onAction go unused.
            if (RingPresentation.showsImprovementAction(safePercent)) {
                EldaZaPrimaryButton(
                    text = actionLabel,
                    onClick = onAction,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

@Composable
private fun PreparationRing(
    percent: Int,
    trackColor: Color,
    progressColors: List<Color>,
    modifier: Modifier,
) {
    Canvas(modifier = modifier) {
        val strokePx = SpacingTokens.progressRingStroke.toPx()
        // Inset by half the stroke so the ring stays inside the canvas bounds.
        val inset = strokePx / 2f
        // The arc box shrinks by a full stroke width, half on each side. For example, a 120px
        // canvas with a 12px stroke gives a 108px arc at offset 6, so the stroke's outer edge
        // reaches exactly 0 and 120.
        val arcSize = Size(width = size.width - strokePx, height = size.height - strokePx)
        val topLeft = Offset(inset, inset)
        val stroke = Stroke(width = strokePx, cap = StrokeCap.Round)
        // The track is a full 360-degree circle drawn before the progress arc, so the arc paints
        // on top of it. It has no round cap, since a closed circle has no ends.
        drawArc(
            color = trackColor,
            startAngle = -90f,
            sweepAngle = 360f,
            useCenter = false,
            topLeft = topLeft,
            size = arcSize,
            style = Stroke(width = strokePx),
        )
        // A sweep gradient needs several colours, so a list of more than one uses it and a single
        // colour falls back to a solid brush. Starting at -90 degrees puts the arc's start at the
        // top; it grows clockwise.
        drawArc(
            brush = if (progressColors.size > 1) Brush.sweepGradient(progressColors) else SolidColor(progressColors.first()),
            startAngle = -90f,
            sweepAngle = RingPresentation.sweepAngle(percent),
            useCenter = false,
            topLeft = topLeft,
            size = arcSize,
            style = stroke,
        )
    }
}
