/*
 * Renders a scrollable sign-up form whose text, field errors and button states all come from the
 * view model's state, and sends every edit, visibility toggle and submit back to that view model.
 * Data flows one way: the view model emits state, the screen draws it, and user input goes back
 * only through view model methods. Moving forward is driven by an effect that watches the status,
 * while going back simply calls the caller's callback. The submitting flag disables all three
 * fields and both buttons together.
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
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
 * Sign-up screen. On the PendingVerification status (the email must be confirmed) it moves on to
 * pending verification.
 */
@Composable
fun RegisterScreen(
    viewModel: RegisterViewModel,
    onBack: () -> Unit,
    onPendingVerification: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Collecting with lifecycle awareness stops collection while the lifecycle is below STARTED,
    // so the form does not recompose while it is off screen.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on status, so the effect restarts only when status changes. Recompositions that keep
    // PendingVerification do not call onPendingVerification again, but the effect does run again
    // if the screen leaves and re-enters composition while that status still holds.
    LaunchedEffect(state.status) {
        if (state.status == RegisterStatus.PendingVerification) onPendingVerification()
    }

    EldaZaBackground(
        modifier = modifier.testTag("auth_register"),
    ) {
        // The system-bar and keyboard insets are applied before verticalScroll, so the scroll
        // viewport sits inside them and lower fields can still be scrolled into view when the
        // keyboard opens. The final padding comes after the scroll, so it pads the scrolled
        // content rather than the viewport.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = SpacingTokens.lg, vertical = SpacingTokens.md),
            verticalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
        ) {
            Text(
                text = stringResource(R.string.auth_register_title),
                color = EldaZaTheme.colors.textPrimary,
                style = TypeTokens.h2,
            )
            Text(
                text = stringResource(R.string.auth_register_body),
                color = EldaZaTheme.colors.textSecondary,
                style = TypeTokens.body,
            )

            AuthEmailField(
                value = state.email,
                onValueChange = viewModel::onEmailChange,
                error = state.emailError,
                enabled = !state.submitting,
                imeAction = ImeAction.Next,
                testTag = "register_email",
            )
            // Only this password field gets the requirement helper text; the confirm field below
            // gets a custom label instead.
            AuthPasswordField(
                value = state.password,
                onValueChange = viewModel::onPasswordChange,
                visible = state.passwordVisible,
                onToggleVisible = viewModel::togglePasswordVisible,
                error = state.passwordError,
                helper = stringResource(R.string.auth_password_requirement),
                enabled = !state.submitting,
                imeAction = ImeAction.Next,
                testTag = "register_password",
            )
            // This is the only field that passes onImeAction, so pressing Done on the keyboard
            // calls the same submit as the primary button.
            AuthPasswordField(
                value = state.confirmPassword,
                onValueChange = viewModel::onConfirmPasswordChange,
                visible = state.confirmVisible,
                onToggleVisible = viewModel::toggleConfirmVisible,
                error = state.confirmError,
                label = stringResource(R.string.auth_confirm_password_label),
                enabled = !state.submitting,
                imeAction = ImeAction.Done,
                onImeAction = viewModel::submit,
                testTag = "register_confirm",
            )

            // The form-level error is separate from the per-field errors and is shown only when it
            // is non-null, converted to display text by authUserMessageText.
            state.formError?.let { error ->
                Text(
                    text = authUserMessageText(error),
                    color = EldaZaTheme.colors.danger,
                    style = TypeTokens.body,
                    modifier = Modifier.testTag("register_form_error"),
                )
            }

            Spacer(Modifier.height(SpacingTokens.xs))
            // While submitting, the label changes to the progress text and the button is disabled,
            // so further taps cannot call submit again until the flag clears.
            EldaZaPrimaryButton(
                text = if (state.submitting) stringResource(R.string.auth_submitting) else stringResource(R.string.auth_cta_create_account),
                onClick = viewModel::submit,
                enabled = !state.submitting,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("register_submit"),
            )
            // Back is also disabled during submission, so this button cannot leave the screen
            // while submitting is true.
            EldaZaSecondaryButton(
                text = stringResource(R.string.nav_back),
                onClick = onBack,
                enabled = !state.submitting,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
