/*
 * Outcome of enqueue: a new event, the existing event for that key, or an OutboxError.
 */
package com.eldaza.app.core.sync

import com.eldaza.app.core.model.OutboxEvent

sealed class EnqueueResult {
    data class Enqueued(val event: OutboxEvent) : EnqueueResult()
    data class AlreadyEnqueued(val event: OutboxEvent) : EnqueueResult()
    data class Failed(val error: OutboxError) : EnqueueResult()
}
