/*
 * Renders a small rounded status pill in which the tone picks a dot color and a background from
 * the theme palette, then a row shows an 8dp dot before the label. The label is also set as the
 * row's state description, so accessibility services announce it.
 */
package com.eldaza.app.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.ShapeTokens
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens

/**
 * Compact status indicator paired always with a [text] label (color is never the only signal).
 */
@Composable
fun EldaZaStatusChip(
    text: String,
    tone: StatusTone,
    modifier: Modifier = Modifier,
) {
    val c = EldaZaTheme.colors
    // Each tone maps to one dot color. The when is used as a value, so it must cover every tone,
    // and a new tone needs a branch here and in bg.
    val dotColor = when (tone) {
        StatusTone.Ok -> c.success
        StatusTone.Attention -> c.warning
        StatusTone.Pending -> c.textMuted
    }
    val bg = when (tone) {
        StatusTone.Ok -> c.primarySoft
        StatusTone.Attention -> c.accentSoft
        StatusTone.Pending -> c.surfaceAlt
    }
    // Clip comes before background so the fill stays inside the pill shape, and padding comes
    // after background so the inset is colored too.
    Row(
        modifier = modifier
            .clip(ShapeTokens.pill)
            .background(bg)
            .padding(horizontal = SpacingTokens.sm, vertical = SpacingTokens.xs)
            // Spoken as the status text.
            .semantics { stateDescription = text },
        horizontalArrangement = Arrangement.spacedBy(SpacingTokens.xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(8.dp)
                .clip(CircleShape)
                .background(dotColor),
        )
        // The label uses textPrimary for every tone, so only the dot and the background change
        // with the tone.
        Text(text = text, color = c.textPrimary, style = TypeTokens.label)
    }
}
