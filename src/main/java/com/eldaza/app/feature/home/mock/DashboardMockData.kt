/*
 * Holds demo dashboard content and checks it when built. The init block rejects data not flagged
 * non-production and any percent outside 0..100. Because of that check, the tone, fraction and
 * count getters, which are recomputed on every read, always see a valid percent. Sample is one
 * ready-made instance.
 */
package com.eldaza.app.feature.home.mock

import com.eldaza.app.core.designsystem.component.ProgressPresentation
import com.eldaza.app.core.designsystem.component.StatusTone

/**
 * Explicit demo/mock preview data (non-production).
 */
data class DashboardMockData(
    val isNonProduction: Boolean = true,
    val userName: String,
    val preparationPercent: Int,
    val familyMembers: List<DashboardFamilyMember>,
    val quickActions: List<DashboardQuickAction>,
    val tiles: List<DashboardTile>,
) {
    /**
     * Runs on every construction, including copy(). A failed require throws
     * IllegalArgumentException with the given message.
     */
    init {
        require(isNonProduction) { "DashboardMockData is mock / non-production data" }
        // The range is inclusive, so 0 and 100 pass while -1 and 101 throw.
        require(preparationPercent in 0..100) { "preparationPercent must be 0..100" }
    }

    /**
     * Nothing is stored here; each read asks ProgressPresentation again, so the value always
     * follows preparationPercent.
     */
    val preparationTone: StatusTone
        get() = ProgressPresentation.tone(preparationPercent)

    /**
     * Derived in the same way as preparationTone, from the same already-checked percent.
     */
    val preparationFraction: Float
        get() = ProgressPresentation.fraction(preparationPercent)

    /**
     * For Sample this returns 4.
     */
    val familyMemberCount: Int
        get() = familyMembers.size

    companion object {
        /**
         * Declared const, so its text is inlined wherever it is referenced.
         */
        const val SOURCE_MARK: String = "mock / non-production data"

        /**
         * Built once when the companion object initializes. Its 72 passes the 0..100 check, so
         * creating it does not throw.
         */
        val Sample: DashboardMockData =
            DashboardMockData(
                userName = "José",
                preparationPercent = 72,
                familyMembers =
                    listOf(
                        DashboardFamilyMember("ana", "Ana", FamilyStatus.Ok),
                        DashboardFamilyMember("luis", "Luis", FamilyStatus.Unconfirmed),
                        DashboardFamilyMember("marta", "Marta", FamilyStatus.NeedsHelp),
                        DashboardFamilyMember("diego", "Diego", FamilyStatus.Ok),
                    ),
                quickActions =
                    listOf(
                        DashboardQuickAction.DocumentVault,
                        DashboardQuickAction.EmergencyKit,
                        DashboardQuickAction.MeetingPoints,
                        DashboardQuickAction.FamilyPlan,
                    ),
                tiles =
                    listOf(
                        DashboardTile.LifeFund,
                        DashboardTile.Wallet,
                        DashboardTile.Referrals,
                        DashboardTile.Drill,
                    ),
            )
    }
}
