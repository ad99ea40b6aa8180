/*
 * One family member shown on the dashboard, identified by id and carrying a status.
 */
package com.eldaza.app.feature.home.mock

data class DashboardFamilyMember(
    val id: String,
    val name: String,
    val status: FamilyStatus,
)
