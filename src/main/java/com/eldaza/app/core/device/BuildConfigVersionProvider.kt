/*
 * Returns a fixed version string that never varies with the build.
 */
package com.eldaza.app.core.device

class BuildConfigVersionProvider : AppVersionProvider {
    override fun appVersion(): String = "1.0 (1)"
}
