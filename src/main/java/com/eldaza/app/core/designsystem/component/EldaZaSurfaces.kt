/*
 * Builds two themed composables: a full-width card and a section header. EldaZaCard picks one
 * container colour, then derives a colour set whose surface and text roles match it. It supplies
 * that set to its children through LocalEldaZaColors. EldaZaSectionHeader takes its text colours
 * from EldaZaTheme.colors.
 */
package com.eldaza.app.core.designsystem.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.theme.EverydayChrome
import com.eldaza.app.core.designsystem.theme.LocalEldaZaColors
import com.eldaza.app.core.designsystem.token.AppearanceTokens
import com.eldaza.app.core.designsystem.token.ElevationTokens
import com.eldaza.app.core.designsystem.token.ShapeTokens
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens

/**
 * Surface primitives shared across EldaZa-themed screens. With everyday chrome, cards take their container, text
 * and border colours from [EverydayChrome] behind the same API.
 */
@Composable
fun EldaZaCard(
    modifier: Modifier = Modifier,
    emphasized: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = EldaZaTheme.colors
    val appearance = EldaZaTheme.appearance
    val everydayContent = usesEverydayChrome()
    // The order of cases matters: without everyday chrome the plain surface wins, so emphasized
    // has no effect there.
    val containerColor = when {
        !everydayContent -> colors.surface
        emphasized -> EverydayChrome.emphasisCardSurface(appearance)
        else -> EverydayChrome.cardSurface()
    }
    // Content inside the card reads the card's own surface and text colours.
    val scopedColors = if (everydayContent) {
        // The copy keeps every other field of the outer colours; only surface and the three text
        // roles are replaced.
        colors.copy(
            surface = containerColor,
            textPrimary = EverydayChrome.cardTextColor(),
            textSecondary = EverydayChrome.cardSecondaryTextColor(),
            textMuted = EverydayChrome.cardMutedTextColor(),
        )
    } else {
        colors
    }

    // fillMaxWidth is appended to the caller's modifier, so the card fills the available width
    // whatever modifier is passed.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = ShapeTokens.medium,
        colors = CardDefaults.cardColors(
            containerColor = containerColor,
            contentColor = if (everydayContent) EverydayChrome.cardTextColor() else colors.textPrimary,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = ElevationTokens.card),
        border = if (everydayContent) {
            // Only everyday chrome draws a border; the other branch passes null, so the card has
            // no stroke.
            BorderStroke(AppearanceTokens.cardBorderWidth, EverydayChrome.cardBorderColor())
        } else {
            null
        },
    ) {
        // Children that read LocalEldaZaColors get the card's surface and text colours here
        // rather than the screen's. Without this scope, text drawn with textPrimary would follow
        // the outer theme instead of the card.
        CompositionLocalProvider(LocalEldaZaColors provides scopedColors) {
            // The md padding wraps all of the caller's content, so children need no inset of their
            // own against the card edge.
            Column(
                modifier = Modifier.padding(SpacingTokens.md),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = content,
            )
        }
    }
}

/**
 * Stacks a title and an optional subtitle, starting at the top left, across the full width.
 */
@Composable
fun EldaZaSectionHeader(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
) {
    val colors = EldaZaTheme.colors
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            color = colors.textPrimary,
            style = TypeTokens.h3,
        )
        // A null subtitle drops both the spacer and the second Text. An empty string still adds
        // the xxs gap and an empty line.
        if (subtitle != null) {
            Spacer(Modifier.height(SpacingTokens.xxs))
            Text(
                text = subtitle,
                color = colors.textSecondary,
                style = TypeTokens.body,
            )
        }
    }
}
