package com.eldaza.app

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start: Robolectric, the app's host here, starts the stand-ins, launches MainActivity as the
 * manifest declares it and saves the first screen as target/screens/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest : AppJourney() {
    @Test
    fun startShowsWelcomeWithoutASavedSession() {
        compose.waitForText(R.string.auth_welcome_slogan)
        compose.onNodeWithText(compose.activity.getString(R.string.auth_cta_create_account)).assertExists()
        compose.onNodeWithContentDescription(compose.activity.getString(R.string.logo_cd)).assertExists()
        compose.saveScreenshot("start")
    }
}
