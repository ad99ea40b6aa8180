/*
 * Composable auth text fields for email and password input, with error messages shown beneath
 * them. Each public field takes the current value and an optional AuthUserMessage from its caller,
 * so the caller owns all state. The field turns the message into localized text through
 * authUserMessageText and passes the result to the private AuthOutlinedField. That shared field
 * handles the error state, the helper text, accessibility semantics and theme colors.
 */
package com.eldaza.app.feature.auth

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.error
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.eldaza.app.R
import com.eldaza.app.core.auth.AuthUserMessage
import com.eldaza.app.core.designsystem.component.EldaZaIconButton
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.TypeTokens

/**
 * A when used as an expression must cover every case, and there is no else branch here. So any new
 * AuthUserMessage value will not compile until it gets a branch here. It is composable because
 * stringResource reads resources from the current composition.
 */
@Composable
fun authUserMessageText(message: AuthUserMessage): String = when (message) {
    AuthUserMessage.InvalidCredentials -> stringResource(R.string.auth_error_invalid_credentials)
    AuthUserMessage.Network -> stringResource(R.string.auth_error_network)
    AuthUserMessage.Unconfigured -> stringResource(R.string.auth_error_unconfigured)
    AuthUserMessage.SessionError -> stringResource(R.string.auth_error_session)
    AuthUserMessage.UnknownSafeError -> stringResource(R.string.auth_error_unknown)
    AuthUserMessage.WeakPassword -> stringResource(R.string.auth_error_weak_password)
    AuthUserMessage.EmailRequired -> stringResource(R.string.auth_error_email_required)
    AuthUserMessage.EmailInvalid -> stringResource(R.string.auth_error_email_invalid)
    AuthUserMessage.PasswordRequired -> stringResource(R.string.auth_error_password_required)
    AuthUserMessage.PasswordTooShort -> stringResource(R.string.auth_error_password_too_short)
    AuthUserMessage.PasswordMismatch -> stringResource(R.string.auth_error_password_mismatch)
    AuthUserMessage.ResetSent -> stringResource(R.string.auth_reset_sent)
}

@Composable
fun AuthEmailField(
    value: String,
    onValueChange: (String) -> Unit,
    error: AuthUserMessage?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    imeAction: ImeAction = ImeAction.Next,
    onImeAction: () -> Unit = {},
    testTag: String = "auth_email",
) {
    // A null error gives a null errorText, which leaves the shared field out of its error state.
    val errorText = error?.let { authUserMessageText(it) }
    // The test tag is chained after the caller's modifier, so callers can pass their own tag to
    // tell two email fields apart. KeyboardActions with a single lambda runs onImeAction for any
    // IME action the keyboard sends. imeAction only picks which key is shown.
    AuthOutlinedField(
        value = value,
        onValueChange = onValueChange,
        label = stringResource(R.string.auth_email_label),
        modifier = modifier.testTag(testTag),
        errorText = errorText,
        enabled = enabled,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Email,
            imeAction = imeAction,
        ),
        keyboardActions = KeyboardActions { onImeAction() },
    )
}

/**
 * Both the password text and whether it is visible are hoisted to the caller. Tapping the trailing
 * button only calls onToggleVisible, and the field reveals the text only once the caller passes
 * visible = true.
 */
@Composable
fun AuthPasswordField(
    value: String,
    onValueChange: (String) -> Unit,
    visible: Boolean,
    onToggleVisible: () -> Unit,
    error: AuthUserMessage?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: String = stringResource(R.string.auth_password_label),
    helper: String? = null,
    imeAction: ImeAction = ImeAction.Done,
    onImeAction: () -> Unit = {},
    testTag: String = "auth_password",
) {
    // This maps the error exactly as in AuthEmailField.
    val errorText = error?.let { authUserMessageText(it) }
    // The content description names the action the button will take, not the current state. When
    // the password is visible, the button is announced as hiding it.
    val visibilityCd = if (visible) {
        stringResource(R.string.auth_hide_password_cd)
    } else {
        stringResource(R.string.auth_show_password_cd)
    }
    // The helper text is dropped whenever there is an error. For example, a helper about minimum
    // length plus PasswordTooShort shows only the error string. PasswordVisualTransformation masks
    // what is displayed, but value still holds the plain text.
    AuthOutlinedField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        modifier = modifier.testTag(testTag),
        errorText = errorText,
        helperText = helper.takeIf { errorText == null },
        enabled = enabled,
        visualTransformation = if (visible) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Password,
            imeAction = imeAction,
        ),
        keyboardActions = KeyboardActions { onImeAction() },
        trailing = {
            EldaZaIconButton(
                onClick = onToggleVisible,
                contentDescription = visibilityCd,
                enabled = enabled,
            ) {
                // The icon has no description of its own because the enclosing button already
                // carries visibilityCd. This way, screen readers announce the control only once.
                Icon(
                    imageVector = if (visible) Icons.Outlined.VisibilityOff else Icons.Outlined.Visibility,
                    contentDescription = null,
                )
            }
        },
    )
}

/**
 * Every auth field is drawn here as a full-width, single-line OutlinedTextField. Error styling
 * turns on only when errorText is non-null.
 */
@Composable
private fun AuthOutlinedField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    errorText: String? = null,
    helperText: String? = null,
    enabled: Boolean = true,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailing: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    val colors = EldaZaTheme.colors
    // Error text takes priority over helper text. If both are null, supportingText becomes null
    // and the slot is left out entirely.
    val supporting = errorText ?: helperText
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .fillMaxWidth()
            .semantics {
                // This exposes the error message in accessibility semantics, so screen readers
                // report the field as invalid along with the reason. With no error, nothing is
                // set.
                if (errorText != null) error(errorText)
            },
        enabled = enabled,
        label = { Text(label, style = TypeTokens.body) },
        trailingIcon = trailing,
        supportingText = supporting?.let {
            {
                // The text color follows whichever string was chosen: danger for an error, and
                // textSecondary for helper text.
                Text(
                    text = it,
                    color = if (errorText != null) colors.danger else colors.textSecondary,
                    style = TypeTokens.caption,
                )
            }
        },
        isError = errorText != null,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = colors.textPrimary,
            unfocusedTextColor = colors.textPrimary,
            focusedContainerColor = colors.surface,
            unfocusedContainerColor = colors.surface,
            cursorColor = colors.primary,
            errorSupportingTextColor = colors.danger,
            focusedBorderColor = colors.primary,
            unfocusedBorderColor = colors.secondaryStrong,
            errorBorderColor = colors.danger,
            focusedLabelColor = colors.primary,
            unfocusedLabelColor = colors.textSecondary,
            errorLabelColor = colors.danger,
        ),
    )
}
