/*
 * Implements LocalConfigCacheDao by holding only the database reference. The converter list is
 * empty because the DAO declares no methods to convert for.
 */
package com.eldaza.app.core.database.dao

import androidx.room.RoomDatabase
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST"])
public class LocalConfigCacheDao_Impl(
  __db: RoomDatabase,
) : LocalConfigCacheDao {
  private val __db: RoomDatabase
  init {
    this.__db = __db
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
