/*
 * Checks that CoroutineSessionRefreshScheduler runs its callback skewMillis before the given
 * expiry, measured on TestScope's virtual time, while the FakeWallClock stays at its start value.
 * A later schedule replaces an earlier pending one, a session already inside the skew runs as soon
 * as current tasks are drained, and cancel drops what is pending.
 */
package com.eldaza.app.core.auth

import com.eldaza.app.core.common.time.FakeWallClock
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import org.junit.Assert.assertEquals
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class CoroutineSessionRefreshSchedulerTest {
    private val scope = TestScope()
    private val clock = FakeWallClock(1_000_000L)
    /**
     * With a 30,000 ms skew, a session expiring at now + 60,000 should fire after 30,000 ms of
     * virtual time.
     */
    private val scheduler = CoroutineSessionRefreshScheduler(clock, scope, skewMillis = 30_000)
    private val fired = mutableListOf<String>()

    @Test
    fun firesTheSkewBeforeExpiryAndOnlyForTheLatestSchedule() {
        scheduler.schedule(clock.nowMillis() + 90_000) { fired += "first" }
        scheduler.schedule(clock.nowMillis() + 60_000) { fired += "second" }
        // The second schedule is due after 60,000 − 30,000 = 30,000 ms, so nothing has run at
        // 29,999.
        scope.advanceTimeBy(29_999)
        assertEquals(emptyList<String>(), fired)
        // The total is now 30,001 ms, just past the 30,000 mark.
        scope.advanceTimeBy(2)
        assertEquals(listOf("second"), fired)
        // The replaced first schedule would have been due at 90,000 − 30,000 = 60,000 ms; going
        // well past that shows it never runs.
        scope.advanceTimeBy(120_000)
        assertEquals(listOf("second"), fired)
    }

    @Test
    fun aSessionInsideTheSkewRefreshesAtOnceAndCancelStopsIt() {
        // 10,000 ms is inside the 30,000 ms skew, so runCurrent alone runs the callback without
        // moving virtual time.
        scheduler.schedule(clock.nowMillis() + 10_000) { fired += "soon" }
        scope.runCurrent()
        assertEquals(listOf("soon"), fired)
        scheduler.schedule(clock.nowMillis() + 60_000) { fired += "cancelled" }
        scheduler.cancel()
        scope.advanceTimeBy(60_000)
        assertEquals(listOf("soon"), fired)
    }
}
