/*
 * Result of markInFlight: the claimed event, or NotClaimed without details.
 */
package com.eldaza.app.core.sync

import com.eldaza.app.core.model.OutboxEvent

sealed class ClaimResult {
    data class Claimed(val event: OutboxEvent) : ClaimResult()
    data object NotClaimed : ClaimResult()
}
