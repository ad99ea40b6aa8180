/*
 * Renders a reflection card with a title row, a share button, the quote and an optional shared
 * label. In everyday mode it replaces the card's surface and text colours, adds a border and
 * paints a landscape behind the text under a fading veil. One colour set is chosen per composition
 * and feeds both the Card colours and LocalEldaZaColors, so children get the same values.
 * ReflectionDecorLayer fills two gradients and then hands off, by palette.decor, to one of four
 * DrawScope painters. Each painter scales its coordinates by canvas width and height, so the scene
 * stretches with the card.
 */
package com.eldaza.app.core.designsystem.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.eldaza.app.core.designsystem.theme.AmbientePalette
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.theme.EverydayChrome
import com.eldaza.app.core.designsystem.theme.LocalEldaZaColors
import com.eldaza.app.core.designsystem.theme.ReflectionDecor
import com.eldaza.app.core.designsystem.token.AppearanceTokens
import com.eldaza.app.core.designsystem.token.ElevationTokens
import com.eldaza.app.core.designsystem.token.IconSemantics
import com.eldaza.app.core.designsystem.token.ShapeTokens
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens

/**
 * Card de mensaje de reflexión: decorado generativo por paisaje según
 * `AmbientePalette.decor`, texto del mensaje y acción compartir. El texto queda
 * legible sobre un velo de contraste.
 */
@Composable
fun EldaZaReflectionCard(
    title: String,
    quote: String,
    shareDescription: String,
    sharedLabel: String?,
    onShare: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val sem = EldaZaTheme.colors
    val appearance = EldaZaTheme.appearance
    val everyday = usesEverydayChrome()
    val surfaceBg = if (everyday) EverydayChrome.cardSurface() else sem.surface
    // Only surface and the three text colours are replaced; every other field, such as
    // secondaryStrong used by the icon, keeps the theme value.
    val chrome = if (everyday) {
        sem.copy(
            surface = surfaceBg,
            textPrimary = EverydayChrome.cardTextColor(),
            textSecondary = EverydayChrome.cardSecondaryTextColor(),
            textMuted = EverydayChrome.cardMutedTextColor(),
        )
    } else {
        sem
    }
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = ShapeTokens.medium,
        colors = CardDefaults.cardColors(containerColor = surfaceBg, contentColor = chrome.textPrimary),
        elevation = CardDefaults.cardElevation(defaultElevation = ElevationTokens.card),
        border = if (everyday) {
            BorderStroke(AppearanceTokens.cardBorderWidth, EverydayChrome.cardBorderColor())
        } else {
            null
        },
    ) {
        // Descendants that read LocalEldaZaColors get the card text colours, not the screen
        // ones, in everyday mode.
        CompositionLocalProvider(LocalEldaZaColors provides chrome) {
        // The Box takes its size from the Column; the matchParentSize canvases do not affect
        // measurement, so the decor always covers exactly the text area plus padding.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            if (everyday) {
                // Draw order matters: decor first, then the veil over it, then the Column on top,
                // so text always sits above both layers.
                ReflectionDecorLayer(appearance.palette, Modifier.matchParentSize())
                Canvas(Modifier.matchParentSize()) {
                    // The veil fades left to right, from 88% surface alpha at x=0 to 55% at 36% of
                    // the width, and is fully transparent from reflectionVeilEnd to the right
                    // edge. On a 300px card the first 108px go from 88% to 55%, which gives the
                    // quote a solid backdrop while the right side shows the scene.
                    drawRect(
                        brush = Brush.horizontalGradient(
                            0f to surfaceBg.copy(alpha = 0.88f),
                            0.36f to surfaceBg.copy(alpha = 0.55f),
                            AppearanceTokens.reflectionVeilEnd to Color.Transparent,
                            1f to Color.Transparent,
                        ),
                    )
                }
            }
            Column(modifier = Modifier.padding(SpacingTokens.md)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(SpacingTokens.xs),
                ) {
                    Icon(
                        IconSemantics.reflection,
                        contentDescription = null,
                        modifier = Modifier.size(SpacingTokens.iconMd),
                        tint = chrome.secondaryStrong,
                    )
                    // weight(1f) gives the title whatever width is left after the icon and button,
                    // so a long title wraps instead of pushing the share button off the row.
                    Text(title, style = TypeTokens.title, color = chrome.textPrimary, modifier = Modifier.weight(1f))
                    EldaZaIconButton(onShare, shareDescription) {
                        // The accessible label is passed to EldaZaIconButton as shareDescription,
                        // so the inner icon has none.
                        Icon(IconSemantics.share, contentDescription = null)
                    }
                }
                Spacer(Modifier.height(SpacingTokens.xs))
                // The quote is limited to reflectionQuoteWidthFraction of the width, so it stays
                // over the veiled left side rather than running into the uncovered part of the
                // scene.
                Text(
                    quote,
                    style = TypeTokens.bodyLarge,
                    color = chrome.textPrimary,
                    modifier = Modifier.fillMaxWidth(AppearanceTokens.reflectionQuoteWidthFraction),
                )
                // Only null hides the label; an empty string still adds the spacer and an empty
                // Text.
                if (sharedLabel != null) {
                    Spacer(Modifier.height(SpacingTokens.xs))
                    Text(sharedLabel, style = TypeTokens.caption, color = chrome.textMuted)
                }
                // This trailing spacer adds xs below the last line, on top of the Column's md
                // padding.
                Spacer(Modifier.height(SpacingTokens.xs))
            }
        }
        }
    }
}

