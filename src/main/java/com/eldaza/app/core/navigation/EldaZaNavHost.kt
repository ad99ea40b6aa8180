/*
 * Maps each EldaZaDestination route to its screen inside one Compose NavHost that opens on Home.
 * The caller supplies the repositories and the appearance controller, and each is handed only to
 * the screen that uses it, so the host keeps no state beyond the NavHostController. Screen
 * callbacks drive navigation: tab targets go through navigateToTab, while Rescue, Appearance and
 * Privacy are pushed with plain navigate. The humanitarian action is passed straight back out to
 * the caller.
 */
package com.eldaza.app.core.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.eldaza.app.core.auth.SessionRepository
import com.eldaza.app.core.consent.ConsentRepository
import com.eldaza.app.core.designsystem.theme.AppearanceController
import com.eldaza.app.core.profile.ProfileRepository
import com.eldaza.app.feature.emergency.EmergencyPlaceholderScreen
import com.eldaza.app.feature.family.FamilyPlaceholderScreen
import com.eldaza.app.feature.home.HomePlaceholderScreen
import com.eldaza.app.feature.preparation.PreparationPlaceholderScreen
import com.eldaza.app.feature.profile.AppearanceScreen
import com.eldaza.app.feature.profile.PrivacyStatusScreen
import com.eldaza.app.feature.profile.ProfilePlaceholderScreen
import com.eldaza.app.feature.rescue.RescuePlaceholderScreen

/**
 * The modifier only sizes the NavHost container, while contentPadding reaches screens only through
 * contentModifier, so padding lands inside each destination rather than around the host.
 */
@Composable
fun EldaZaNavHost(
    navController: NavHostController,
    contentPadding: PaddingValues,
    appearanceController: AppearanceController,
    sessionRepository: SessionRepository,
    profileRepository: ProfileRepository,
    consentRepository: ConsentRepository,
    onHumanitarianClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Applies the given content padding to every destination's root.
    val contentModifier = Modifier
        .fillMaxSize()
        .padding(contentPadding)

    // The start destination and the Home registration both read EldaZaDestination.Home.route, so
    // renaming that route changes both together.
    NavHost(
        navController = navController,
        startDestination = EldaZaDestination.Home.route,
        modifier = modifier.fillMaxSize(),
    ) {
        composable(EldaZaDestination.Home.route) {
            // Home is the only destination whose modifier carries the "shell_home" test tag.
            // Rescue is opened with navigate rather than navigateToTab, which stacks it above Home
            // so back returns here.
            HomePlaceholderScreen(
                onOpenPreparation = { navController.navigateToTab(EldaZaDestination.Preparation) },
                onOpenFamily = { navController.navigateToTab(EldaZaDestination.Family) },
                onOpenEmergency = { navController.navigateToTab(EldaZaDestination.Emergency) },
                onOpenRescue = { navController.navigate(EldaZaDestination.Rescue.route) },
                onHumanitarianClick = onHumanitarianClick,
                modifier = contentModifier.testTag("shell_home"),
            )
        }
        // Preparation and Family get no callbacks, so neither screen can navigate onward from this
        // host.
        composable(EldaZaDestination.Preparation.route) {
            PreparationPlaceholderScreen(modifier = contentModifier)
        }
        composable(EldaZaDestination.Family.route) {
            FamilyPlaceholderScreen(modifier = contentModifier)
        }
        composable(EldaZaDestination.Emergency.route) {
            // Emergency opens Rescue the same way Home does, so back from Rescue returns to
            // whichever of the two opened it.
            EmergencyPlaceholderScreen(
                onOpenRescue = { navController.navigate(EldaZaDestination.Rescue.route) },
                modifier = contentModifier,
            )
        }
        composable(EldaZaDestination.Profile.route) {
            // Profile is the only entry point to Appearance and Privacy, and both are pushed with
            // navigate, so back returns to Profile.
            ProfilePlaceholderScreen(
                onOpenAppearance = { navController.navigate(EldaZaDestination.Appearance.route) },
                onOpenPrivacy = { navController.navigate(EldaZaDestination.Privacy.route) },
                sessionRepository = sessionRepository,
                profileRepository = profileRepository,
                modifier = contentModifier,
            )
        }
        composable(EldaZaDestination.Appearance.route) {
            // The screen gets the caller's controller instance rather than creating its own.
            AppearanceScreen(
                controller = appearanceController,
                modifier = contentModifier,
            )
        }
        composable(EldaZaDestination.Privacy.route) {
            // Consent status comes only from the consentRepository passed in by the caller.
            PrivacyStatusScreen(
                consentRepository = consentRepository,
                modifier = contentModifier,
            )
        }
        composable(EldaZaDestination.Rescue.route) {
            // Rescue has no callbacks, so leaving it depends on popping the back stack.
            RescuePlaceholderScreen(modifier = contentModifier)
        }
    }
}
