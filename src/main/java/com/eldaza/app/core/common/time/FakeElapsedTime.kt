/*
 * Holds a settable millisecond reading that tests can jump or step forward, but never back.
 */
package com.eldaza.app.core.common.time

/** Fake monotonic clock for tests; refuses to move backwards. */
class FakeElapsedTime(
    private var elapsedRealtimeMillis: Long = 0L,
) : MonotonicElapsedTime {
    override fun elapsedRealtimeMillis(): Long = elapsedRealtimeMillis

    fun setElapsedRealtimeMillis(value: Long) {
        // Setting the current value again is allowed; an earlier value throws
        // IllegalArgumentException.
        require(value >= elapsedRealtimeMillis) { "Elapsed time must be monotonic" }
        elapsedRealtimeMillis = value
    }

    fun advanceMillis(delta: Long) {
        // A zero delta leaves time unchanged; negatives throw.
        require(delta >= 0) { "Elapsed time must be monotonic" }
        elapsedRealtimeMillis += delta
    }
}
