/*
 * Single-method check for whether a remote attempt should be made now.
 */
package com.eldaza.app.core.device

fun interface DeviceConnectivity {
    fun shouldAttemptRemote(): Boolean
}
