/*
 * Shows an onboarding step where the user must tick every consent in
 * PolicyCatalog.requiredForReadyCore before continuing. State comes from ConsentViewModel's state
 * flow, collected with lifecycle awareness, and every action (toggle, open or close detail,
 * submit) goes back to the view model instead of being held in local Compose state. Each required
 * consent is drawn by ConsentRow, and a detail dialog appears whenever the state carries a
 * detailType. Localized titles, summaries and detail texts are picked per ConsentType by small
 * composable lookups.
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.eldaza.app.R
import com.eldaza.app.core.consent.ConsentType
import com.eldaza.app.core.consent.PolicyCatalog
import com.eldaza.app.core.designsystem.component.EldaZaBackground
import com.eldaza.app.core.designsystem.component.EldaZaPrimaryButton
import com.eldaza.app.core.designsystem.component.EldaZaSecondaryButton
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens

/** Onboarding step that collects the consents required for Ready Core. */
@Composable
fun PrivacyConsentScreen(
    viewModel: ConsentViewModel,
    onLogout: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val colors = EldaZaTheme.colors
    // While a submit is in flight, every row toggle, detail button, logout and continue button is
    // disabled, so state cannot change mid-request.
    val enabled = !state.submitting
    // A missing map entry counts the same as false. With three required types and two accepted,
    // this is false and continue stays disabled. If the required list were empty, all() would
    // return true.
    val allRequired = PolicyCatalog.requiredForReadyCore.all { state.accepted[it] == true }

    EldaZaBackground(modifier = modifier.testTag("onboarding_consents")) {
        // The system-bar and IME insets are applied before verticalScroll, so content scrolls
        // inside the safe area and the bottom buttons stay reachable with the keyboard open.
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
            Text(stringResource(R.string.onboarding_consents_title), color = colors.textPrimary, style = TypeTokens.h2)
            Text(stringResource(R.string.onboarding_consents_body), color = colors.textSecondary, style = TypeTokens.body)
            Text(
                stringResource(R.string.onboarding_legal_placeholder),
                color = colors.textSecondary,
                style = TypeTokens.caption,
                modifier = Modifier.testTag("consent_placeholder_mark"),
            )

            // Only required types get rows here. A type already in alreadyGranted is locked: its
            // checkbox cannot be changed, but its detail can still be opened.
            for (type in PolicyCatalog.requiredForReadyCore) {
                ConsentRow(
                    type = type,
                    accepted = state.accepted[type] == true,
                    locked = type in state.alreadyGranted,
                    enabled = enabled,
                    onToggle = { viewModel.onToggle(type, it) },
                    onOpenDetail = { viewModel.openDetail(type) },
                )
            }

            // The message is mapped to display text by onboardingMessageText and drawn in the
            // danger color. It can show together with the partial-failure text below.
            state.message?.let {
                Text(
                    onboardingMessageText(it),
                    color = colors.danger,
                    style = TypeTokens.body,
                    modifier = Modifier.testTag("onboarding_consents_error"),
                )
            }
            if (state.partialFailure) {
                Text(stringResource(R.string.onboarding_consents_partial), color = colors.danger, style = TypeTokens.body)
            }

            Spacer(Modifier.height(SpacingTokens.sm))
            // The label switches to the submitting text during a request. The button also needs
            // allRequired, so submit is reachable only once every required type is accepted.
            EldaZaPrimaryButton(
                text = if (state.submitting) stringResource(R.string.auth_submitting) else stringResource(R.string.onboarding_continue),
                onClick = viewModel::submit,
                enabled = enabled && allRequired,
                modifier = Modifier.fillMaxWidth().testTag("consent_continue"),
            )
            EldaZaSecondaryButton(
                text = stringResource(R.string.profile_logout),
                onClick = onLogout,
                enabled = enabled,
                modifier = Modifier.fillMaxWidth().testTag("onboarding_logout"),
            )
        }
    }

    // The dialog sits outside the background Column, so it overlays the whole screen. Both outside
    // dismissal and the back button call closeDetail, which is expected to clear detailType and
    // close it.
    state.detailType?.let { type ->
        AlertDialog(
            onDismissRequest = viewModel::closeDetail,
            title = { Text(consentTitle(type)) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(SpacingTokens.sm)) {
                    Text(consentDetail(type))
                    // The shown version comes from PolicyCatalog.versionFor, so the text matches
                    // the catalog rather than a value held in the state.
                    Text(stringResource(R.string.onboarding_consent_version, PolicyCatalog.versionFor(type)))
                    Text(stringResource(R.string.onboarding_legal_placeholder))
                }
            },
            confirmButton = {
                TextButton(onClick = viewModel::closeDetail, modifier = Modifier.testTag("consent_detail_close")) {
                    Text(stringResource(R.string.nav_back))
                }
            },
        )
    }
}

