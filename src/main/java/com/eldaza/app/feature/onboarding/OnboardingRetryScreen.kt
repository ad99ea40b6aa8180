/*
 * Renders a full-screen onboarding error view: a title, the text that onboardingMessageText builds
 * from the given message, then a retry button and a logout button. The screen holds no state, and
 * each button only calls its matching callback, so the caller decides what retry and logout do.
 * Test tags on the root, the message and both buttons let UI tests find them.
 */
package com.eldaza.app.feature.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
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
import com.eldaza.app.core.onboarding.OnboardingUserMessage

@Composable
fun OnboardingRetryScreen(
    message: OnboardingUserMessage,
    onRetry: () -> Unit,
    onLogout: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = EldaZaTheme.colors
    // The tag is chained onto the caller's modifier, so any size or padding the caller passes
    // still applies to the background.
    EldaZaBackground(modifier = modifier.testTag("onboarding_retry")) {
        // Status and navigation bar padding come before the content padding, which keeps the text
        // clear of the system bars in edge-to-edge layouts, and spacedBy puts one md gap between
        // each pair of children.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .padding(horizontal = SpacingTokens.lg, vertical = SpacingTokens.md),
            verticalArrangement = Arrangement.spacedBy(SpacingTokens.md),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.onboarding_retry_title),
                style = TypeTokens.h2,
                color = colors.textPrimary,
            )
            Text(
                text = onboardingMessageText(message),
                style = TypeTokens.body,
                color = colors.textSecondary,
                modifier = Modifier.testTag("onboarding_retry_message"),
            )
            // Both buttons fill the column width, so they stack at equal width below the text.
            EldaZaPrimaryButton(
                text = stringResource(R.string.onboarding_retry),
                onClick = onRetry,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("onboarding_retry_action"),
            )
            EldaZaSecondaryButton(
                text = stringResource(R.string.profile_logout),
                onClick = onLogout,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("onboarding_logout"),
            )
        }
    }
}
