/*
 * Exposes a synchronous yes-or-no check of notification capability.
 */
package com.eldaza.app.core.device

interface NotificationCapabilityObserver {
    fun isCapable(): Boolean
}
