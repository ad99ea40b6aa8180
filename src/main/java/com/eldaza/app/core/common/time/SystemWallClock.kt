/*
 * Returns System.currentTimeMillis, which can jump when the device clock is changed.
 */
package com.eldaza.app.core.common.time

object SystemWallClock : WallClock {
    override fun nowMillis(): Long = System.currentTimeMillis()
}
