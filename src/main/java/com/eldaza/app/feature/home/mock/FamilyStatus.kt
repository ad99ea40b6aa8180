/*
 * Maps each family status to the StatusTone used to show it; NeedsHelp uses Attention.
 */
package com.eldaza.app.feature.home.mock

import com.eldaza.app.core.designsystem.component.StatusTone

enum class FamilyStatus(val tone: StatusTone) {
    Ok(StatusTone.Ok),
    NeedsHelp(StatusTone.Attention),
    Unconfirmed(StatusTone.Pending),
}
