/*
 * Kinds of dashboard call-to-action, each mapped to a route or null by DashboardNavigation.
 */
package com.eldaza.app.feature.home.mock

enum class DashboardCta {
    ImprovePreparation,
    OpenFamily,
    OpenEmergency,
    OpenRescue,
    ShareReflection,
}
