/*
 * Implements TechnicalEventLogDao by binding each entity to one INSERT OR ABORT statement and
 * running it through a suspending database call.
 */
package com.eldaza.app.core.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.eldaza.app.core.database.entity.TechnicalEventLogEntity
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST"])
public class TechnicalEventLogDao_Impl(
  __db: RoomDatabase,
) : TechnicalEventLogDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfTechnicalEventLogEntity: EntityInsertAdapter<TechnicalEventLogEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfTechnicalEventLogEntity = object : EntityInsertAdapter<TechnicalEventLogEntity>() {
      // The column order here fixes the bind indexes below: 1 id, 2 level, 3 event_code, 4
      // message, 5 metadata_json, 6 created_at_millis.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `technical_event_log` (`id`,`level`,`event_code`,`message`,`metadata_json`,`created_at_millis`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TechnicalEventLogEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.level)
        statement.bindText(3, entity.eventCode)
        statement.bindText(4, entity.message)
        val _tmpMetadataJson: String? = entity.metadataJson
        // metadata_json is the only nullable column, so a null value is bound as SQL NULL and not
        // as text.
        if (_tmpMetadataJson == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpMetadataJson)
        }
        statement.bindLong(6, entity.createdAtMillis)
      }
    }
  }

  public override suspend fun insert(entity: TechnicalEventLogEntity) {
    // The flags request a write (not read-only) run inside a transaction, so a failed insert is
    // rolled back and leaves no row.
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfTechnicalEventLogEntity.insert(_connection, entity)
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
