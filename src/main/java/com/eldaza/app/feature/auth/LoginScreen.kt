/*
 * Renders the login form from the view model's state and sends every edit and submit back to the
 * view model, while navigation to go back or reset the password is left to the caller's callbacks.
 * The screen keeps no state of its own beyond scroll position: each value shown comes from the
 * collected state. One flag derived from the submitting state gates every interactive control, so
 * a single change in the view model locks or unlocks the whole form.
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
import androidx.compose.material3.TextButton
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
 * Login screen: email and password fields, a "Forgot password?" link and
 * sign-in / back buttons. Inputs and buttons are disabled while a submit is
 * in progress; the content scrolls and is padded for system bars and the IME.
 */
@Composable
fun LoginScreen(
    viewModel: LoginViewModel,
    onBack: () -> Unit,
    onForgotPassword: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Collection follows the lifecycle, so state updates are only gathered while the screen is at
    // least started; each new state recomposes the form.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val c = EldaZaTheme.colors
    // Shared by fields and every button, so while a submit runs the user cannot edit the inputs,
    // press submit again, or leave through the back button.
    val enabled = !state.submitting

    // The caller's modifier carries the screen-level test tag, while inner elements get their own
    // tags for finding them in UI tests.
    EldaZaBackground(modifier = modifier.testTag("auth_login")) {
        // Modifier order matters: the system bar and keyboard insets are applied before the
        // scroll, so the visible area shrinks when the keyboard opens and the fields can still be
        // scrolled into view. The padding after the scroll sits inside the scrolled content.
        Column(
            modifier =
                Modifier.fillMaxSize()
                    .statusBarsPadding()
                    .navigationBarsPadding()
                    .imePadding()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = SpacingTokens.lg, vertical = SpacingTokens.md),
            verticalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.auth_login_title),
                color = c.textPrimary,
                style = TypeTokens.h2,
            )
            Text(
                text = stringResource(R.string.auth_login_body),
                color = c.textSecondary,
                style = TypeTokens.body,
            )

            // Next moves focus on to the password field rather than submitting.
            AuthEmailField(
                value = state.email,
                onValueChange = viewModel::onEmailChange,
                error = state.emailError,
                enabled = enabled,
                imeAction = ImeAction.Next,
                testTag = "login_email",
            )

            // Done on the keyboard calls the same submit as the main button, so both paths share
            // the view model's validation.
            AuthPasswordField(
                value = state.password,
                onValueChange = viewModel::onPasswordChange,
                visible = state.passwordVisible,
                onToggleVisible = viewModel::togglePasswordVisible,
                error = state.passwordError,
                enabled = enabled,
                imeAction = ImeAction.Done,
                onImeAction = viewModel::submit,
                testTag = "login_password",
            )

            // Form-level errors appear only while the state holds one; field errors are shown by
            // the fields themselves.
            state.formError?.let { error ->
                Text(
                    text = authUserMessageText(error),
                    modifier = Modifier.testTag("login_form_error"),
                    color = c.danger,
                    style = TypeTokens.body,
                )
            }

            TextButton(
                onClick = onForgotPassword,
                modifier = Modifier.align(Alignment.Start).testTag("login_forgot"),
                enabled = enabled,
            ) {
                Text(
                    text = stringResource(R.string.auth_forgot_password),
                    color = c.primary,
                    style = TypeTokens.body,
                )
            }

            Spacer(Modifier.height(SpacingTokens.xs))

            // The label switches to the submitting text for as long as the request runs, and stays
            // disabled by the same flag.
            EldaZaPrimaryButton(
                text =
                    if (state.submitting) stringResource(R.string.auth_submitting)
                    else stringResource(R.string.auth_cta_sign_in),
                onClick = viewModel::submit,
                modifier = Modifier.fillMaxWidth().testTag("login_submit"),
                enabled = enabled,
            )
            // The back button has no test tag, unlike the other controls.
            EldaZaSecondaryButton(
                text = stringResource(R.string.nav_back),
                onClick = onBack,
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled,
            )
        }
    }
}
