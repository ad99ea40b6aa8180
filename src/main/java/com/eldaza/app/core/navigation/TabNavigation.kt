/*
 * Navigates to a bottom tab by popping back to the Home root while keeping it, reusing a matching
 * top entry, and neither saving nor restoring tab state, all as set in TabNavigationPolicy.
 */
package com.eldaza.app.core.navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.navOptions

fun NavHostController.navigateToTab(destination: EldaZaDestination) {
    // Throws IllegalArgumentException for Rescue, Appearance or Privacy.
    require(destination.isBottomTab) {
        "navigateToTab accepts bottom tabs only, not ${destination.route}"
    }
    navigate(destination.route, tabNavigationOptions())
}

fun tabNavigationOptions(): NavOptions = navOptions {
    popUpTo(TabNavigationPolicy.graphRoot) {
        inclusive = TabNavigationPolicy.popUpToInclusive
        saveState = TabNavigationPolicy.saveStateOnTabChange
    }
    launchSingleTop = TabNavigationPolicy.launchSingleTop
    restoreState = TabNavigationPolicy.restoreStateOnTabChange
}
