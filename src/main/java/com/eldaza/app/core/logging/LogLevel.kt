/*
 * Severity of an entry; the logger drops DEBUG on non-debuggable builds.
 */
package com.eldaza.app.core.logging

enum class LogLevel { DEBUG, INFO, WARN, ERROR }
