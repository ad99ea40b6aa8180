package com.eldaza.app.core.designsystem.component

/**
 * Compact UI model for a family member: name, status label and status tone.
 */
data class FamilyMemberUi(
    val name: String,
    val statusLabel: String,
    val tone: StatusTone,
)
