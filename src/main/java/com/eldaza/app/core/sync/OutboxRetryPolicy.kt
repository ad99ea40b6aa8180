/*
 * Decides when an outbox event stops retrying and how long to wait.
 */
package com.eldaza.app.core.sync

interface OutboxRetryPolicy {

    val maxAttempts: Int
        get() = DefaultOutboxRetryPolicy.maxAttempts

    fun shouldGiveUp(attempts: Int): Boolean = attempts >= maxAttempts

    fun delayAfterAttemptMillis(attempts: Int): Long
}
