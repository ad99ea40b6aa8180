/*
 * Defines each app screen as a singleton carrying its route, title string resource, icon and
 * whether it belongs in the bottom bar. The companion turns a route string back into a
 * destination, ignoring any query part and falling back to Home. It also picks the bottom tab to
 * highlight, so the Appearance and Privacy routes under profile highlight Profile.
 */
package com.eldaza.app.core.navigation

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.vector.ImageVector
import com.eldaza.app.R
import com.eldaza.app.core.designsystem.token.IconSemantics

sealed class EldaZaDestination(
    val route: String,
    @StringRes val titleRes: Int,
    val isBottomTab: Boolean,
    val icon: ImageVector,
) {
    /**
     * True only for Home, Preparation, Family and Appearance; every other destination yields
     * false.
     */
    val hidesEverydayTopBarTitle: Boolean
        get() =
            this == Home ||
                this == Preparation ||
                this == Family ||
                this == Appearance

    data object Home : EldaZaDestination(
        route = "home",
        titleRes = R.string.nav_home,
        isBottomTab = true,
        icon = IconSemantics.home,
    )

    data object Preparation : EldaZaDestination(
        route = "preparation",
        titleRes = R.string.nav_preparation,
        isBottomTab = true,
        icon = IconSemantics.preparation,
    )

    data object Family : EldaZaDestination(
        route = "family",
        titleRes = R.string.nav_family,
        isBottomTab = true,
        icon = IconSemantics.family,
    )

    data object Rescue : EldaZaDestination(
        route = "rescue",
        titleRes = R.string.nav_rescue,
        isBottomTab = false,
        icon = IconSemantics.rescue,
    )

    data object Emergency : EldaZaDestination(
        route = "emergency",
        titleRes = R.string.nav_emergency,
        isBottomTab = true,
        icon = IconSemantics.emergency,
    )

    data object Profile : EldaZaDestination(
        route = "profile",
        titleRes = R.string.nav_profile,
        isBottomTab = true,
        icon = IconSemantics.profile,
    )

    data object Appearance : EldaZaDestination(
        route = AppearanceRoute,
        titleRes = R.string.nav_appearance,
        isBottomTab = false,
        icon = IconSemantics.settings,
    )

    data object Privacy : EldaZaDestination(
        route = PrivacyRoute,
        titleRes = R.string.nav_privacy,
        isBottomTab = false,
        icon = IconSemantics.settings,
    )

    companion object {
        // Holds exactly the five destinations flagged isBottomTab, and the getter builds a new
        // list on every read.
        val bottomTabs: List<EldaZaDestination>
            get() = listOf(
                Home,
                Preparation,
                Family,
                Emergency,
                Profile,
            )

        // Covers all eight destinations; fromRoute searches only this list, so a destination left
        // out here resolves to Home.
        val graph: List<EldaZaDestination>
            get() = bottomTabs + Rescue + Appearance + Privacy

        const val AppearanceRoute = "profile/appearance"
        const val PrivacyRoute = "profile/privacy"

        fun fromRoute(route: String?): EldaZaDestination {
            // A null route gives Home, and a query is cut off, so "profile/privacy?x=1" is matched
            // as "profile/privacy".
            val path = route?.substringBefore("?") ?: return Home
            // Any unknown path falls back to Home instead of failing.
            return graph.firstOrNull { it.route == path } ?: Home
        }

        /** Child routes stay under Profile for bottom-bar highlight. */
        fun selectedBottomTab(route: String?): EldaZaDestination? {
            val current = fromRoute(route)
            // Example: "profile/appearance" maps to Profile, "rescue" is not a tab and returns
            // null, and a null route resolves to Home, which is a tab.
            return when (current) {
                Appearance, Privacy -> Profile
                else -> if (current.isBottomTab) current else null
            }
        }
    }
}
