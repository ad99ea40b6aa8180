/*
 * Declares an empty Room DAO, with no queries or operations on it.
 */
package com.eldaza.app.core.database.dao

import androidx.room.Dao

@Dao
interface LocalConfigCacheDao
