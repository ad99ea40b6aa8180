/*
 * Runs onboarding under Robolectric for a freshly signed-in user: the profile step saves a display
 * name and locale, the consents step records each required consent, and then the shell opens. The
 * helpers follow that order: completeProfile ends on the consents screen and
 * acceptRequiredConsents submits it. Each test then checks the rows BackendStandIn keeps for the
 * user's e-mail, or fails one backend path to reach an error screen.
 */
package com.eldaza.app.feature.onboarding

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import com.eldaza.app.AppJourney
import com.eldaza.app.R
import com.eldaza.app.consent.wire
import com.eldaza.app.core.consent.PolicyCatalog
import com.eldaza.app.enter
import com.eldaza.app.saveScreenshot
import com.eldaza.app.signedInUser
import com.eldaza.app.string
import com.eldaza.app.tap
import com.eldaza.app.waitForTag
import com.eldaza.app.waitForText
import com.eldaza.stubs.BackendStandIn
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnboardingJourneyTest : AppJourney() {
    private val email = "ana@example.co"

    private fun completeProfile() {
        // The name is typed with spaces around it; the check below expects the saved display name
        // trimmed to Ana María.
        compose.enter("profile_display_name", "  Ana María ")
        compose.tap("profile_locale_es-CO")
        compose.tap("profile_setup_submit")
        compose.waitForTag("onboarding_consents")
    }

    private fun acceptRequiredConsents() {
        PolicyCatalog.requiredForReadyCore.forEach { compose.tap("consent_toggle_" + it.wireName) }
        compose.tap("consent_continue")
    }

    @Test
    fun profileSetupSavesNameAndLocaleThenAsksForConsents() {
        signedInUser(email)
        compose.tap("profile_setup_submit")
        compose.waitForText(R.string.onboarding_name_error)
        compose.onNodeWithTag("onboarding_profile").assertExists()
        completeProfile()
        val row = BackendStandIn.rowsOf("user_profiles", email).single()
        assertEquals("Ana María", row["display_name"]?.jsonPrimitive?.content)
        assertEquals("es-CO", row["locale"]?.jsonPrimitive?.content)
        compose.saveScreenshot("onboarding-consents")
    }

    @Test
    fun theRequiredConsentsAreRecordedThenTheShellOpens() {
        signedInUser(email)
        completeProfile()
        compose.onNodeWithTag("consent_continue").assertIsNotEnabled()
        compose.tap("consent_detail_" + PolicyCatalog.requiredForReadyCore.first().wireName)
        compose.onNodeWithTag("consent_detail_close").assertTextEquals(compose.string(R.string.nav_back))
        compose.tap("consent_detail_close")
        compose.onNodeWithTag("consent_detail_close").assertDoesNotExist()
        acceptRequiredConsents()
        compose.waitForTag("shell_home")
        val rows = BackendStandIn.rowsOf("consents", email)
        // Compared as sets, so the order of the writes does not matter, only that each required
        // consent type was recorded.
        assertEquals(PolicyCatalog.requiredForReadyCore.map { it.wireName }.toSet(), rows.map { it.wire("consent_type") }.toSet())
        rows.forEach {
            assertEquals(PolicyCatalog.CurrentVersion, it.wire("policy_version"))
            assertEquals("ONBOARDING", it.wire("source"))
        }
        compose.saveScreenshot("shell-home")
    }

    @Test
    fun aFailedConsentWriteShowsThePartialFailureAndAnotherTryOpensTheShell() {
        signedInUser(email)
        completeProfile()
        // The fault queue counts requests, so the first three calls to the RPC answer 500,
        // whichever tap makes them.
        BackendStandIn.fail("/rest/v1/rpc/record_consent", 500, times = 3)
        acceptRequiredConsents()
        compose.waitForText(R.string.onboarding_consents_partial)
        compose.onNodeWithTag("onboarding_consents").assertExists()
        compose.saveScreenshot("onboarding-consents-partial")
        compose.tap("consent_continue")
        compose.waitForTag("shell_home")
        assertEquals(3, BackendStandIn.rowsOf("consents", email).size)
    }

    @Test
    fun aFailedOnboardingLoadShowsRetryAndRetryReloads() {
        // One failure on the profiles path, matched without its query, makes only the first load
        // fail, so retry gets a normal answer.
        BackendStandIn.fail("/rest/v1/user_profiles", 500, times = 1)
        signedInUser(email)
        compose.waitForTag("onboarding_retry")
        compose.onNodeWithText(compose.string(R.string.onboarding_error_unknown)).assertExists()
        compose.saveScreenshot("onboarding-retry")
        compose.tap("onboarding_retry_action")
        compose.waitForTag("onboarding_profile")
    }
}
