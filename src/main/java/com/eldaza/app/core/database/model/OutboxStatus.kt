package com.eldaza.app.core.database.model

/**
 * Outbox lifecycle states.
 *
 * Persisted as `name` (stable string, not ordinal).
 */
enum class OutboxStatus {
    PENDING,
    IN_FLIGHT,
    FAILED,
    DEAD,
    COMPLETED,
    ;

    /**
     * Renaming an entry changes the stored string, so rows already written would then fail
     * fromPersisted.
     */
    val persisted: String get() = name

    companion object {
        /**
         * Matching is exact and case-sensitive; an unknown value throws instead of falling back to
         * a state.
         */
        fun fromPersisted(value: String): OutboxStatus =
            entries.firstOrNull { it.name == value }
                ?: throw IllegalArgumentException("Unknown OutboxStatus: $value")
    }
}
