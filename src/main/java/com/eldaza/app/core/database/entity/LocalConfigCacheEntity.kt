/*
 * Defines the local_config_cache table: one payload per unique key, with its payload version, an
 * optional checksum and the time it was last updated.
 */
package com.eldaza.app.core.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "local_config_cache")
data class LocalConfigCacheEntity(
    @PrimaryKey val key: String,
    val payload: String,
    @ColumnInfo(name = "payload_version") val payloadVersion: Int,
    val checksum: String?,
    @ColumnInfo(name = "updated_at_millis") val updatedAtMillis: Long,
)
