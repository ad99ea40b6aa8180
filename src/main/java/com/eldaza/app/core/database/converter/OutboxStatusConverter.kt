/*
 * Lets Room store the status column as the OutboxStatus persisted text, and read it back through
 * OutboxStatus.fromPersisted.
 */
package com.eldaza.app.core.database.converter

import androidx.room.TypeConverter
import com.eldaza.app.core.database.model.OutboxStatus

/** Stores [OutboxStatus] by its persisted name. */
class OutboxStatusConverter {
    @TypeConverter
    fun toPersisted(status: OutboxStatus): String = status.persisted

    @TypeConverter
    fun fromPersisted(value: String): OutboxStatus = OutboxStatus.fromPersisted(value)
}
