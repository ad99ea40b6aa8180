package com.eldaza.app.core.auth

/** Scheduler that never schedules a refresh. */
internal object NoOpSessionRefreshScheduler : SessionRefreshScheduler {
    /**
     * Does nothing: onDue is never invoked or retained.
     */
    override fun schedule(
        expiresAtMillis: Long,
        onDue: suspend () -> Unit,
    ) = Unit

    override fun cancel() = Unit
}
