/*
 * Bounds outbox priority to 0..100; clamp(150) returns 100, clamp(-5) returns 0.
 */
package com.eldaza.app.core.model

object OutboxPriorityBounds {
    const val Min = 0
    const val Max = 100
    const val Default = 0

    fun clamp(priority: Int): Int = priority.coerceIn(Min, Max)
}
