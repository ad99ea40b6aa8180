package com.eldaza.app.core.navigation

/**
 * Bottom-tab navigation conventions.
 *
 * Home is the graph root; tab changes pop to [graphRoot] so switching tabs
 * returns to a single-level back stack.
 *
 * Child routes (`profile/appearance`, `profile/privacy`) are full-screen
 * routes, not bottom tabs — they do not restore scroll/back state across tabs.
 */
object TabNavigationPolicy {
    val graphRoot: String
        get() = EldaZaDestination.Home.route

    /**
     * Reselecting the tab already on top does not push a duplicate entry.
     */
    const val launchSingleTop: Boolean = true

    /** Do not save child-stack state when switching tabs. */
    const val saveStateOnTabChange: Boolean = false

    /** Do not restore per-tab back stacks; each tab is entered from root. */
    const val restoreStateOnTabChange: Boolean = false

    /**
     * False keeps Home on the stack. True would also pop the root entry itself.
     */
    const val popUpToInclusive: Boolean = false
}
