/*
 * Fixed retry schedule that gives up at five attempts and waits longer after each one.
 */
package com.eldaza.app.core.sync

object DefaultOutboxRetryPolicy : OutboxRetryPolicy {
    const val MaxAttempts = 5
    const val CapDelayMillis = 120_000L

    override val maxAttempts: Int = MaxAttempts

    /**
     * For example, attempts 3 waits 30 seconds; zero or negative counts get 5 seconds, and 5 or
     * more get the two-minute cap.
     */
    override fun delayAfterAttemptMillis(attempts: Int): Long = when {
        attempts <= 1 -> 5_000L
        attempts == 2 -> 15_000L
        attempts == 3 -> 30_000L
        attempts == 4 -> 60_000L
        else -> CapDelayMillis
    }
}
