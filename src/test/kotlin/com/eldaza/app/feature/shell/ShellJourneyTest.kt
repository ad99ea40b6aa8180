/*
 * Runs journeys through the shell that follows onboarding under Robolectric: moving between tabs
 * and the rescue screen, the profile and privacy screens fed from BackendStandIn, and appearance
 * presets that must survive a relaunch. openShell and back are the shared steps. storedPreset
 * reads the saved appearance straight from the store rather than from the screen. The file-level
 * onAllNodesWithText lets waitUntil poll for text without failing while it is absent.
 */
package com.eldaza.app.feature.shell

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.eldaza.app.AppJourney
import com.eldaza.app.R
import com.eldaza.app.appContainer
import com.eldaza.app.core.designsystem.theme.VisualPreset
import com.eldaza.app.onboardedUser
import com.eldaza.app.relaunch
import com.eldaza.app.saveScreenshot
import com.eldaza.app.string
import com.eldaza.app.tap
import com.eldaza.app.tapTab
import com.eldaza.app.tapText
import com.eldaza.app.waitForTag
import com.eldaza.app.waitForText
import com.eldaza.stubs.BackendStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShellJourneyTest : AppJourney() {
    private fun openShell() {
        onboardedUser()
        compose.waitForTag("shell_home")
    }

    /**
     * Sends a system back through the activity's dispatcher; the tests use it to leave the rescue
     * and appearance screens.
     */
    private fun back() = compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /**
     * runBlocking takes the first value of the appearance flow, so it reports what is saved, not
     * what is drawn.
     */
    private fun storedPreset() = runBlocking { appContainer.appearanceStore.appearanceFlow.first().preferences.preset }

    @Test
    fun tabsRescueEmergencyAndSnackbars() {
        openShell()
        compose.onNodeWithText(compose.string(R.string.dashboard_greeting, "José")).assertExists()
        // The home node is scrolled until the node with this description is shown, so the click
        // below reaches a composed node.
        compose.onNodeWithTag("shell_home").performScrollToNode(hasContentDescription(compose.string(R.string.dashboard_humanitarian_cd)))
        compose.onNodeWithContentDescription(compose.string(R.string.dashboard_humanitarian_cd)).performClick()
        compose.waitForText(R.string.dashboard_humanitarian_soon)
        compose.onNodeWithContentDescription(compose.string(R.string.dashboard_notifications_cd)).performClick()
        compose.waitForText(R.string.dashboard_notifications_soon)

        compose.onNodeWithTag("shell_home").performScrollToNode(hasText(compose.string(R.string.home_open_rescue)))
        compose.tapText(R.string.home_open_rescue)
        compose.waitForText(R.string.rescue_body)
        back()
        compose.waitForTag("shell_home")

        compose.tapTab(R.string.nav_preparation)
        compose.waitForText(R.string.preparation_body)
        compose.tapTab(R.string.nav_family)
        compose.waitForText(R.string.family_body)
        compose.tapTab(R.string.nav_emergency)
        compose.waitForText(R.string.emergency_preview_status)
        compose.saveScreenshot("shell-emergency")
        compose.tapText(R.string.emergency_open_rescue)
        compose.waitForText(R.string.rescue_body)
        back()
        compose.waitForText(R.string.emergency_preview_status)
        compose.tapTab(R.string.nav_home)
        compose.waitForTag("shell_home")
    }

    @Test
    fun profileShowsBackendNameSessionAndPresetThenPrivacyShowsConsents() {
        openShell()
        compose.tapTab(R.string.nav_profile)
        compose.waitForText(R.string.profile_session_signed_in)
        // The name comes from the backend, so the test polls for it for up to 15 s instead of
        // asserting at once.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Ana María").isNotEmpty() }
        compose.onNodeWithText(compose.string(R.string.appearance_preset_brisa)).assertExists()
        compose.saveScreenshot("profile")

        compose.tap("profile_privacy")
        compose.waitForTag("privacy_status")
        // The count must be exactly three, so one granted label more or fewer keeps the wait going
        // until it times out.
        compose.waitUntil(15_000) { compose.onAllNodesWithText(compose.string(R.string.privacy_status_granted)).size == 3 }
        compose.saveScreenshot("privacy")
    }

    @Test
    fun privacyShowsItsFailureStateWhenConsentsCannotBeRead() {
        openShell()
        // With no count given the fault never runs out, so every later read of consents answers
        // 500; it is set after openShell so onboarding has already finished.
        BackendStandIn.fail("/rest/v1/consents", 500)
        compose.tapTab(R.string.nav_profile)
        compose.tap("profile_privacy")
        compose.waitForText(R.string.onboarding_error_network)
        compose.onNodeWithText(compose.string(R.string.privacy_status_granted)).assertDoesNotExist()
    }

    @Test
    fun appearanceChangesApplyAtOnceAreSavedAndComeBackAtTheNextStart() {
        openShell()
        compose.tapTab(R.string.nav_profile)
        compose.tapText(R.string.appearance_open)
        compose.waitForText(R.string.appearance_preset_title)
        compose.tapText(R.string.appearance_preset_amanecer)
        // The choice is saved asynchronously, so the store is polled until it holds Amanecer.
        compose.waitUntil(5_000) { storedPreset() == VisualPreset.Amanecer }
        compose.saveScreenshot("appearance-amanecer")
        back()
        compose.waitForText(R.string.appearance_preset_amanecer)

        // After the relaunch the profile must show Amanecer again, which it can only get from the
        // saved appearance.
        val scenario = relaunch(compose.activityRule.scenario)
        compose.waitForTag("shell_home")
        compose.tapTab(R.string.nav_profile)
        compose.waitForText(R.string.appearance_preset_amanecer)
        compose.tapText(R.string.appearance_open)
        compose.waitForText(R.string.appearance_preset_title)
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(compose.string(R.string.appearance_reset)))
        compose.onNodeWithText(compose.string(R.string.appearance_reset)).performClick()
        // Reset is expected to bring back NaturalezaBrisa, the preset the profile showed before
        // any change.
        compose.waitUntil(5_000) { storedPreset() == VisualPreset.NaturalezaBrisa }
        scenario.close()
    }
}

/**
 * fetchSemanticsNodes returns an empty list when nothing matches instead of failing, which lets
 * waitUntil conditions count matches and poll.
 */
private fun androidx.compose.ui.test.junit4.AndroidComposeTestRule<*, *>.onAllNodesWithText(text: String) =
    onAllNodes(hasText(text)).fetchSemanticsNodes()

