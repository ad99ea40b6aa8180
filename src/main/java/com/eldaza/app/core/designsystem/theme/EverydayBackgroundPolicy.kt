package com.eldaza.app.core.designsystem.theme

/**
 * Decides whether everyday decorative chrome is applied: only when the everyday theme is active
 * and the current destination is not marked emergency.
 */
object EverydayBackgroundPolicy {

    fun shouldApplyEverydayChrome(
        isEmergencyTheme: Boolean,
        isEmergencyDestination: Boolean
    ): Boolean {
        // Either flag alone suppresses chrome: (false, true) and (true, false) both give false.
        return !isEmergencyTheme && !isEmergencyDestination
    }
}
