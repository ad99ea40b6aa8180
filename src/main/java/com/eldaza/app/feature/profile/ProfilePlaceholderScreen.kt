/*
 * Renders the profile tab as one scrolling column that combines session state, the stored display
 * name and the current appearance preset. Two view models feed it: ProfileSessionViewModel
 * supplies the signed-in flag and performs sign-out, and ProfileHomeViewModel supplies profile
 * data. The privacy and logout controls show only while a session exists. Logout goes through a
 * confirmation dialog whose open flag is local saveable state, and the appearance card hands
 * navigation back to the caller.
 */
package com.eldaza.app.feature.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.eldaza.app.R
import com.eldaza.app.core.auth.SessionRepository
import com.eldaza.app.core.designsystem.component.EldaZaEmptyState
import com.eldaza.app.core.designsystem.component.EldaZaMetricCard
import com.eldaza.app.core.designsystem.component.EldaZaSecondaryButton
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.theme.VisualPreset
import com.eldaza.app.core.designsystem.token.IconSemantics
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.profile.ProfileRepository
import com.eldaza.app.core.ui.MockDataLabel
import com.eldaza.app.feature.auth.ProfileSessionViewModel
import com.eldaza.app.feature.auth.authViewModelFactory

/**
 * Navigation is left to the caller through the two callbacks, and the repositories are only used
 * to build the view models.
 */
@Composable
fun ProfilePlaceholderScreen(
    onOpenAppearance: () -> Unit,
    onOpenPrivacy: () -> Unit,
    sessionRepository: SessionRepository,
    profileRepository: ProfileRepository,
    modifier: Modifier = Modifier,
) {
    // viewModel() returns the instance already stored for this type in the current
    // ViewModelStoreOwner, so the factory lambda runs only on first creation. A different
    // repository passed on a later recomposition is not picked up.
    val sessionViewModel: ProfileSessionViewModel =
        viewModel(
            factory = authViewModelFactory { ProfileSessionViewModel(sessionRepository) },
        )
    val profileViewModel: ProfileHomeViewModel =
        viewModel(
            factory = authViewModelFactory { ProfileHomeViewModel(profileRepository) },
        )
    // Collection pauses while the lifecycle is below STARTED, so sign-in changes made in the
    // background appear when the screen returns.
    val signedIn by sessionViewModel.signedIn.collectAsStateWithLifecycle()
    val profile by profileViewModel.state.collectAsStateWithLifecycle()
    // Saveable, so an open logout dialog stays open across configuration changes and saved-state
    // restoration.
    var confirmLogout by rememberSaveable { mutableStateOf(false) }

    // The when is used as an expression with no else branch, so adding a VisualPreset value breaks
    // compilation until it gets a label here.
    val presetLabel: String =
        when (EldaZaTheme.appearance.preset) {
            VisualPreset.NaturalezaBrisa -> stringResource(R.string.appearance_preset_brisa)
            VisualPreset.EcoFlow -> stringResource(R.string.appearance_preset_eco)
            VisualPreset.Amanecer -> stringResource(R.string.appearance_preset_amanecer)
            VisualPreset.VerdeCieloAmbar -> stringResource(R.string.appearance_preset_verde_cielo)
        }

    // Scroll is applied before padding, so the padding scrolls with the content instead of staying
    // fixed around the viewport.
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(SpacingTokens.md),
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.md),
    ) {
        MockDataLabel()
        EldaZaEmptyState(
            title = stringResource(R.string.profile_title),
            body = stringResource(R.string.profile_body),
        )
        // Trimming stops blank names from showing a card. "  x  " becomes "x" and is shown, while
        // null or "   " becomes "" and the card is skipped.
        val displayName = profile.displayName?.trim().orEmpty()
        if (displayName.isNotEmpty()) {
            EldaZaMetricCard(
                title = stringResource(R.string.profile_display_name_title),
                metric = displayName,
                supporting = stringResource(R.string.profile_display_name_supporting),
                icon = IconSemantics.profile,
            )
        }
        // These controls exist only when signed in, so the test tags below are missing from the
        // tree when signed out.
        if (signedIn) {
            EldaZaMetricCard(
                title = stringResource(R.string.profile_session_title),
                metric = stringResource(R.string.profile_session_signed_in),
                supporting = stringResource(R.string.profile_session_supporting),
                icon = IconSemantics.profile,
            )
            EldaZaSecondaryButton(
                text = stringResource(R.string.privacy_open),
                onClick = onOpenPrivacy,
                modifier = Modifier.fillMaxWidth().testTag("profile_privacy"),
            )
            // This button only raises the confirmation flag. Sign-out itself happens in the
            // dialog's confirm action.
            EldaZaSecondaryButton(
                text = stringResource(R.string.profile_logout),
                onClick = { confirmLogout = true },
                modifier = Modifier.fillMaxWidth().testTag("profile_logout"),
            )
        }
        // Unlike the cards above, this one is always shown, and its action delegates to the
        // caller's appearance navigation.
        EldaZaMetricCard(
            title = stringResource(R.string.appearance_title),
            metric = presetLabel,
            supporting = stringResource(R.string.appearance_profile_row),
            actionLabel = stringResource(R.string.appearance_open),
            onAction = onOpenAppearance,
            icon = IconSemantics.settings,
        )
    }

    // The dialog is declared outside the Column, so it opens in its own window and is not affected
    // by the column's scroll or padding.
    if (confirmLogout) {
        // Back presses and outside taps only clear the flag. Confirm clears the flag first and
        // then calls signOut(), which also removes the session-only cards on the next emission.
        AlertDialog(
            onDismissRequest = { confirmLogout = false },
            title = { Text(stringResource(R.string.profile_logout)) },
            text = { Text(stringResource(R.string.profile_logout_message)) },
            confirmButton = {
                TextButton(
                    onClick = {
                        confirmLogout = false
                        sessionViewModel.signOut()
                    },
                    modifier = Modifier.testTag("profile_logout_confirm"),
                ) {
                    Text(stringResource(R.string.profile_logout_confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { confirmLogout = false }) {
                    // Cancel behaves exactly like dismissing: it closes the dialog and leaves the
                    // session untouched.
                    Text(stringResource(R.string.profile_logout_cancel))
                }
            },
        )
    }
}
