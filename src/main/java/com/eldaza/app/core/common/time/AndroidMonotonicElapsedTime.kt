/*
 * Reads SystemClock.elapsedRealtime, milliseconds since boot, which wall-clock changes do not
 * shift.
 */
package com.eldaza.app.core.common.time

import android.os.SystemClock

object AndroidMonotonicElapsedTime : MonotonicElapsedTime {
    override fun elapsedRealtimeMillis(): Long = SystemClock.elapsedRealtime()
}
