/*
 * Draws a full-width clickable call-to-action row with a small striped flag mark followed by a
 * single-line label. The result of usesEverydayChrome() picks between two looks: a vertical
 * gradient fill with a gradient border and tinted shadow, or a flat accent fill with no border and
 * no elevation. The row's modifier order is what keeps the shadow, clipping, fill, border and
 * touch area lined up.
 */
package com.eldaza.app.core.designsystem.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.eldaza.app.core.designsystem.token.AppearanceTokens
import com.eldaza.app.core.designsystem.token.ColorTokens
import com.eldaza.app.core.designsystem.token.ElevationTokens
import com.eldaza.app.core.designsystem.token.ShapeTokens
import com.eldaza.app.core.designsystem.token.SpacingTokens

@Composable
fun EldaZaHumanitarianCta(
    text: String,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read once and reused for the fill, the border and the shadow elevation, so all three always
    // switch together.
    val everyday = usesEverydayChrome()
    val shape = ShapeTokens.large
    val background = if (everyday) {
        Brush.verticalGradient(HumanitarianCtaPresentation.gradient)
    } else {
        SolidColor(ColorTokens.accentCta)
    }
    // The border brush runs from a light top through transparent to a dark bottom, giving a raised
    // edge. It is applied after the fill, so it draws on top of it.
    val relief = if (everyday) {
        Modifier.border(
            width = AppearanceTokens.reliefWidth,
            brush = Brush.verticalGradient(
                listOf(
                    ColorTokens.onPrimary.copy(alpha = 0.55f),
                    Color.Transparent,
                    Color.Black.copy(alpha = 0.30f),
                ),
            ),
            shape = shape,
        )
    } else {
        // A bare Modifier adds nothing, so .then(relief) leaves the flat look borderless.
        Modifier
    }

    // The shadow comes before clip and uses clip = false, so it is not cut off. Clip precedes the
    // fill and the click, so the gradient and the ripple follow the rounded shape. Padding is
    // applied last, so the padded area is still clickable.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = SpacingTokens.humanitarianCtaHeight)
            .shadow(
                elevation = if (everyday) ElevationTokens.humanitarianCta else ElevationTokens.none,
                shape = shape,
                clip = false,
                ambientColor = ColorTokens.accentDeep,
                spotColor = ColorTokens.accentDeep,
            )
            .clip(shape)
            .background(background)
            .then(relief)
            .clickable(role = Role.Button, onClick = onClick)
            .semantics {
                // The parameter has the same name as the semantics property, so this. is needed to
                // set the property instead of the parameter.
                this.contentDescription = contentDescription
                role = Role.Button
            }
            .padding(horizontal = SpacingTokens.xs, vertical = SpacingTokens.sm),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(SpacingTokens.xs),
    ) {
        ColombiaFlagMark()
        // weight(1f, fill = false) lets the label shrink to leave room for the flag without
        // stretching when short. Long text is cut off on one line with no ellipsis.
        Text(
            text = text,
            modifier = Modifier.weight(1f, fill = false),
            color = HumanitarianCtaPresentation.labelColor,
            style = HumanitarianCtaPresentation.labelStyle,
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Clip,
        )
    }
}

@Composable
private fun ColombiaFlagMark() {
    // The canvas has a fixed size and clips its corners by 2dp.
    Canvas(
        modifier = Modifier
            .size(HumanitarianCtaPresentation.FlagWidth, HumanitarianCtaPresentation.FlagHeight)
            .clip(RoundedCornerShape(2.dp)),
    ) {
        // Yellow fills the top half; blue and red each take one quarter below it.
        val stripeHeight = size.height / 4f
        drawRect(
            color = ColombiaFlagColors.Yellow,
            size = Size(width = size.width, height = stripeHeight * 2f),
        )
        // For example, with a 16px height each stripe is 4px: yellow covers 0–8, blue 8–12 and red
        // 12–16.
        drawRect(
            color = ColombiaFlagColors.Blue,
            topLeft = Offset(x = 0f, y = stripeHeight * 2f),
            size = Size(width = size.width, height = stripeHeight),
        )
        drawRect(
            color = ColombiaFlagColors.Red,
            topLeft = Offset(x = 0f, y = stripeHeight * 3f),
            size = Size(width = size.width, height = stripeHeight),
        )
    }
}
