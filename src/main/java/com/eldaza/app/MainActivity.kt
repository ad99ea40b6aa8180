/*
 * Hosts the Compose UI. On creation it enables edge-to-edge drawing, takes the dependency
 * container built by the application, and sets EldaZaApp as the content, passing it a subset of
 * the container's services.
 */
package com.eldaza.app

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContent so the window draws behind the system bars, and EldaZaApp with
        // fillMaxSize then covers the whole window.
        enableEdgeToEdge()
        // Application.onCreate has already run, so container is set. The cast throws
        // ClassCastException if the application class is anything other than EldaZaApplication.
        val container = (application as EldaZaApplication).container
        // The container lives in the application object, so a recreated activity passes the same
        // repository and store instances to EldaZaApp instead of building new ones.
        setContent {
            EldaZaApp(
                appearanceStore = container.appearanceStore,
                sessionRepository = container.sessionRepository,
                onboardingCoordinator = container.onboardingCoordinator,
                profileRepository = container.profileRepository,
                consentRepository = container.consentRepository,
                ids = container.localIdGenerator,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
