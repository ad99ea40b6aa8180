/*
 * Builds the app's Material 3 buttons, each taking its colors from EldaZaTheme and a minimum size
 * of SpacingTokens.touchTarget. The primary button picks one of three looks. An emergency palette
 * gives the danger colors. When usesEverydayChrome() is true it uses EverydayChrome fills with a
 * gradient relief border; otherwise it uses the theme's non-critical color. Primary and secondary
 * buttons share ButtonLabel, where compact shrinks the padding and turns off soft wrapping; the
 * icon button adds a content description and a fixed content color.
 */
package com.eldaza.app.core.designsystem.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow

import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.theme.EverydayChrome
import com.eldaza.app.core.designsystem.token.AppearanceTokens
import com.eldaza.app.core.designsystem.token.ElevationTokens
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens

/**
 * Reads the theme and the everyday-chrome flag once, then builds one of two Button setups that
 * share the same padding and label.
 */
@Composable
fun EldaZaPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    compact: Boolean = false,
) {
    val colors = EldaZaTheme.colors
    val appearance = EldaZaTheme.appearance
    val everyday = usesEverydayChrome()
    // Compact uses xs on both axes, while full size uses lg horizontally and sm vertically.
    val contentPadding = if (compact) {
        PaddingValues(horizontal = SpacingTokens.xs, vertical = SpacingTokens.xs)
    } else {
        PaddingValues(horizontal = SpacingTokens.lg, vertical = SpacingTokens.sm)
    }
    // This check runs before the everyday one, so an emergency palette ignores everyday chrome
    // entirely. This branch passes no elevation or border, so Material's defaults apply.
    if (colors.isEmergency) {
        // Emergency palette: primary actions use the danger colors, flat and without border.
        Button(
            onClick = onClick,
            modifier = modifier.defaultMinSize(
                minWidth = SpacingTokens.touchTarget,
                minHeight = SpacingTokens.touchTarget,
            ),
            enabled = enabled,
            colors = ButtonDefaults.buttonColors(
                containerColor = colors.danger,
                contentColor = colors.onDanger,
                disabledContainerColor = colors.disabled,
                disabledContentColor = colors.onPrimary,
            ),
            contentPadding = contentPadding,
        ) {
            ButtonLabel(text, compact)
        }
    } else {
        // Both colors come from EverydayChrome, keyed by the current appearance, only when
        // everyday chrome is on; otherwise they come from the theme palette.
        val fillColor = if (everyday) EverydayChrome.buttonFillColor(appearance) else colors.nonCriticalButton
        val labelColor = if (everyday) EverydayChrome.buttonContentColor(appearance) else colors.onPrimary
        Button(
            onClick = onClick,
            modifier = modifier.defaultMinSize(
                minWidth = SpacingTokens.touchTarget,
                minHeight = SpacingTokens.touchTarget,
            ),
            enabled = enabled,
            elevation = ButtonDefaults.buttonElevation(
                defaultElevation = if (compact) ElevationTokens.card else ElevationTokens.raised,
                pressedElevation = ElevationTokens.cardSoft,
            ),
            colors = ButtonDefaults.buttonColors(
                containerColor = fillColor,
                contentColor = labelColor,
                disabledContainerColor = colors.disabled,
                disabledContentColor = colors.onPrimary,
            ),
            border = if (everyday && enabled) {
                // The relief border is drawn only when everyday chrome is on and the button is
                // enabled, so a disabled button shows a flat disabled fill. The gradient runs from
                // the highlight at the top to the shade at the bottom.
                BorderStroke(
                    width = AppearanceTokens.reliefWidth,
                    brush = Brush.verticalGradient(
                        listOf(
                            EverydayChrome.buttonHighlightColor(appearance),
                            EverydayChrome.buttonShadeColor(appearance),
                        ),
                    ),
                )
            } else {
                null
            },
            contentPadding = contentPadding,
        ) {
            ButtonLabel(text, compact)
        }
    }
}

@Composable
fun EldaZaSecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    compact: Boolean = false,
) {
    val colors = EldaZaTheme.colors
    val appearance = EldaZaTheme.appearance
    val everyday = usesEverydayChrome()
    // One color serves as both the outline and the label color, so the two always match.
    val borderColor = if (everyday) EverydayChrome.buttonOutlineColor(appearance) else colors.secondaryStrong
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.defaultMinSize(
            minWidth = SpacingTokens.touchTarget,
            minHeight = SpacingTokens.touchTarget,
        ),
        enabled = enabled,
        border = BorderStroke(
            width = AppearanceTokens.buttonBorderWidth,
            color = borderColor,
        ),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = borderColor,
            disabledContentColor = colors.disabled,
        ),
        contentPadding = if (compact) {
            // Compact padding here is sm horizontally, wider than the primary button's xs.
            PaddingValues(horizontal = SpacingTokens.sm, vertical = SpacingTokens.xs)
        } else {
            PaddingValues(horizontal = SpacingTokens.lg, vertical = SpacingTokens.sm)
        },
    ) {
        ButtonLabel(text, compact)
    }
}

@Composable
private fun ButtonLabel(text: String, compact: Boolean) {
    // Only one line is ever shown, cut with an ellipsis. Compact labels also turn soft wrapping
    // off, so the text is laid out as a single unbroken line before it is cut.
    Text(
        text = text,
        style = TypeTokens.label,
        maxLines = 1,
        softWrap = !compact,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * Always uses the danger colors, whatever the palette or chrome mode, with fixed full-size
 * padding.
 */
@Composable
fun EldaZaDangerButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val colors = EldaZaTheme.colors
    Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(
            minWidth = SpacingTokens.touchTarget,
            minHeight = SpacingTokens.touchTarget,
        ),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            containerColor = colors.danger,
            contentColor = colors.onDanger,
            disabledContainerColor = colors.disabled,
            disabledContentColor = colors.onPrimary,
        ),
        contentPadding = PaddingValues(
            horizontal = SpacingTokens.lg,
            vertical = SpacingTokens.sm,
        ),
    ) {
        // This label uses Text directly, with no maxLines or ellipsis, so a long label can wrap
        // onto several lines, unlike ButtonLabel.
        Text(text = text, style = TypeTokens.label)
    }
}

@Composable
fun EldaZaIconButton(
    onClick: () -> Unit,
    contentDescription: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable () -> Unit,
) {
    // The touch-target modifier comes before semantics, and the description is set on the button's
    // own semantics node.
    IconButton(
        onClick = onClick,
        modifier = modifier
            .eldaZaTouchTarget()
            .semantics { this.contentDescription = contentDescription },
        enabled = enabled,
    ) {
        // Overrides the content color that IconButton provides, so icons inside take textPrimary
        // unless they set their own tint.
        CompositionLocalProvider(
            LocalContentColor provides EldaZaTheme.colors.textPrimary,
        ) {
            content()
        }
    }
}
