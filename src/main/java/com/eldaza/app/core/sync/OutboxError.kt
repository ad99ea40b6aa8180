package com.eldaza.app.core.sync

/** Typed outbox failure; [code] is a stable string. */
data class OutboxError(val code: String)
