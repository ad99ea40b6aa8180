/*
 * Shows one status card per consent type the catalog lists, with required types first and optional
 * types after. The screen gets a view model built around the given repository and collects its
 * state in a lifecycle-aware way. For each type it picks at most one record from the loaded list.
 * The card compares that record with the catalog's current policy version to choose its status
 * text.
 */
package com.eldaza.app.feature.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.eldaza.app.R
import com.eldaza.app.core.consent.ConsentRecord
import com.eldaza.app.core.consent.ConsentRepository
import com.eldaza.app.core.consent.ConsentType
import com.eldaza.app.core.consent.PolicyCatalog
import com.eldaza.app.core.designsystem.component.EldaZaMetricCard
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.IconSemantics
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens
import com.eldaza.app.feature.auth.authViewModelFactory
import com.eldaza.app.feature.onboarding.consentTitle

@Composable
fun PrivacyStatusScreen(consentRepository: ConsentRepository, modifier: Modifier = Modifier) {
    // viewModel returns the instance already held by the owner, so this factory lambda runs only
    // when none exists; a different repository passed on recomposition is not used.
    val vm: PrivacyStatusViewModel = viewModel(factory = authViewModelFactory { PrivacyStatusViewModel(consentRepository) })
    val state by vm.state.collectAsStateWithLifecycle()
    val colors = EldaZaTheme.colors
    Column(
        modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(SpacingTokens.md)
            .testTag("privacy_status"),
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.md),
    ) {
        Text(stringResource(R.string.privacy_status_body), style = TypeTokens.body, color = colors.textSecondary)
        Text(stringResource(R.string.onboarding_legal_placeholder), style = TypeTokens.caption, color = colors.textSecondary)
        // The error text replaces the cards. While the first load runs there are no cards either;
        // a reload keeps the consents already shown.
        if (state.failed) Text(stringResource(R.string.onboarding_error_network), style = TypeTokens.body, color = colors.danger)
        // return@Column leaves only the content lambda, so the two intro texts above stay visible;
        // a failure hides the cards even when consents were loaded earlier.
        if (state.failed || (state.loading && state.consents.isEmpty())) return@Column
        // Prefer a granted record for the current policy version, else any record of that type.
        PolicyCatalog.requiredForReadyCore.forEach { type ->
            val record = state.consents.firstOrNull { it.type == type && it.granted && it.policyVersion == PolicyCatalog.versionFor(type) }
                ?: state.consents.firstOrNull { it.type == type }
            ConsentStatusCard(type, record)
        }
        // Optional types take the first record of their type with no version preference, and a
        // missing record reads as "later" rather than "missing".
        PolicyCatalog.optionalLater.forEach { type ->
            val record = state.consents.firstOrNull { it.type == type }
            ConsentStatusCard(type, record, optional = true)
        }
    }
}

@Composable
private fun ConsentStatusCard(type: ConsentType, record: ConsentRecord?, optional: Boolean = false) {
    val current = PolicyCatalog.versionFor(type)
    // The null branches come first, so record is smart-cast to non-null in the later branches; for
    // example, granted at version 2 while the catalog says 3 falls through to old_version.
    val status = when {
        record == null && optional -> stringResource(R.string.privacy_status_later)
        record == null -> stringResource(R.string.privacy_status_missing)
        record.granted && record.policyVersion == current -> stringResource(R.string.privacy_status_granted)
        record.granted -> stringResource(R.string.privacy_status_old_version)
        else -> stringResource(R.string.privacy_status_revoked)
    }
    EldaZaMetricCard(
        title = consentTitle(type),
        metric = status,
        supporting = stringResource(R.string.privacy_status_version, record?.policyVersion ?: current),
        modifier = Modifier.fillMaxWidth().testTag("privacy_row_${type.wireName}"),
        icon = IconSemantics.settings,
    )
}
