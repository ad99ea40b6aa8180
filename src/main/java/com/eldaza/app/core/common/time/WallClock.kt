package com.eldaza.app.core.common.time

/**
 * Wall-clock abstraction.
 *
 * Backed by [System.currentTimeMillis] in production.
 */
interface WallClock {
    /**
     * Epoch milliseconds; not monotonic, so unsuitable for measuring durations.
     */
    fun nowMillis(): Long
}
