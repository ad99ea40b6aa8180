package com.eldaza.app.core.common.time

/**
 * Monotonic elapsed-realtime abstraction.
 *
 * Backed by [android.os.SystemClock.elapsedRealtime] in production.
 */
interface MonotonicElapsedTime {
    /**
     * Only differences between readings are meaningful; not calendar time.
     */
    fun elapsedRealtimeMillis(): Long
}
