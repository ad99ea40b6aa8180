/*
 * Runs one callback shortly before token expiry through a delayed coroutine in the given scope;
 * each schedule call cancels any pending job first.
 */
package com.eldaza.app.core.auth

import com.eldaza.app.core.common.time.WallClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Schedules one proactive refresh attempt before access-token expiry. */
class CoroutineSessionRefreshScheduler(
    private val clock: WallClock,
    private val scope: CoroutineScope,
    private val skewMillis: Long = 30_000,
) : SessionRefreshScheduler {
    private var job: Job? = null

    override fun schedule(
        expiresAtMillis: Long,
        onDue: suspend () -> Unit,
    ) {
        cancel()
        // An expiry 120000 ms away with a skew of 30000 gives a 90000 ms delay; an expiry already
        // past gives 0, so the callback runs at once.
        val delayMs = (expiresAtMillis - clock.nowMillis() - skewMillis).coerceAtLeast(0)
        job =
            scope.launch {
                delay(delayMs)
                onDue()
            }
    }

    override fun cancel() {
        job?.cancel()
        job = null
    }
}
