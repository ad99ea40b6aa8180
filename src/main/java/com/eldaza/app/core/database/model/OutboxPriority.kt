/*
 * Holds outbox priority values; only Default, equal to zero, is defined.
 */
package com.eldaza.app.core.database.model

object OutboxPriority {
    const val Default: Int = 0
}
