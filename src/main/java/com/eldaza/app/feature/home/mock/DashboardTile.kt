/*
 * Dashboard tiles, each pairing an id with a badge and an emphasis flag.
 */
package com.eldaza.app.feature.home.mock

enum class DashboardTile(val id: String, val badge: DashboardTileBadge, val emphasized: Boolean) {
    LifeFund("life_fund", DashboardTileBadge.ComingSoon, emphasized = false),
    Wallet("wallet", DashboardTileBadge.Demo, emphasized = false),
    Referrals("referrals", DashboardTileBadge.ComingSoon, emphasized = false),
    /**
     * Drill is the only emphasized tile.
     */
    Drill("drill", DashboardTileBadge.Demo, emphasized = true),
}