@Composable
private fun ConsentRow(
    type: ConsentType,
    accepted: Boolean,
    locked: Boolean,
    enabled: Boolean,
    onToggle: (Boolean) -> Unit,
    onOpenDetail: () -> Unit,
) {
    val colors = EldaZaTheme.colors
    Column(
        modifier = Modifier.fillMaxWidth().testTag("consent_row_" + type.wireName),
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.xs),
    ) {
        // Toggleable on the whole Row makes a tap anywhere on the title or summary flip the
        // consent. It also gives accessibility services one element with the checkbox role.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .toggleable(
                    value = accepted,
                    enabled = enabled && !locked,
                    role = Role.Checkbox,
                    onValueChange = onToggle,
                )
                .testTag("consent_toggle_" + type.wireName),
            horizontalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
        ) {
            // onCheckedChange is null, so the Checkbox only draws the state and does not take
            // clicks itself. This avoids a second handler firing alongside the row's toggleable.
            Checkbox(checked = accepted, onCheckedChange = null, enabled = enabled && !locked)
            Column(modifier = Modifier.weight(1f)) {
                Text(consentTitle(type), color = colors.textPrimary, style = TypeTokens.title)
                Text(consentSummary(type), color = colors.textSecondary, style = TypeTokens.body)
            }
        }
        // This button checks only enabled, not locked, so already-granted consents can still be
        // read.
        TextButton(onClick = onOpenDetail, enabled = enabled, modifier = Modifier.testTag("consent_detail_" + type.wireName)) {
            Text("view", color = EldaZaTheme.colors.accentCalm, style = TypeTokens.label)
        }
    }
}

@Composable
fun consentTitle(type: ConsentType): String = when (type) {
    ConsentType.PrivacyPolicy -> stringResource(R.string.consent_privacy_title)
    ConsentType.TermsOfUse -> stringResource(R.string.consent_terms_title)
    ConsentType.EmergencyFeatures -> stringResource(R.string.consent_emergency_title)
    ConsentType.Location -> stringResource(R.string.consent_location_title)
    ConsentType.VoiceMicrophone -> stringResource(R.string.consent_voice_title)
    ConsentType.NotificationMonitoringExperimental -> stringResource(R.string.consent_nls_title)
}

@Composable
private fun consentSummary(type: ConsentType): String = when (type) {
    ConsentType.PrivacyPolicy -> stringResource(R.string.consent_privacy_summary)
    ConsentType.TermsOfUse -> stringResource(R.string.consent_terms_summary)
    ConsentType.EmergencyFeatures -> stringResource(R.string.consent_emergency_summary)
    else -> stringResource(R.string.consent_optional_later)
}

@Composable
private fun consentDetail(type: ConsentType): String = when (type) {
    ConsentType.PrivacyPolicy -> stringResource(R.string.consent_privacy_detail)
    ConsentType.TermsOfUse -> stringResource(R.string.consent_terms_detail)
    ConsentType.EmergencyFeatures -> stringResource(R.string.consent_emergency_detail)
    else -> stringResource(R.string.consent_optional_later)
}
