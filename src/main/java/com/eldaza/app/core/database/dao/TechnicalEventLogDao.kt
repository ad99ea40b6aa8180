/*
 * Inserts rows into technical_event_log. With ABORT, an insert that reuses an existing id throws
 * instead of replacing the row.
 */
package com.eldaza.app.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.eldaza.app.core.database.entity.TechnicalEventLogEntity

@Dao
interface TechnicalEventLogDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(entity: TechnicalEventLogEntity)
}
