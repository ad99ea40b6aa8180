/*
 * Draws a quick action as a tinted circle holding an icon, with a centered label below it, using
 * colors from the theme palette and sizes from design tokens. The clickable handler, the semantics
 * and the padding all sit on the outer column, so the tap area and the spoken label cover both the
 * circle and the text.
 */
package com.eldaza.app.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.AppearanceTokens
import com.eldaza.app.core.designsystem.token.ShapeTokens
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens

/**
 * Quick action: a round icon above its label, stacked vertically.
 *
 * Semantics: the container is a button that announces the label (followed by [comingSoonLabel]
 * when given); without [onClick] it is `disabled()`.
 */
@Composable
fun EldaZaCircularQuickAction(
    label: String,
    icon: ImageVector,
    modifier: Modifier = Modifier,
    comingSoonLabel: String? = null,
    onClick: (() -> Unit)? = null,
) {
    val colors = EldaZaTheme.colors
    val enabled = onClick != null
    // Builds the spoken text: a label of "Send" with a comingSoonLabel of "Soon" gives "Send,
    // Soon", and a null comingSoonLabel leaves just "Send".
    val spokenLabel = comingSoonLabel?.let { "$label, $it" } ?: label
    val circleBg = colors.primarySoft
    // The ring uses the primary color at 24% opacity, so it stays faint against the soft primary
    // fill.
    val circleBorder = colors.primary.copy(alpha = 0.24f)
    val iconTint = colors.primaryStrong
    val labelColor = colors.textPrimary

    // Clip comes before clickable, so the press indication stays inside the medium shape. Padding
    // comes after them, so the vertical padding is part of the tap area.
    Column(
        modifier = modifier
            .clip(ShapeTokens.medium)
            .then(if (onClick != null) Modifier.clickable(role = Role.Button, onClick = onClick) else Modifier)
            .semantics {
                contentDescription = spokenLabel
                // Setting the role here as well means a disabled action, which has no clickable
                // modifier, still reports itself as a button.
                role = Role.Button
                if (!enabled) disabled()
            }
            .padding(vertical = SpacingTokens.xs),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Clipping to the circle before background and border keeps the fill round, and the border
        // draws on the same circle at the relief width.
        Box(
            modifier = Modifier
                .size(SpacingTokens.quickActionCircle)
                .clip(CircleShape)
                .background(circleBg)
                .border(
                    BorderStroke(AppearanceTokens.reliefWidth, circleBorder),
                    CircleShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = iconTint,
                modifier = Modifier.size(SpacingTokens.iconMd),
            )
        }
        Spacer(modifier = Modifier.height(SpacingTokens.xs))
        // Longer labels are cut with an ellipsis after the second line, so the column's height
        // stays bounded.
        Text(
            text = label,
            style = TypeTokens.label,
            color = labelColor,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
        )
    }
}
