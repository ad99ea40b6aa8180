/*
 * Holds a settable millisecond wall time that tests control directly.
 */
package com.eldaza.app.core.common.time

/** Fake wall clock for deterministic tests. */
class FakeWallClock(
    private var nowMillis: Long = 0L,
) : WallClock {
    override fun nowMillis(): Long = nowMillis

    /**
     * Unlike advanceMillis, this accepts any value, including earlier times, so tests can move the
     * clock backwards.
     */
    fun setNowMillis(value: Long) {
        nowMillis = value
    }

    fun advanceMillis(delta: Long) {
        require(delta >= 0) { "WallClock fake must not go backwards via advanceMillis" }
        nowMillis += delta
    }
}