@Composable
private fun ReflectionDecorLayer(palette: AmbientePalette, modifier: Modifier) {
    Canvas(modifier.fillMaxSize()) {
        // The base layer is sky at 35% on the left, full sky in the middle and a faint accent on
        // the right. The second rect then darkens the lower half toward 55% sky, so every scene
        // sits on the same backdrop.
        drawRect(
            brush = Brush.horizontalGradient(
                colors = listOf(
                    palette.decorSky.copy(alpha = 0.35f),
                    palette.decorSky,
                    palette.decorAccent.copy(alpha = 0.18f),
                ),
            ),
        )
        drawRect(
            brush = Brush.verticalGradient(
                colors = listOf(Color.Transparent, palette.decorSky.copy(alpha = 0.55f)),
            ),
        )
        // Each decor value selects one painter; all of them draw after the two base gradients.
        when (palette.decor) {
            ReflectionDecor.Mountains -> drawMountains(palette)
            ReflectionDecor.Waves -> drawWaves(palette)
            ReflectionDecor.Sunrise -> drawSunrise(palette)
            ReflectionDecor.Landscape -> drawLandscape(palette)
        }
    }
}

/**
 * Layers are painted back to front: a faint sun, a low distant hill, a far peak, then a
 * translucent near peak. On a 300x120 canvas the sun has radius 26.4 at (246, 33.6) and the near
 * peak tops out at (228, 21.6).
 */
private fun DrawScope.drawMountains(palette: AmbientePalette) {
    val w = size.width
    val h = size.height
    drawCircle(
        color = palette.decorAccent.copy(alpha = 0.14f),
        radius = h * 0.22f,
        center = Offset(w * 0.82f, h * 0.28f),
    )
    // The distant hill rises from the bottom-left and curves toward control point (0.18w, 0.62h)
    // to (0.36w, 0.80h), then drops to the bottom at 0.58w.
    val distant = Path().apply {
        moveTo(0f, h)
        lineTo(0f, h * 0.78f)
        quadraticTo(w * 0.18f, h * 0.62f, w * 0.36f, h * 0.80f)
        lineTo(w * 0.58f, h)
        close()
    }
    drawPath(distant, palette.decorLand.copy(alpha = 0.45f))
    val far = Path().apply {
        moveTo(w * 0.28f, h)
        lineTo(w * 0.52f, h * 0.34f)
        lineTo(w * 0.78f, h)
        close()
    }
    drawPath(far, palette.decorLand)
    val near = Path().apply {
        moveTo(w * 0.48f, h)
        lineTo(w * 0.76f, h * 0.18f)
        lineTo(w, h * 0.62f)
        lineTo(w, h)
        close()
    }
    drawPath(near, palette.decorAccent.copy(alpha = 0.22f))
}

