/*
 * Badge labels that mark each dashboard tile as demo or coming soon.
 */
package com.eldaza.app.feature.home.mock

enum class DashboardTileBadge {
    Demo,
    ComingSoon,
}
