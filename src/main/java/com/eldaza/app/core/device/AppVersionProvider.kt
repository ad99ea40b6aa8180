package com.eldaza.app.core.device

/**
 * Supplies the human-readable app version string (e.g. `"1.0 (1)"`).
 */
interface AppVersionProvider {
    /**
     * Returns one combined display string, not separate version parts.
     */
    fun appVersion(): String
}
