/*
 * Outcome of a status change: the updated event, no such event, or a disallowed move.
 */
package com.eldaza.app.core.sync

import com.eldaza.app.core.model.OutboxEvent

sealed class TransitionResult {
    data class Updated(val event: OutboxEvent) : TransitionResult()
    data object NotFound : TransitionResult()
    data object InvalidTransition : TransitionResult()
}
