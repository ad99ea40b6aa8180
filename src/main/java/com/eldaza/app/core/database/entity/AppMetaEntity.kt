/*
 * Defines the app_meta table: one text value per unique key, with the time that value was last
 * updated.
 */
package com.eldaza.app.core.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "app_meta")
data class AppMetaEntity(
    @PrimaryKey val key: String,
    val value: String,
    @ColumnInfo(name = "updated_at_millis") val updatedAtMillis: Long,
)
