/*
 * Lists the lifecycle states an outbox event can be in.
 */
package com.eldaza.app.core.model

enum class OutboxStatus {
    PENDING,
    IN_FLIGHT,
    FAILED,
    DEAD,
    COMPLETED,
}
