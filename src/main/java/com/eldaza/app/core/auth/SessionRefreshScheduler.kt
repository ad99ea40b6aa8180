/*
 * Single-method contract for running onDue tied to an expiry time; cancel does nothing unless
 * overridden.
 */
package com.eldaza.app.core.auth

fun interface SessionRefreshScheduler {
    fun schedule(expiresAtMillis: Long, onDue: suspend () -> Unit)

    fun cancel() {}
}
