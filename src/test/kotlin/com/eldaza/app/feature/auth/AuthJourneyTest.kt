package com.eldaza.app.feature.auth

import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import com.eldaza.app.AppJourney
import com.eldaza.app.R
import com.eldaza.app.appContainer
import com.eldaza.app.core.auth.FileEncryptedSessionStore
import com.eldaza.app.core.auth.SessionState
import com.eldaza.app.enter
import com.eldaza.app.onboardedUser
import com.eldaza.app.registeredUser
import com.eldaza.app.relaunch
import com.eldaza.app.saveScreenshot
import com.eldaza.app.string
import com.eldaza.app.tap
import com.eldaza.app.tapTab
import com.eldaza.app.waitForTag
import com.eldaza.app.waitForText
import com.eldaza.stubs.BackendStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AuthJourneyTest : AppJourney() {
    /**
     * Resolves the same directory and file name constant the session store uses, so tests can
     * check that the file exists and read or change its bytes without going through the store.
     */
    private fun sessionFile() = File(RuntimeEnvironment.getApplication().noBackupFilesDir, FileEncryptedSessionStore.FileName)

    /**
     * Types the three register fields and submits without waiting, so each caller waits for the
     * errors or the screen the submit should bring.
     */
    private fun fillRegister(email: String, password: String, confirm: String) {
        compose.enter("register_email", email)
        compose.enter("register_password", password)
        compose.enter("register_confirm", confirm)
        compose.tap("register_submit")
    }

    /**
     * Starts on the welcome screen and returns only once the onboarding profile screen shows, so
     * callers continue from there.
     */
    private fun signIn(email: String, password: String) {
        compose.tap("welcome_have_account")
        compose.enter("login_email", email)
        compose.enter("login_password", password)
        compose.tap("login_submit")
        compose.waitForTag("onboarding_profile")
    }

    private fun assertShown(resId: Int) {
        compose.waitForText(resId)
        compose.onNodeWithText(compose.string(resId)).assertExists()
    }

    @Test
    fun welcomeOpensRegisterAndLogin() {
        compose.tap("welcome_create_account")
        compose.waitForTag("auth_register")
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.tap("welcome_have_account")
        compose.waitForTag("auth_login")
    }

    @Test
    fun registerChecksEachFieldThenSignsIn() {
        compose.tap("welcome_create_account")
        fillRegister("", "", "")
        assertShown(R.string.auth_error_email_required)
        assertShown(R.string.auth_error_password_required)
        // Each field now breaks a different rule: the address has no @, corta has five characters
        // and is expected to be under the minimum, and otra differs from the password.
        fillRegister("ana-at-example", "corta", "otra")
        assertShown(R.string.auth_error_email_invalid)
        assertShown(R.string.auth_error_password_too_short)
        assertShown(R.string.auth_error_password_mismatch)
        fillRegister("ana@example.co", "clave-segura-1", "clave-segura-1")
        compose.waitForTag("onboarding_profile")
        assertTrue(sessionFile().exists())
        compose.saveScreenshot("register-signed-in")
    }

    @Test
    fun registerWithEmailConfirmationWaitsForVerification() {
        BackendStandIn.emailConfirmation = true
        compose.tap("welcome_create_account")
        fillRegister("ana@example.co", "clave-segura-1", "clave-segura-1")
        compose.waitForTag("auth_pending")
        compose.saveScreenshot("register-pending")
        compose.tap("pending_go_login")
        compose.enter("login_email", "ana@example.co")
        compose.enter("login_password", "clave-segura-1")
        compose.tap("login_submit")
        compose.waitForTag("login_form_error")
        BackendStandIn.confirmEmail("ana@example.co")
        compose.tap("login_submit")
        compose.waitForTag("onboarding_profile")
    }

    @Test
    fun loginShowsTheMappedMessageThenSignsIn() {
        val (email, password) = registeredUser()
        compose.tap("welcome_have_account")
        compose.tap("login_submit")
        assertShown(R.string.auth_error_email_required)
        compose.enter("login_email", email)
        compose.enter("login_password", "no-es-la-clave")
        compose.tap("login_submit")
        assertShown(R.string.auth_error_invalid_credentials)
        compose.saveScreenshot("login-wrong-password")
        compose.enter("login_password", password)
        compose.tap("login_submit")
        compose.waitForTag("onboarding_profile")
    }

    @Test
    fun forgotPasswordSendsTheGenericMessageAndKeepsNetworkFailuresOnTheForm() {
        compose.tap("welcome_have_account")
        compose.tap("login_forgot")
        compose.enter("reset_email", "no-es-correo")
        compose.tap("reset_submit")
        assertShown(R.string.auth_error_email_invalid)
        BackendStandIn.stop()
        compose.enter("reset_email", "quien@example.co")
        compose.tap("reset_submit")
        assertShown(R.string.auth_error_network)
        compose.onNodeWithTag("auth_reset").assertExists()
        BackendStandIn.start()
        compose.tap("reset_submit")
        compose.waitForTag("reset_sent")
        assertShown(R.string.auth_reset_sent)
        compose.saveScreenshot("reset-sent")
        // requests holds the method, the path and any query, so this exact entry also expects the
        // recover call to carry no query string.
        assertTrue("POST /auth/v1/recover" in BackendStandIn.requests)
    }

    @Test
    fun theSessionIsKeptAcrossLaunchesAndATamperedFileSignsOut() {
        val (email, password) = registeredUser()
        signIn(email, password)
        assertFalse(String(sessionFile().readBytes(), Charsets.ISO_8859_1).contains("rt-"))

        var scenario = relaunch(compose.activityRule.scenario)
        compose.waitForTag("onboarding_profile")
        assertTrue(appContainer.sessionRepository.state.value is SessionState.SignedIn)

        val bytes = sessionFile().readBytes()
        // XOR with 0x55 changes the last byte whatever its value, so the file no longer holds what
        // the store wrote; the app is expected to sign out and delete it.
        bytes[bytes.size - 1] = (bytes[bytes.size - 1].toInt() xor 0x55).toByte()
        sessionFile().writeBytes(bytes)
        scenario = relaunch(scenario)
        compose.waitForTag("auth_welcome")
        assertFalse(sessionFile().exists())
        scenario.close()
    }

    @Test
    fun aSessionCloseToExpiryIsRefreshedBeforeItExpires() {
        // With a 31 s token and a refresh 30 s before expiry, the refresh is due about one second
        // after sign-in, well inside the 10 s wait below.
        BackendStandIn.accessTokenSeconds = 31 // the scheduler refreshes 30 s before expiry
        val (email, password) = registeredUser()
        signIn(email, password)
        compose.waitUntil(10_000) { "POST /auth/v1/token?grant_type=refresh_token" in BackendStandIn.requests }
        compose.waitUntil(5_000) { appContainer.sessionRepository.state.value is SessionState.SignedIn }
    }

    @Test
    fun signingOutFromOnboardingReturnsToWelcomeAndClearsTheSession() {
        compose.tap("welcome_create_account")
        fillRegister("ana@example.co", "clave-segura-1", "clave-segura-1")
        compose.tap("onboarding_logout")
        compose.waitForTag("auth_welcome")
        assertFalse(sessionFile().exists())
        assertEquals(SessionState.SignedOut, appContainer.sessionRepository.state.value)
    }

    @Test
    fun signingOutFromProfileAsksForConfirmationThenReturnsToWelcome() {
        onboardedUser()
        compose.waitForTag("shell_home")
        compose.tapTab(R.string.nav_profile)
        compose.tap("profile_logout")
        compose.tap("profile_logout_confirm")
        compose.waitForTag("auth_welcome")
        assertFalse(sessionFile().exists())
        assertTrue(BackendStandIn.requests.any { it.startsWith("POST /auth/v1/logout") })
    }
}
