package com.eldaza.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The start job: the host launches MainActivity; the splash gives way to Welcome. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsWelcomeWithoutASavedSession() {
        compose.waitForText(R.string.auth_welcome_slogan)
        compose.onNodeWithText(compose.activity.getString(R.string.auth_cta_create_account)).assertExists()
        compose.onNodeWithContentDescription(compose.activity.getString(R.string.logo_cd)).assertExists()
        compose.saveScreenshot("start")
    }
}
