package com.eldaza.app.core.logging

/** Whether this build is debuggable, which decides the DEBUG level and the diagnostic sink. */
interface RuntimeBuildInfo {
    val isDebuggable: Boolean
}
