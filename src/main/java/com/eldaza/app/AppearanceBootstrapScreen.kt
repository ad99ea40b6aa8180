/*
 * Draws a full-screen splash: a box filled with the token background colour and tagged for UI
 * tests, with the logo image centred inside it, built only from design tokens and resources.
 */
package com.eldaza.app

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.eldaza.app.core.designsystem.token.ColorTokens
import com.eldaza.app.core.designsystem.token.SpacingTokens

/** Splash with the centered logo; uses design tokens directly, no theme dependency. */
@Composable
internal fun AppearanceBootstrapScreen(modifier: Modifier = Modifier) {
    // The caller's modifier is applied first and then extended, so the box always fills the
    // available space and the test tag "guardian_splash" lets UI tests find the splash.
    Box(
        modifier =
            modifier
                .fillMaxSize()
                .background(ColorTokens.background)
                .testTag("guardian_splash"),
        contentAlignment = Alignment.Center,
    ) {
        // The logo is bounded by the top-bar logo tokens, and ContentScale.Fit scales the drawable
        // to fit inside that box while keeping its aspect ratio.
        Image(
            painter = painterResource(R.drawable.logo_guardian_by_eldaza),
            contentDescription = stringResource(R.string.logo_cd),
            modifier =
                Modifier.size(
                    width = SpacingTokens.logoTopBarWidth,
                    height = SpacingTokens.logoTopBarHeight,
                ),
            contentScale = ContentScale.Fit,
        )
    }
}
