/*
 * Room database with four entity tables and one DAO per table; create opens it from the file named
 * Name using the application context, so no Activity is kept alive.
 */
package com.eldaza.app.core.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.eldaza.app.core.database.dao.AppMetaDao
import com.eldaza.app.core.database.dao.LocalConfigCacheDao
import com.eldaza.app.core.database.dao.OutboxEventDao
import com.eldaza.app.core.database.dao.TechnicalEventLogDao
import com.eldaza.app.core.database.entity.AppMetaEntity
import com.eldaza.app.core.database.entity.LocalConfigCacheEntity
import com.eldaza.app.core.database.entity.OutboxEventEntity
import com.eldaza.app.core.database.entity.TechnicalEventLogEntity

@Database(
    entities = [
        AppMetaEntity::class,
        OutboxEventEntity::class,
        LocalConfigCacheEntity::class,
        TechnicalEventLogEntity::class,
    ],
    version = 3,
    exportSchema = true,
)
abstract class EldaZaDatabase : RoomDatabase() {
    abstract fun appMetaDao(): AppMetaDao
    abstract fun outboxEventDao(): OutboxEventDao
    abstract fun localConfigCacheDao(): LocalConfigCacheDao
    abstract fun technicalEventLogDao(): TechnicalEventLogDao

    companion object {
        const val Name = "eldaza.db"

        /**
         * No migrations are registered, so raising the version past 3 without adding one makes
         * Room throw when it opens an existing file; each call builds a fresh instance, so callers
         * should hold a single one.
         */
        fun create(context: Context): EldaZaDatabase = Room.databaseBuilder(
            context.applicationContext,
            EldaZaDatabase::class.java,
            Name,
        ).build()
    }
}
