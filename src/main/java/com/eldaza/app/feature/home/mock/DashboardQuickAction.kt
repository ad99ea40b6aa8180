/*
 * Quick-action shortcuts with ids and optional routes; a null route marks an action as coming
 * soon.
 */
package com.eldaza.app.feature.home.mock

import com.eldaza.app.core.navigation.EldaZaDestination

enum class DashboardQuickAction(val id: String, val existingRoute: String?) {
    DocumentVault("document_vault", null),
    EmergencyKit("emergency_kit", null),
    MeetingPoints("meeting_points", null),
    FamilyPlan("family_plan", EldaZaDestination.Family.route),
    ;

    /**
     * Only FamilyPlan has a route, so it alone is not coming soon.
     */
    val isComingSoon: Boolean
        get() = existingRoute == null
}