private fun DrawScope.drawWaves(palette: AmbientePalette) {
    val w = size.width
    val h = size.height
    // The three bands lie lower down in turn, at 0.38, 0.58 and 0.78 of the height, and each later
    // one is drawn over the earlier ones.
    drawWave(0.38f, 0.14f, palette.decorLand.copy(alpha = 0.55f), w, h)
    drawWave(0.58f, 0.18f, palette.decorAccent.copy(alpha = 0.16f), w, h)
    drawWave(0.78f, 0.12f, palette.decorAccent.copy(alpha = 0.28f), w, h)
}

/**
 * baseY and amplitude are fractions of the height. With h=100, baseY 0.38 and amplitude 0.14, the
 * left edge is at 42.9, the curve reaches 38 at 0.42w, and the right edge ends at 34.5, so the
 * crest rises to the right. The shape is always closed down to the bottom edge.
 */
private fun DrawScope.drawWave(baseY: Float, amplitude: Float, color: Color, w: Float, h: Float) {
    val y = h * baseY
    val amp = h * amplitude
    val path = Path().apply {
        moveTo(0f, y + amp * 0.35f)
        quadraticTo(w * 0.22f, y + amp * 0.15f, w * 0.42f, y)
        quadraticTo(w * 0.68f, y - amp, w, y - amp * 0.25f)
        lineTo(w, h)
        lineTo(0f, h)
        close()
    }
    drawPath(path, color)
}

private fun DrawScope.drawSunrise(palette: AmbientePalette) {
    val w = size.width
    val h = size.height
    // Two circles share one centre, and the smaller one is more opaque, so their alphas stack into
    // a brighter core with a soft halo.
    drawCircle(
        color = palette.decorAccent.copy(alpha = 0.22f),
        radius = h * 0.42f,
        center = Offset(w * 0.74f, h * 0.44f),
    )
    drawCircle(
        color = palette.decorAccent.copy(alpha = 0.34f),
        radius = h * 0.26f,
        center = Offset(w * 0.74f, h * 0.44f),
    )
    // The waves are drawn after the sun, so they hide its lower part. The outer circle reaches
    // down to 0.86h, below both wave lines.
    drawWave(0.62f, 0.08f, palette.decorLand.copy(alpha = 0.7f), w, h)
    drawWave(0.82f, 0.08f, palette.decorAccent.copy(alpha = 0.2f), w, h)
}

private fun DrawScope.drawLandscape(palette: AmbientePalette) {
    val w = size.width
    val h = size.height
    drawCircle(
        color = palette.decorAccent.copy(alpha = 0.30f),
        radius = h * 0.16f,
        center = Offset(w * 0.86f, h * 0.24f),
    )
    // The hills dip toward a control point at 0.96h and then climb to 0.40h at the right edge, so
    // the land is highest on the right, under the sun.
    val hills = Path().apply {
        moveTo(0f, h)
        lineTo(0f, h * 0.72f)
        quadraticTo(w * 0.20f, h * 0.48f, w * 0.42f, h * 0.70f)
        quadraticTo(w * 0.68f, h * 0.96f, w, h * 0.40f)
        lineTo(w, h)
        close()
    }
    drawPath(hills, palette.decorLand)
    // The ridge starts on the bottom edge at 0.42w, where the first hill curve ends, and adds a
    // translucent accent layer over the right half.
    val ridge = Path().apply {
        moveTo(w * 0.42f, h)
        quadraticTo(w * 0.70f, h * 0.46f, w, h * 0.78f)
        lineTo(w, h)
        close()
    }
    drawPath(ridge, palette.decorAccent.copy(alpha = 0.18f))
}
