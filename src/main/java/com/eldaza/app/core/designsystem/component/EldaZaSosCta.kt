/*
 * Draws the emergency SOS bar as one full-width tappable row. usesEverydayChrome() is read once,
 * and that choice sets the fill, the top relief border and the shadow elevation together. The
 * row's modifier chain sets the bar's shape, size and tap target, and the row's content lays out
 * the bell, the label and the forward cue from start to end.
 */
package com.eldaza.app.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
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
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.AppearanceTokens
import com.eldaza.app.core.designsystem.token.ColorTokens
import com.eldaza.app.core.designsystem.token.ElevationTokens
import com.eldaza.app.core.designsystem.token.IconSemantics
import com.eldaza.app.core.designsystem.token.ShapeTokens
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens

/**
 * Full-width SOS call to action with a bell glyph, the label and a forward cue.
 *
 * - **Classic** keeps the flat `colors.danger` fill and no elevation.
 * - **Everyday** floats with a dark-red shadow ([ElevationTokens.cta]),
 *   a vertical red gradient fill and a subtle light top relief border.
 *
 * A11y: the whole bar is one `Role.Button` carrying [contentDescription].
 */
@Composable
fun EldaZaSosCta(
    text: String,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = EldaZaTheme.colors
    // When true, the bar uses the gradient fill, the relief border and the cta shadow. When false,
    // it uses the flat danger fill, no border and ElevationTokens.none.
    val chrome = usesEverydayChrome()
    val shape = ShapeTokens.large
    val fill =
        if (chrome) {
            // The gradient stops come from SosCtaPresentation.gradient and run from the top of the
            // bar to the bottom.
            Brush.verticalGradient(SosCtaPresentation.gradient)
        } else {
            SolidColor(colors.danger)
        }
    val relief =
        if (chrome) {
            // The border brush runs top to bottom. It starts as onDanger at 55% alpha, fades to
            // transparent in the middle and ends as black at 30% alpha, so the top edge looks lit
            // and the bottom edge looks shaded.
            Modifier.border(
                width = AppearanceTokens.reliefWidth,
                brush =
                    Brush.verticalGradient(
                        listOf(
                            ColorTokens.onDanger.copy(alpha = 0.55f),
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.3f),
                        ),
                    ),
                shape = shape,
            )
        } else {
            // A bare Modifier makes the later then(relief) add nothing in the classic style.
            Modifier
        }

    // Modifier order matters here. The shadow comes before clip so it is drawn outside the clipped
    // shape. The background and border follow clip so they keep the rounded corners. Padding comes
    // last, so the click area and semantics cover the whole padded bar.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .heightIn(min = SpacingTokens.ctaHeight)
                .shadow(
                    elevation = if (chrome) ElevationTokens.cta else ElevationTokens.none,
                    shape = shape,
                    ambientColor = ColorTokens.dangerDeep,
                    spotColor = ColorTokens.dangerDeep,
                ).clip(shape)
                .background(fill)
                .then(relief)
                .clickable(onClick = onClick, role = Role.Button)
                .semantics(mergeDescendants = false) {
                    // The this. prefix is needed because the function parameter shares its name
                    // with the semantics property.
                    this.contentDescription = contentDescription
                    role = Role.Button
                }.padding(horizontal = SpacingTokens.md, vertical = SpacingTokens.sm),
        horizontalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has a null description so screen readers announce only the row's description.
        Icon(
            imageVector = IconSemantics.notifications,
            contentDescription = null,
            modifier = Modifier.size(SpacingTokens.iconLg),
            tint = SosCtaPresentation.bellColor,
        )
        // weight(1f) fills the space left over by both icons, which pushes the forward cue to the
        // end edge. A single ellipsized line keeps a long label from making the bar taller.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = SosCtaPresentation.labelColor,
            style = TypeTokens.title,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // Decorative forward cue — stays inside the clickable row (one tap target).
        Icon(
            imageVector = IconSemantics.forward,
            contentDescription = null,
            modifier = Modifier.size(SpacingTokens.iconMd),
            tint = SosCtaPresentation.labelColor,
        )
    }
}
