package com.eldaza.app.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.AppearanceTokens
import com.eldaza.app.core.designsystem.token.ElevationTokens
import com.eldaza.app.core.designsystem.token.ShapeTokens
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens

/**
 * Dashboard / navigation tile. [emphasized] promotes a tile to the "primary action"
 * treatment when the everyday chrome is in use: a gradient-drilled container ([DrillTile] —
 * label from [DrillTilePresentation.labelColor], [ElevationTokens.raised] shadow,
 * [TypeTokens.title] with a bounded two-line wrap). Otherwise the tile renders as an
 * [EldaZaCard].
 *
 * [caption] is an optional secondary line. The whole tile is described to screen readers by
 * its title, supporting text, caption and badge.
 */
@Composable
fun EldaZaTile(
    title: String,
    supporting: String,
    icon: ImageVector,
    modifier: Modifier = Modifier,
    badge: String? = null,
    emphasized: Boolean = false,
    caption: String? = null,
) {
    // Parts are joined with ", " in a fixed order: title, supporting, caption, badge. A null
    // caption or badge is skipped, so "Drills", "3 due", null, "New" reads "Drills, 3 due, New".
    // An empty string is still appended with its separator.
    val description = buildString {
        append(title)
        append(", ")
        append(supporting)
        if (caption != null) {
            append(", ")
            append(caption)
        }
        if (badge != null) {
            append(", ")
            append(badge)
        }
    }

    // Only an emphasized tile under the everyday chrome gets the drilled gradient container;
    // every other tile is a plain EldaZaCard.
    val everyday = usesEverydayChrome()
    if (emphasized && everyday) {
        DrillTile(
            title = title,
            supporting = supporting,
            icon = icon,
            description = description,
            modifier = modifier,
            badge = badge,
            caption = caption,
        )
    } else {
        EldaZaCard(
            modifier = modifier,
        ) {
            TileBody(
                title = title,
                supporting = supporting,
                icon = icon,
                description = description,
                badge = badge,
                caption = caption,
                onAccent = false,
            )
        }
    }
}

/** The everyday primary tile: drill gradient + raised separation + accent label. */
@Composable
private fun DrillTile(
    title: String,
    supporting: String,
    icon: ImageVector,
    description: String,
    modifier: Modifier,
    badge: String?,
    caption: String?,
) {
    val colors = EldaZaTheme.colors
    val shape = ShapeTokens.medium
    val gradient = DrillTilePresentation.gradientStops(colors.primary, colors.primaryStrong)
    // Modifier order matters here. The shadow comes before the clip so it is drawn outside the
    // shape rather than cut away. The clip comes before the background so the gradient follows the
    // rounded corners. Padding comes last so content sits inside the border.
    Box(
        modifier = modifier
            .fillMaxWidth()
            // A drop shadow lifts the tile clear of the board
            .shadow(ElevationTokens.raised, shape)
            .clip(shape)
            .background(
                brush = Brush.verticalGradient(colors = gradient),
            )
            .border(
                width = AppearanceTokens.reliefWidth,
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color.White.copy(alpha = 0.28f),
                        Color.Transparent,
                        Color.Black.copy(alpha = 0.18f),
                    ),
                ),
                shape = shape,
            )
            .padding(SpacingTokens.md),
        contentAlignment = Alignment.TopStart,
    ) {
        TileBody(
            title = title,
            supporting = supporting,
            icon = icon,
            description = description,
            badge = badge,
            caption = caption,
            onAccent = true,
        )
    }
}

/**
 * Shared content layout for both tile variants; onAccent switches it to colors readable on the
 * drill gradient.
 */
@Composable
private fun TileBody(
    title: String,
    supporting: String,
    icon: ImageVector,
    description: String,
    badge: String?,
    caption: String?,
    onAccent: Boolean,
) {
    val colors = EldaZaTheme.colors
    // On the accent, every text line uses the label color and is ranked by alpha (title 1.0,
    // supporting 0.88, caption 0.72). Otherwise the theme's primary, secondary and muted text
    // colors are used.
    val titleColor = if (onAccent) DrillTilePresentation.labelColor else colors.textPrimary
    val supportingColor =
        if (onAccent) DrillTilePresentation.labelColor.copy(alpha = 0.88f) else colors.textSecondary
    val captionColor =
        if (onAccent) DrillTilePresentation.labelColor.copy(alpha = 0.72f) else colors.textMuted
    val iconTint = if (onAccent) DrillTilePresentation.labelColor else colors.primary
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .semantics { contentDescription = description },
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.xs),
    ) {
        // Icon + optional status badge on one row (the whole-tile description above already
        // carries the badge for screen readers).
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is silent because the enclosing column's description already names the
            // tile; a label here would be read twice.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(SpacingTokens.iconMd),
                tint = iconTint,
            )
            // The weighted spacer takes the leftover width, pushing any badge to the row's end.
            // With no badge it simply fills the row.
            Spacer(modifier = Modifier.weight(1f))
            if (badge != null) {
                if (onAccent) {
                    // On the gradient a status chip is replaced by a pill that keeps the accent
                    // label color.
                    AccentBadge(text = badge)
                } else {
                    // The card variant always shows the badge with the Pending tone, whatever the
                    // badge text says.
                    EldaZaStatusChip(text = badge, tone = StatusTone.Pending)
                }
            }
        }
        // Bounded wrap: at most two lines, then ellipsis.
        Text(
            text = title,
            style = TypeTokens.title,
            color = titleColor,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        // Supporting text may wrap to three lines; the caption below is limited to one.
        Text(
            text = supporting,
            style = TypeTokens.bodySmall,
            color = supportingColor,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
        )
        // Optional caption line — content-described by the whole-tile description above.
        if (caption != null) {
            Text(
                text = caption,
                style = TypeTokens.caption,
                color = captionColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/** A badge pill riding the drill gradient, keeping the label color. */
@Composable
private fun AccentBadge(text: String) {
    // The translucent white fill lightens the gradient beneath it, so the pill stands out without
    // changing the label color.
    Text(
        text = text,
        style = TypeTokens.label,
        color = DrillTilePresentation.labelColor,
        modifier = Modifier
            .clip(ShapeTokens.pill)
            .background(Color.White.copy(alpha = 0.18f))
            .padding(horizontal = SpacingTokens.sm, vertical = SpacingTokens.xxs),
    )
}
