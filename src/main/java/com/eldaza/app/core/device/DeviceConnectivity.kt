package com.eldaza.app.core.device

interface DeviceConnectivity {
    /**
     * false means the remote attempt should be skipped.
     */
    fun shouldAttemptRemote(): Boolean
}
