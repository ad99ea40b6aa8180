package com.eldaza.app.core.logging

import android.content.Context
import android.content.pm.ApplicationInfo

/** Reads the debuggable flag from the installed application's info. */
internal class ApplicationRuntimeBuildInfo(context: Context) : RuntimeBuildInfo {
    /**
     * Read once at construction, so later calls never re-query the flags. The infix `and` binds
     * tighter than `!=`, so the mask is applied before comparing with zero.
     */
    private val debuggable =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    override val isDebuggable: Boolean
        get() = debuggable
}
