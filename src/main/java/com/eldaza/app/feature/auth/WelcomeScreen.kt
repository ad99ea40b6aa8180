/*
 * Draws the stateless entry screen of the auth flow. It holds no state of its own and reports taps
 * only through its two callbacks, which leaves navigation to the caller. All content sits in one
 * centred column inside the app background. Insets for the system bars and keyboard are applied
 * before scrolling, so a short screen or an open keyboard still lets the user reach both buttons.
 * Test tags on the column and on each button give UI tests fixed handles.
 */
package com.eldaza.app.feature.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.eldaza.app.R
import com.eldaza.app.core.designsystem.component.EldaZaBackground
import com.eldaza.app.core.designsystem.component.EldaZaPrimaryButton
import com.eldaza.app.core.designsystem.component.EldaZaSecondaryButton
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens

/**
 * Welcome screen.
 *
 * Shows the EldaZa logo at the top, the slogan beneath, and a short body
 * text. CTAs are stacked vertically: Create Account on top, "I already have
 * an account" below.
 */
@Composable
fun WelcomeScreen(
    onCreateAccount: () -> Unit,
    onHaveAccount: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Theme colours are read once and used for the two text colours below.
    val colors = EldaZaTheme.colors
    // The caller's modifier applies only to the background; the inner column always builds its own
    // modifier chain.
    EldaZaBackground(modifier = modifier) {
        // Modifier order matters here. Insets come first, so the scroll area stays clear of the
        // bars and the keyboard. The padding comes after verticalScroll, so it applies inside the
        // scrolled content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = SpacingTokens.lg, vertical = SpacingTokens.xl)
                .testTag("auth_welcome"),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // ContentScale.Fit keeps the logo's aspect ratio inside the fixed, token-sized box, so
            // the image is never cropped.
            Image(
                painter = painterResource(id = R.drawable.logo_guardian_by_eldaza),
                contentDescription = stringResource(R.string.logo_cd),
                modifier = Modifier.size(
                    width = SpacingTokens.logoWelcomeWidth,
                    height = SpacingTokens.logoWelcomeHeight,
                ),
                contentScale = ContentScale.Fit,
            )

            Spacer(modifier = Modifier.height(SpacingTokens.xl))

            Text(
                text = stringResource(R.string.auth_welcome_slogan),
                color = colors.textPrimary,
                style = TypeTokens.h2,
            )

            Spacer(modifier = Modifier.height(SpacingTokens.sm))

            Text(
                text = stringResource(R.string.auth_welcome_body),
                color = colors.textSecondary,
                style = TypeTokens.bodyLarge,
            )

            // The largest gap in the column separates the text block from the buttons.
            Spacer(modifier = Modifier.height(SpacingTokens.xxl))

            // The callback is passed through unchanged; this screen does nothing else on click.
            EldaZaPrimaryButton(
                text = stringResource(R.string.auth_cta_create_account),
                onClick = onCreateAccount,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("welcome_create_account"),
            )
            Spacer(modifier = Modifier.height(SpacingTokens.sm))
            // The secondary button gets the same full width as the primary one, so the two stack
            // as equal-width rows.
            EldaZaSecondaryButton(
                text = stringResource(R.string.auth_cta_have_account),
                onClick = onHaveAccount,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("welcome_have_account"),
            )
        }
    }
}
