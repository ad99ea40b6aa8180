/*
 * Reports whatever debuggable flag it was constructed with.
 */
package com.eldaza.app.core.logging

class FakeRuntimeBuildInfo(private val debuggable: Boolean) : RuntimeBuildInfo {
    override val isDebuggable: Boolean
        get() = debuggable
}
