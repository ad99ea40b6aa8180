package com.eldaza.app.core.database

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

import com.eldaza.app.core.database.dao.AppMetaDao
import com.eldaza.app.core.database.dao.AppMetaDao_Impl
import com.eldaza.app.core.database.dao.LocalConfigCacheDao
import com.eldaza.app.core.database.dao.LocalConfigCacheDao_Impl
import com.eldaza.app.core.database.dao.OutboxEventDao
import com.eldaza.app.core.database.dao.OutboxEventDao_Impl
import com.eldaza.app.core.database.dao.TechnicalEventLogDao
import com.eldaza.app.core.database.dao.TechnicalEventLogDao_Impl

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL", "UNUSED_ANONYMOUS_PARAMETER"])
public class EldaZaDatabase_Impl : EldaZaDatabase() {
  private val _appMetaDao: Lazy<AppMetaDao> = lazy {
    AppMetaDao_Impl(this)
  }

  private val _outboxEventDao: Lazy<OutboxEventDao> = lazy {
    OutboxEventDao_Impl(this)
  }

  private val _localConfigCacheDao: Lazy<LocalConfigCacheDao> = lazy {
    LocalConfigCacheDao_Impl(this)
  }

  private val _technicalEventLogDao: Lazy<TechnicalEventLogDao> = lazy {
    TechnicalEventLogDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3, "f8468111b32eda947477217dad5b99f0", "2565499e957de0b8315dac999a4d7d26") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `app_meta` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, `updated_at_millis` INTEGER NOT NULL, PRIMARY KEY(`key`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `outbox_events` (`id` TEXT NOT NULL, `event_type` TEXT NOT NULL, `status` TEXT NOT NULL, `priority` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `next_attempt_at_millis` INTEGER, `payload` TEXT NOT NULL, `payload_version` INTEGER NOT NULL, `idempotency_key` TEXT NOT NULL, `created_at_millis` INTEGER NOT NULL, `updated_at_millis` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_outbox_events_idempotency_key` ON `outbox_events` (`idempotency_key`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_outbox_events_due` ON `outbox_events` (`status`, `priority`, `next_attempt_at_millis`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `local_config_cache` (`key` TEXT NOT NULL, `payload` TEXT NOT NULL, `payload_version` INTEGER NOT NULL, `checksum` TEXT, `updated_at_millis` INTEGER NOT NULL, PRIMARY KEY(`key`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `technical_event_log` (`id` TEXT NOT NULL, `level` TEXT NOT NULL, `event_code` TEXT NOT NULL, `message` TEXT NOT NULL, `metadata_json` TEXT, `created_at_millis` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f8468111b32eda947477217dad5b99f0')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `app_meta`")
        connection.execSQL("DROP TABLE IF EXISTS `outbox_events`")
        connection.execSQL("DROP TABLE IF EXISTS `local_config_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `technical_event_log`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsAppMeta: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAppMeta.put("key", TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppMeta.put("value", TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppMeta.put("updated_at_millis", TableInfo.Column("updated_at_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAppMeta: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAppMeta: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAppMeta: TableInfo = TableInfo("app_meta", _columnsAppMeta, _foreignKeysAppMeta, _indicesAppMeta)
        val _existingAppMeta: TableInfo = TableInfo.read(connection, "app_meta")
        if (!_infoAppMeta.equals(_existingAppMeta)) {
          return RoomOpenDelegate.ValidationResult(false, "app_meta(com.eldaza.app.core.database.entity.AppMetaEntity).\n Expected:\n" + _infoAppMeta + "\n Found:\n" + _existingAppMeta)
        }
        val _columnsOutboxEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsOutboxEvents.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOutboxEvents.put("event_type", TableInfo.Column("event_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOutboxEvents.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOutboxEvents.put("priority", TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOutboxEvents.put("attempts", TableInfo.Column("attempts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOutboxEvents.put("next_attempt_at_millis", TableInfo.Column("next_attempt_at_millis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOutboxEvents.put("payload", TableInfo.Column("payload", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOutboxEvents.put("payload_version", TableInfo.Column("payload_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOutboxEvents.put("idempotency_key", TableInfo.Column("idempotency_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOutboxEvents.put("created_at_millis", TableInfo.Column("created_at_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOutboxEvents.put("updated_at_millis", TableInfo.Column("updated_at_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOutboxEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesOutboxEvents: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesOutboxEvents.add(TableInfo.Index("index_outbox_events_idempotency_key", true, listOf("idempotency_key"), listOf("ASC")))
        _indicesOutboxEvents.add(TableInfo.Index("index_outbox_events_due", false, listOf("status", "priority", "next_attempt_at_millis"), listOf("ASC", "ASC", "ASC")))
        val _infoOutboxEvents: TableInfo = TableInfo("outbox_events", _columnsOutboxEvents, _foreignKeysOutboxEvents, _indicesOutboxEvents)
        val _existingOutboxEvents: TableInfo = TableInfo.read(connection, "outbox_events")
        if (!_infoOutboxEvents.equals(_existingOutboxEvents)) {
          return RoomOpenDelegate.ValidationResult(false, "outbox_events(com.eldaza.app.core.database.entity.OutboxEventEntity).\n Expected:\n" + _infoOutboxEvents + "\n Found:\n" + _existingOutboxEvents)
        }
        val _columnsLocalConfigCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLocalConfigCache.put("key", TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalConfigCache.put("payload", TableInfo.Column("payload", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalConfigCache.put("payload_version", TableInfo.Column("payload_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalConfigCache.put("checksum", TableInfo.Column("checksum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalConfigCache.put("updated_at_millis", TableInfo.Column("updated_at_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLocalConfigCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLocalConfigCache: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLocalConfigCache: TableInfo = TableInfo("local_config_cache", _columnsLocalConfigCache, _foreignKeysLocalConfigCache, _indicesLocalConfigCache)
        val _existingLocalConfigCache: TableInfo = TableInfo.read(connection, "local_config_cache")
        if (!_infoLocalConfigCache.equals(_existingLocalConfigCache)) {
          return RoomOpenDelegate.ValidationResult(false, "local_config_cache(com.eldaza.app.core.database.entity.LocalConfigCacheEntity).\n Expected:\n" + _infoLocalConfigCache + "\n Found:\n" + _existingLocalConfigCache)
        }
        val _columnsTechnicalEventLog: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTechnicalEventLog.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTechnicalEventLog.put("level", TableInfo.Column("level", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTechnicalEventLog.put("event_code", TableInfo.Column("event_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTechnicalEventLog.put("message", TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTechnicalEventLog.put("metadata_json", TableInfo.Column("metadata_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTechnicalEventLog.put("created_at_millis", TableInfo.Column("created_at_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTechnicalEventLog: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTechnicalEventLog: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTechnicalEventLog: TableInfo = TableInfo("technical_event_log", _columnsTechnicalEventLog, _foreignKeysTechnicalEventLog, _indicesTechnicalEventLog)
        val _existingTechnicalEventLog: TableInfo = TableInfo.read(connection, "technical_event_log")
        if (!_infoTechnicalEventLog.equals(_existingTechnicalEventLog)) {
          return RoomOpenDelegate.ValidationResult(false, "technical_event_log(com.eldaza.app.core.database.entity.TechnicalEventLogEntity).\n Expected:\n" + _infoTechnicalEventLog + "\n Found:\n" + _existingTechnicalEventLog)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "app_meta", "outbox_events", "local_config_cache", "technical_event_log")
  }

  public override fun clearAllTables() {
    super.performClear(false, "app_meta", "outbox_events", "local_config_cache", "technical_event_log")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(AppMetaDao::class, AppMetaDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(OutboxEventDao::class, OutboxEventDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LocalConfigCacheDao::class, LocalConfigCacheDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TechnicalEventLogDao::class, TechnicalEventLogDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun appMetaDao(): AppMetaDao = _appMetaDao.value

  public override fun outboxEventDao(): OutboxEventDao = _outboxEventDao.value

  public override fun localConfigCacheDao(): LocalConfigCacheDao = _localConfigCacheDao.value

  public override fun technicalEventLogDao(): TechnicalEventLogDao = _technicalEventLogDao.value
}
