/*
 * Shows a scrollable screen with a title, body text and two full-width buttons, all text coming
 * from string resources. It holds no state: each button only calls the matching callback passed in
 * by the caller, so the caller decides where the user goes next.
 */
package com.eldaza.app.feature.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource

import com.eldaza.app.R
import com.eldaza.app.core.designsystem.component.EldaZaBackground
import com.eldaza.app.core.designsystem.component.EldaZaPrimaryButton
import com.eldaza.app.core.designsystem.component.EldaZaSecondaryButton
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens

/**
 * Both callbacks are handed directly to the buttons' onClick, and the modifier parameter is
 * applied only to the background root, not to the inner column.
 */
@Composable
fun PendingVerificationScreen(
    onGoToLogin: () -> Unit,
    onBackToWelcome: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = EldaZaTheme.colors
    // The "auth_pending" test tag is added after the caller's modifier, so UI tests can find the
    // screen whatever modifier is passed.
    EldaZaBackground(
        modifier = modifier.testTag("auth_pending"),
    ) {
        // Status and navigation bar padding comes before verticalScroll, so scrolling stays
        // between the system bars; the spacing padding comes after it, so it scrolls along with
        // the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = SpacingTokens.lg, vertical = SpacingTokens.xl),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.auth_pending_title),
                color = colors.textPrimary,
                style = TypeTokens.h2,
            )
            Spacer(Modifier.height(SpacingTokens.sm))
            Text(
                text = stringResource(R.string.auth_pending_body),
                color = colors.textSecondary,
                style = TypeTokens.bodyLarge,
            )
            Spacer(Modifier.height(SpacingTokens.xl))
            // Only this button has a test tag, so tests can click it directly.
            EldaZaPrimaryButton(
                text = stringResource(R.string.auth_pending_go_login),
                onClick = onGoToLogin,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("pending_go_login"),
            )
            // The small gap here matches the one under the title, while the larger xl gap above
            // separates the text from the buttons.
            Spacer(Modifier.height(SpacingTokens.sm))
            EldaZaSecondaryButton(
                text = stringResource(R.string.auth_pending_back_welcome),
                onClick = onBackToWelcome,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
