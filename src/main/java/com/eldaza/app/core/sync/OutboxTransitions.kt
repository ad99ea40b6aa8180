/*
 * Status guards for outbox moves, where each predicate lists the current statuses that allow one
 * change. Claiming and due selection share PENDING and FAILED, while completing and recording
 * failure need IN_FLIGHT.
 */
package com.eldaza.app.core.sync

import com.eldaza.app.core.model.OutboxStatus

internal object OutboxTransitions {

    fun canClaim(status: OutboxStatus): Boolean =
        status == OutboxStatus.PENDING || status == OutboxStatus.FAILED

    fun canRecordFailure(status: OutboxStatus): Boolean =
        status == OutboxStatus.IN_FLIGHT

    fun canScheduleRetry(status: OutboxStatus): Boolean =
        status == OutboxStatus.IN_FLIGHT || status == OutboxStatus.FAILED

    fun canMarkDead(status: OutboxStatus): Boolean =
        status == OutboxStatus.IN_FLIGHT || status == OutboxStatus.FAILED

    fun canComplete(status: OutboxStatus): Boolean =
        status == OutboxStatus.IN_FLIGHT

    /**
     * COMPLETED counts here but not in canCompleteOpen.
     */
    fun canCoalesce(status: OutboxStatus): Boolean =
        status == OutboxStatus.PENDING ||
            status == OutboxStatus.FAILED ||
            status == OutboxStatus.COMPLETED

    fun canCompleteOpen(status: OutboxStatus): Boolean =
        status == OutboxStatus.PENDING || status == OutboxStatus.FAILED

    /**
     * Matches canClaim, so keep both aligned so that every due event stays claimable.
     */
    val dueStatuses: List<OutboxStatus> = listOf(OutboxStatus.PENDING, OutboxStatus.FAILED)
}
