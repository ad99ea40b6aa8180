package com.eldaza.app.feature.home.mock

import com.eldaza.app.core.navigation.EldaZaDestination

/** Navigation targets for dashboard CTAs. */
object DashboardNavigation {
    /**
     * Returns an existing app destination route for the CTA, or null when the CTA has no
     * destination.
     */
    fun existingRoute(cta: DashboardCta): String? =
        when (cta) {
            // Because this when is exhaustive over DashboardCta, every new CTA must be mapped
            // here.
            DashboardCta.ImprovePreparation -> EldaZaDestination.Preparation.route
            DashboardCta.OpenFamily -> EldaZaDestination.Family.route
            DashboardCta.OpenEmergency -> EldaZaDestination.Emergency.route
            // ShareReflection has no destination, so callers receive null and must handle it.
            DashboardCta.ShareReflection -> null
            DashboardCta.OpenRescue -> EldaZaDestination.Rescue.route
        }
}
