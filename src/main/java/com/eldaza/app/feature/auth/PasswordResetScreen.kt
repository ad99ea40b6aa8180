/*
 * Renders the password-reset request form from the view model's state flow. Edits to the email
 * field go to onEmailChange, and both the keyboard Done action and the primary button call submit.
 * While state.submitting is true, the email field and both buttons are disabled and the primary
 * button shows the submitting label. A form error and an info message each appear only when their
 * state values are non-null. The caller supplies onBack, which is wired to the secondary button.
 */
package com.eldaza.app.feature.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.eldaza.app.R
import com.eldaza.app.core.designsystem.component.EldaZaBackground
import com.eldaza.app.core.designsystem.component.EldaZaPrimaryButton
import com.eldaza.app.core.designsystem.component.EldaZaSecondaryButton
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens

/**
 * Request-reset-link form bound to [PasswordResetViewModel].
 */
@Composable
fun PasswordResetScreen(
    viewModel: PasswordResetViewModel,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // the screen, so every control below reflects the latest state.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val colors = EldaZaTheme.colors
    // One flag drives the field, both buttons and the primary label, so they all switch together
    // within a single composition.
    val busy = state.submitting

    // The caller's modifier is applied to the outer background with the test tag appended, so
    // layout settings passed in reach the whole screen.
    EldaZaBackground(modifier.testTag("auth_reset")) {
        // Modifier order matters here. The inset paddings come before verticalScroll, so the
        // scroll viewport stays clear of the system bars and the keyboard. The content padding
        // comes after it, so that padding scrolls with the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = SpacingTokens.lg, vertical = SpacingTokens.md),
            verticalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.auth_reset_title),
                style = TypeTokens.h2,
                color = colors.textPrimary,
            )
            Text(
                text = stringResource(R.string.auth_reset_body),
                style = TypeTokens.body,
                color = colors.textSecondary,
            )

            // Pairing ImeAction.Done with submit lets the keyboard send the request without the
            // user reaching the button.
            AuthEmailField(
                value = state.email,
                onValueChange = viewModel::onEmailChange,
                error = state.emailError,
                enabled = !busy,
                imeAction = ImeAction.Done,
                onImeAction = viewModel::submit,
                testTag = "reset_email",
            )

            // formError and info are independent. If both are set, both messages render, with the
            // error first and in the danger color.
            state.formError?.let {
                Text(text = authUserMessageText(it), style = TypeTokens.body, color = colors.danger)
            }

            // The reset_sent tag lets tests find the confirmation message once it appears.
            state.info?.let {
                Text(
                    text = authUserMessageText(it),
                    style = TypeTokens.body,
                    color = colors.textPrimary,
                    modifier = Modifier.testTag("reset_sent"),
                )
            }

            Spacer(Modifier.height(SpacingTokens.xs))
            // The label changes while busy, so the disabled button still shows that a request is
            // in flight.
            EldaZaPrimaryButton(
                text = if (busy) stringResource(R.string.auth_submitting)
                else stringResource(R.string.auth_reset_cta),
                onClick = viewModel::submit,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("reset_submit"),
                enabled = !busy,
            )
            // Visible back control alongside the system back gesture.
            EldaZaSecondaryButton(
                text = stringResource(R.string.nav_back),
                onClick = onBack,
                modifier = Modifier.fillMaxWidth(),
                enabled = !busy,
            )
        }
    }
}
