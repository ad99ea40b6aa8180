/*
 * Renders the profile step of onboarding: a display name field, a radio list of allowed locales,
 * an optional error line, and continue and logout buttons. ProfileSetupScreen reads one state
 * object from the view model and sends every edit back through its callbacks (onNameChange,
 * onLocaleChange, submit). Apart from scroll position, the screen keeps no state of its own. While
 * state.submitting is true, the field, the radio rows and both buttons are disabled together.
 * OnboardingNameField and onboardingMessageText turn the state's error flag and message value into
 * localized strings.
 */
package com.eldaza.app.feature.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.eldaza.app.R
import com.eldaza.app.core.designsystem.component.EldaZaBackground
import com.eldaza.app.core.designsystem.component.EldaZaPrimaryButton
import com.eldaza.app.core.designsystem.component.EldaZaSecondaryButton
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens
import com.eldaza.app.core.onboarding.OnboardingUserMessage
import com.eldaza.app.core.profile.ProfileRules

@Composable
fun ProfileSetupScreen(
    viewModel: ProfileSetupViewModel,
    onLogout: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Collects the view model's state only while the lifecycle is at least STARTED, so a
    // backgrounded screen stops observing and resumes with the latest value.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val colors = EldaZaTheme.colors
    // All controls share this one flag. For example, submitting = true gives enabled = false, so
    // no edit, locale change, second submit or logout can be triggered until the state clears it.
    val enabled = !state.submitting
    EldaZaBackground(modifier = modifier.testTag("onboarding_profile")) {
        // Modifier order matters. The status bar, navigation bar and keyboard insets are applied
        // before verticalScroll, so content scrolls inside the safe area and the name field can be
        // scrolled above the keyboard. The content padding comes after the scroll, so it moves
        // with the content.
        Column(
            modifier =
                Modifier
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
                text = stringResource(R.string.onboarding_profile_title),
                style = TypeTokens.h2,
                color = colors.textPrimary,
            )
            Text(
                text = stringResource(R.string.onboarding_profile_body),
                style = TypeTokens.body,
                color = colors.textSecondary,
            )
            OnboardingNameField(
                value = state.displayName,
                onValueChange = viewModel::onNameChange,
                error = state.nameError,
                enabled = enabled,
            )
            Text(
                text = stringResource(R.string.onboarding_locale_label),
                style = TypeTokens.body,
                color = colors.textPrimary,
            )
            // Only "es-CO" has its own label. Any other code in AllowedLocales falls into the else
            // branch and shows the generic Spanish label, so a newly allowed locale needs its own
            // branch here to be told apart.
            ProfileRules.AllowedLocales.forEach { locale ->
                val label =
                    when (locale) {
                        "es-CO" -> stringResource(R.string.onboarding_locale_es_co)
                        else -> stringResource(R.string.onboarding_locale_es)
                    }
                // The whole row is the selectable target with the RadioButton role. Tapping the
                // text selects the locale, and accessibility services see one radio item per
                // locale.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .selectable(
                                selected = locale == state.locale,
                                onClick = { viewModel.onLocaleChange(locale) },
                                role = Role.RadioButton,
                                enabled = enabled,
                            ).padding(vertical = SpacingTokens.xs)
                            .testTag("profile_locale_$locale"),
                ) {
                    // onClick is null so the button does not take clicks itself and leaves them to
                    // the row's selectable. Its selected flag must match the row's so both show
                    // the same choice.
                    RadioButton(
                        selected = locale == state.locale,
                        onClick = null,
                        enabled = enabled,
                    )
                    Text(
                        text = label,
                        style = TypeTokens.body,
                        color = colors.textPrimary,
                    )
                }
            }
            // Nothing is drawn when message is null, so the column shrinks back once the view
            // model clears the error.
            state.message?.let { message ->
                Text(
                    text = onboardingMessageText(message),
                    style = TypeTokens.body,
                    color = colors.danger,
                    modifier = Modifier.testTag("onboarding_profile_error"),
                )
            }
            Spacer(modifier = Modifier.height(SpacingTokens.sm))
            // The label changes to the submitting text while a request runs. The button is
            // disabled at the same time, so the label is feedback only.
            EldaZaPrimaryButton(
                text = if (state.submitting) stringResource(R.string.auth_submitting) else stringResource(R.string.onboarding_continue),
                onClick = viewModel::submit,
                enabled = enabled,
                modifier = Modifier.fillMaxWidth().testTag("profile_setup_submit"),
            )
            // Logout is disabled during submission too, so the user cannot leave the screen while
            // a submit is in progress.
            EldaZaSecondaryButton(
                text = stringResource(R.string.profile_logout),
                onClick = onLogout,
                enabled = enabled,
                modifier = Modifier.fillMaxWidth().testTag("onboarding_logout"),
            )
        }
    }
}

/**
 * The error flag controls both the supporting text and isError. When true, the helper text is
 * replaced by the error text in the danger colour. When false, the helper text stays visible under
 * the field.
 */
@Composable
private fun OnboardingNameField(
    value: String,
    onValueChange: (String) -> Unit,
    error: Boolean,
    enabled: Boolean,
) {
    val colors = EldaZaTheme.colors
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth().testTag("profile_display_name"),
        enabled = enabled,
        singleLine = true,
        label = { Text(stringResource(R.string.onboarding_name_label)) },
        supportingText = {
            Text(
                text = if (error) stringResource(R.string.onboarding_name_error) else stringResource(R.string.onboarding_name_helper),
                color = if (error) colors.danger else colors.textSecondary,
            )
        },
        isError = error,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
    )
}

/**
 * This must be composable because stringResource reads resources from the composition. The when
 * has no else branch, so adding a new OnboardingUserMessage case stops it compiling until a string
 * is mapped here.
 */
@Composable
fun onboardingMessageText(message: OnboardingUserMessage): String =
    when (message) {
        OnboardingUserMessage.Network -> stringResource(R.string.onboarding_error_network)
        OnboardingUserMessage.Session -> stringResource(R.string.onboarding_error_session)
        OnboardingUserMessage.Unknown -> stringResource(R.string.onboarding_error_unknown)
    }
