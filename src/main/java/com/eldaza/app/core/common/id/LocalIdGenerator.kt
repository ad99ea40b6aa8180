package com.eldaza.app.core.common.id

/**
 * Source of client-generated identifiers.
 */
interface LocalIdGenerator {
    /**
     * Each call must return a new identifier.
     */
    fun newId(): String
}
