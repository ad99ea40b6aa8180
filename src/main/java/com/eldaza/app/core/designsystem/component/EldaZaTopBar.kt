/*
 * Builds the app's top bar as a Material 3 TopAppBar. Its title slot holds an optional logo
 * followed by optional title text, and it can also show a back button and caller-supplied actions.
 * All colors come from EldaZaTheme. The bar's expanded height and the logo's box are both enlarged
 * by the same logo nudge, so the two sizes stay in step.
 */
package com.eldaza.app.core.designsystem.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.eldaza.app.R
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens

/**
 * The opt-in is needed because TopAppBar and its defaults are marked experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EldaZaTopBar(
    title: String,
    modifier: Modifier = Modifier,
    showLogo: Boolean = true,
    showTitle: Boolean = true,
    onBack: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = { },
) {
    // Theme colors are read once here and reused for the title text and every content color passed
    // to the bar.
    val colors = EldaZaTheme.colors
    // Bar grows by the logo nudge so the lowered logo still fits.
    val topBarHeight =
        TopAppBarDefaults.TopAppBarExpandedHeight + SpacingTokens.logoTopBarNudge
    // A back button appears in the navigation slot only when onBack is non-null, and actions are
    // passed through unchanged.
    TopAppBar(
        modifier = modifier,
        title = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
            ) {
                // The logo needs both showLogo and a true usesEverydayChrome(), so showLogo = true
                // alone does not guarantee it appears.
                if (showLogo && usesEverydayChrome()) {
                    // The box is as wide as the logo but taller by logoTopBarNudge. Because it
                    // aligns content to BottomStart, the logo is pushed down by exactly the nudge.
                    Box(
                        modifier = Modifier.size(
                            SpacingTokens.logoTopBarWidth,
                            SpacingTokens.logoTopBarHeight + SpacingTokens.logoTopBarNudge,
                        ),
                        contentAlignment = Alignment.BottomStart,
                    ) {
                        // Crop scales the drawable to fill the fixed size while keeping its aspect
                        // ratio, and clipToBounds trims whatever overflows.
                        Image(
                            painter = painterResource(R.drawable.logo_guardian_by_eldaza),
                            contentDescription = stringResource(R.string.logo_cd),
                            modifier = Modifier
                                .size(SpacingTokens.logoTopBarWidth, SpacingTokens.logoTopBarHeight)
                                .clipToBounds(),
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
                // If both flags are false, the Row is empty but the bar keeps its full height.
                if (showTitle) {
                    // This color matches the titleContentColor passed to the bar below.
                    Text(text = title, color = colors.textPrimary, style = TypeTokens.title)
                }
            }
        },
        navigationIcon = {
            onBack?.let { back ->
                EldaZaIconButton(
                    contentDescription = stringResource(R.string.nav_back),
                    onClick = back,
                    content = { Text("←") },
                )
            }
        },
        actions = actions,
        windowInsets = TopAppBarDefaults.windowInsets,
        expandedHeight = topBarHeight,
        colors =
            TopAppBarDefaults.topAppBarColors(
                containerColor = colors.background,
                navigationIconContentColor = colors.textPrimary,
                titleContentColor = colors.textPrimary,
                actionIconContentColor = colors.textPrimary,
            ),
    )
}
