/*
 * Stores and queries outbox events in the `outbox_events` SQLite table through Room. It maps each
 * OutboxEventEntity field to a statement parameter on the way in and back into an entity on the
 * way out. Inserts, full updates and the conditional UPDATE methods run through performSuspending
 * as writes inside a transaction; the SELECT methods run read-only without one. One
 * OutboxStatusConverter instance turns the status enum into text for binding and back when
 * reading, so the status literals written into claimInFlight, coalesceOpen and completeOpen only
 * match rows if the converter stores those same strings. The conditional updates return the
 * changed-row count, so a caller can see whether the row passed the status guard.
 */
package com.eldaza.app.core.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.eldaza.app.core.database.converter.OutboxStatusConverter
import com.eldaza.app.core.database.entity.OutboxEventEntity
import com.eldaza.app.core.database.model.OutboxStatus
import kotlin.reflect.KClass

/**
 * Implements OutboxEventDao over one RoomDatabase. The insert and update adapters are built once
 * in init and reused for every call.
 */
@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST"])
public class OutboxEventDao_Impl(
  __db: RoomDatabase,
) : OutboxEventDao {
  /**
   * Every method passes this database to performSuspending to get a connection.
   */
  private val __db: RoomDatabase

  /**
   * Shared by every bind and read of the `status` column, so stored text and decoded enum stay
   * consistent across all methods.
   */
  private val __outboxStatusConverter: OutboxStatusConverter = OutboxStatusConverter()

  /**
   * Uses INSERT OR ABORT, so a row that breaks a table constraint, such as a duplicate key, aborts
   * the statement and insert throws rather than replacing or skipping.
   */
  private val __insertAdapterOfOutboxEventEntity: EntityInsertAdapter<OutboxEventEntity>

  /**
   * Rewrites every column of the row whose `id` equals the entity's id.
   */
  private val __updateAdapterOfOutboxEventEntity: EntityDeleteOrUpdateAdapter<OutboxEventEntity>
  init {
    this.__db = __db
    // Bind positions 1 to 11 must follow the column order in createQuery exactly; reordering
    // either one alone stores values in the wrong columns.
    this.__insertAdapterOfOutboxEventEntity = object : EntityInsertAdapter<OutboxEventEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `outbox_events` (`id`,`event_type`,`status`,`priority`,`attempts`,`next_attempt_at_millis`,`payload`,`payload_version`,`idempotency_key`,`created_at_millis`,`updated_at_millis`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: OutboxEventEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.eventType)
        // The enum is stored as the converter's text form, the same form the read methods decode
        // with fromPersisted.
        val _tmp: String = __outboxStatusConverter.toPersisted(entity.status)
        statement.bindText(3, _tmp)
        statement.bindLong(4, entity.priority.toLong())
        statement.bindLong(5, entity.attempts.toLong())
        // A null next attempt time is stored as SQL NULL, which getDue and getDueLimited treat as
        // due at once.
        val _tmpNextAttemptAtMillis: Long? = entity.nextAttemptAtMillis
        if (_tmpNextAttemptAtMillis == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpNextAttemptAtMillis)
        }
        statement.bindText(7, entity.payload)
        statement.bindLong(8, entity.payloadVersion.toLong())
        statement.bindText(9, entity.idempotencyKey)
        statement.bindLong(10, entity.createdAtMillis)
        statement.bindLong(11, entity.updatedAtMillis)
      }
    }
    // Binds the same eleven columns as the insert adapter, plus the id a second time for the WHERE
    // clause.
    this.__updateAdapterOfOutboxEventEntity = object : EntityDeleteOrUpdateAdapter<OutboxEventEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `outbox_events` SET `id` = ?,`event_type` = ?,`status` = ?,`priority` = ?,`attempts` = ?,`next_attempt_at_millis` = ?,`payload` = ?,`payload_version` = ?,`idempotency_key` = ?,`created_at_millis` = ?,`updated_at_millis` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: OutboxEventEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.eventType)
        val _tmp: String = __outboxStatusConverter.toPersisted(entity.status)
        statement.bindText(3, _tmp)
        statement.bindLong(4, entity.priority.toLong())
        statement.bindLong(5, entity.attempts.toLong())
        val _tmpNextAttemptAtMillis: Long? = entity.nextAttemptAtMillis
        if (_tmpNextAttemptAtMillis == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpNextAttemptAtMillis)
        }
        statement.bindText(7, entity.payload)
        statement.bindLong(8, entity.payloadVersion.toLong())
        statement.bindText(9, entity.idempotencyKey)
        statement.bindLong(10, entity.createdAtMillis)
        statement.bindLong(11, entity.updatedAtMillis)
        // Position 12 feeds `WHERE id = ?`. Because position 1 sets `id` to the same value, the
        // key is written back unchanged.
        statement.bindText(12, entity.id)
      }
    }
  }

  /**
   * performSuspending is called with isReadOnly false and inTransaction true, so the insert runs
   * as a write inside its own transaction.
   */
  public override suspend fun insert(entity: OutboxEventEntity) {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfOutboxEventEntity.insert(_connection, entity)
    }
  }

  /**
   * Runs as a transactional write. The affected-row count from handle is not returned, so a caller
   * cannot tell from this call whether any row had the entity's id.
   */
  public override suspend fun update(entity: OutboxEventEntity) {
    return performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfOutboxEventEntity.handle(_connection, entity)
    }
  }

  /**
   * Runs read-only and outside a transaction. It binds the id, steps once, and returns the first
   * matching row as an entity, or null when no row matches.
   */
  public override suspend fun getById(id: String): OutboxEventEntity? {
    val _sql: String = "SELECT * FROM outbox_events WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Columns are found by name, so the order of columns that `SELECT *` returns does not
        // matter. A missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEventType: Int = getColumnIndexOrThrow(_stmt, "event_type")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfAttempts: Int = getColumnIndexOrThrow(_stmt, "attempts")
        val _columnIndexOfNextAttemptAtMillis: Int = getColumnIndexOrThrow(_stmt,
            "next_attempt_at_millis")
        val _columnIndexOfPayload: Int = getColumnIndexOrThrow(_stmt, "payload")
        val _columnIndexOfPayloadVersion: Int = getColumnIndexOrThrow(_stmt, "payload_version")
        val _columnIndexOfIdempotencyKey: Int = getColumnIndexOrThrow(_stmt, "idempotency_key")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "created_at_millis")
        val _columnIndexOfUpdatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "updated_at_millis")
        val _result: OutboxEventEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpEventType: String
          _tmpEventType = _stmt.getText(_columnIndexOfEventType)
          val _tmpStatus: OutboxStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStatus)
          // The stored text is turned back into the enum by the same converter that wrote it.
          _tmpStatus = __outboxStatusConverter.fromPersisted(_tmp)
          val _tmpPriority: Int
          // Integer columns are read as Long and narrowed with toInt. Values that were written
          // from Int fields come back unchanged.
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpAttempts: Int
          _tmpAttempts = _stmt.getLong(_columnIndexOfAttempts).toInt()
          val _tmpNextAttemptAtMillis: Long?
          if (_stmt.isNull(_columnIndexOfNextAttemptAtMillis)) {
            _tmpNextAttemptAtMillis = null
          } else {
            _tmpNextAttemptAtMillis = _stmt.getLong(_columnIndexOfNextAttemptAtMillis)
          }
          val _tmpPayload: String
          _tmpPayload = _stmt.getText(_columnIndexOfPayload)
          val _tmpPayloadVersion: Int
          _tmpPayloadVersion = _stmt.getLong(_columnIndexOfPayloadVersion).toInt()
          val _tmpIdempotencyKey: String
          _tmpIdempotencyKey = _stmt.getText(_columnIndexOfIdempotencyKey)
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          val _tmpUpdatedAtMillis: Long
          _tmpUpdatedAtMillis = _stmt.getLong(_columnIndexOfUpdatedAtMillis)
          _result = OutboxEventEntity(id = _tmpId, eventType = _tmpEventType, status = _tmpStatus,
              priority = _tmpPriority, attempts = _tmpAttempts,
              nextAttemptAtMillis = _tmpNextAttemptAtMillis, payload = _tmpPayload,
              payloadVersion = _tmpPayloadVersion, idempotencyKey = _tmpIdempotencyKey,
              createdAtMillis = _tmpCreatedAtMillis, updatedAtMillis = _tmpUpdatedAtMillis)
        } else {
          _result = null
        }
        _result
      } finally {
        // The statement is closed in finally, so it is released even when reading a column or
        // decoding the status throws.
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same lookup and mapping as getById, keyed on `idempotency_key`. If several rows share
   * a key, only the first one the query returns is mapped.
   */
  public override suspend fun getByIdempotencyKey(idempotencyKey: String):
      OutboxEventEntity? {
    val _sql: String = "SELECT * FROM outbox_events WHERE idempotency_key = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, idempotencyKey)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEventType: Int = getColumnIndexOrThrow(_stmt, "event_type")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfAttempts: Int = getColumnIndexOrThrow(_stmt, "attempts")
        val _columnIndexOfNextAttemptAtMillis: Int = getColumnIndexOrThrow(_stmt,
            "next_attempt_at_millis")
        val _columnIndexOfPayload: Int = getColumnIndexOrThrow(_stmt, "payload")
        val _columnIndexOfPayloadVersion: Int = getColumnIndexOrThrow(_stmt, "payload_version")
        val _columnIndexOfIdempotencyKey: Int = getColumnIndexOrThrow(_stmt, "idempotency_key")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "created_at_millis")
        val _columnIndexOfUpdatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "updated_at_millis")
        val _result: OutboxEventEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpEventType: String
          _tmpEventType = _stmt.getText(_columnIndexOfEventType)
          val _tmpStatus: OutboxStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStatus)
          _tmpStatus = __outboxStatusConverter.fromPersisted(_tmp)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpAttempts: Int
          _tmpAttempts = _stmt.getLong(_columnIndexOfAttempts).toInt()
          val _tmpNextAttemptAtMillis: Long?
          if (_stmt.isNull(_columnIndexOfNextAttemptAtMillis)) {
            _tmpNextAttemptAtMillis = null
          } else {
            _tmpNextAttemptAtMillis = _stmt.getLong(_columnIndexOfNextAttemptAtMillis)
          }
          val _tmpPayload: String
          _tmpPayload = _stmt.getText(_columnIndexOfPayload)
          val _tmpPayloadVersion: Int
          _tmpPayloadVersion = _stmt.getLong(_columnIndexOfPayloadVersion).toInt()
          val _tmpIdempotencyKey: String
          _tmpIdempotencyKey = _stmt.getText(_columnIndexOfIdempotencyKey)
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          val _tmpUpdatedAtMillis: Long
          _tmpUpdatedAtMillis = _stmt.getLong(_columnIndexOfUpdatedAtMillis)
          _result = OutboxEventEntity(id = _tmpId, eventType = _tmpEventType, status = _tmpStatus,
              priority = _tmpPriority, attempts = _tmpAttempts,
              nextAttemptAtMillis = _tmpNextAttemptAtMillis, payload = _tmpPayload,
              payloadVersion = _tmpPayloadVersion, idempotencyKey = _tmpIdempotencyKey,
              createdAtMillis = _tmpCreatedAtMillis, updatedAtMillis = _tmpUpdatedAtMillis)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row whose status is in `statuses` and which is due at `nowMillis`. The IN list
   * gets one placeholder per status. For example, two statuses give `IN (?,?)`, and nowMillis then
   * binds at position 3. SQLite accepts an empty IN list and matches nothing with it, so an empty
   * `statuses` gives an empty result.
   */
  public override suspend fun getDue(nowMillis: Long, statuses: List<OutboxStatus>):
      List<OutboxEventEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        SELECT * FROM outbox_events")
    _stringBuilder.append("\n")
    _stringBuilder.append("        WHERE status IN (")
    val _inputSize: Int = statuses.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    // A row is due when it has no scheduled time or its time is at or before nowMillis, inclusive.
    // For example, with now 1000, rows with times NULL, 1000 and 999 are returned, and a row with
    // time 1001 is not.
    _stringBuilder.append("          AND (next_attempt_at_millis IS NULL OR next_attempt_at_millis <= ")
    _stringBuilder.append("?")
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    // Rows come highest priority first, and the oldest first within equal priority. For example,
    // rows (priority 5, created 200), (5, 100) and (1, 50) come back in the order created 100,
    // 200, 50.
    _stringBuilder.append("        ORDER BY priority DESC, created_at_millis ASC")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Statuses are bound in list order at positions 1 to n, matching the placeholders appended
        // earlier.
        for (_item: OutboxStatus in statuses) {
          val _tmp: String = __outboxStatusConverter.toPersisted(_item)
          _stmt.bindText(_argIndex, _tmp)
          _argIndex++
        }
        // The time parameter follows the IN list, so its position is n + 1. For [PENDING, FAILED],
        // that is 3.
        _argIndex = 1 + _inputSize
        _stmt.bindLong(_argIndex, nowMillis)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEventType: Int = getColumnIndexOrThrow(_stmt, "event_type")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfAttempts: Int = getColumnIndexOrThrow(_stmt, "attempts")
        val _columnIndexOfNextAttemptAtMillis: Int = getColumnIndexOrThrow(_stmt,
            "next_attempt_at_millis")
        val _columnIndexOfPayload: Int = getColumnIndexOrThrow(_stmt, "payload")
        val _columnIndexOfPayloadVersion: Int = getColumnIndexOrThrow(_stmt, "payload_version")
        val _columnIndexOfIdempotencyKey: Int = getColumnIndexOrThrow(_stmt, "idempotency_key")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "created_at_millis")
        val _columnIndexOfUpdatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "updated_at_millis")
        // Every matching row is collected, so the list size is bounded only by the table.
        val _result: MutableList<OutboxEventEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: OutboxEventEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpEventType: String
          _tmpEventType = _stmt.getText(_columnIndexOfEventType)
          val _tmpStatus: OutboxStatus
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfStatus)
          _tmpStatus = __outboxStatusConverter.fromPersisted(_tmp_1)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpAttempts: Int
          _tmpAttempts = _stmt.getLong(_columnIndexOfAttempts).toInt()
          val _tmpNextAttemptAtMillis: Long?
          if (_stmt.isNull(_columnIndexOfNextAttemptAtMillis)) {
            _tmpNextAttemptAtMillis = null
          } else {
            _tmpNextAttemptAtMillis = _stmt.getLong(_columnIndexOfNextAttemptAtMillis)
          }
          val _tmpPayload: String
          _tmpPayload = _stmt.getText(_columnIndexOfPayload)
          val _tmpPayloadVersion: Int
          _tmpPayloadVersion = _stmt.getLong(_columnIndexOfPayloadVersion).toInt()
          val _tmpIdempotencyKey: String
          _tmpIdempotencyKey = _stmt.getText(_columnIndexOfIdempotencyKey)
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          val _tmpUpdatedAtMillis: Long
          _tmpUpdatedAtMillis = _stmt.getLong(_columnIndexOfUpdatedAtMillis)
          _item_1 = OutboxEventEntity(id = _tmpId, eventType = _tmpEventType, status = _tmpStatus,
              priority = _tmpPriority, attempts = _tmpAttempts,
              nextAttemptAtMillis = _tmpNextAttemptAtMillis, payload = _tmpPayload,
              payloadVersion = _tmpPayloadVersion, idempotencyKey = _tmpIdempotencyKey,
              createdAtMillis = _tmpCreatedAtMillis, updatedAtMillis = _tmpUpdatedAtMillis)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same filter and order as getDue, followed by `LIMIT ?`, so the limit keeps the highest-ranked
   * due rows. In SQLite, a limit of 0 returns no rows and a negative limit removes the cap.
   */
  public override suspend fun getDueLimited(
    nowMillis: Long,
    statuses: List<OutboxStatus>,
    limit: Int,
  ): List<OutboxEventEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        SELECT * FROM outbox_events")
    _stringBuilder.append("\n")
    _stringBuilder.append("        WHERE status IN (")
    val _inputSize: Int = statuses.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("          AND (next_attempt_at_millis IS NULL OR next_attempt_at_millis <= ")
    _stringBuilder.append("?")
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ORDER BY priority DESC, created_at_millis ASC")
    _stringBuilder.append("\n")
    _stringBuilder.append("        LIMIT ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: OutboxStatus in statuses) {
          val _tmp: String = __outboxStatusConverter.toPersisted(_item)
          _stmt.bindText(_argIndex, _tmp)
          _argIndex++
        }
        _argIndex = 1 + _inputSize
        _stmt.bindLong(_argIndex, nowMillis)
        // The limit comes after the time parameter. For example, three statuses take positions 1
        // to 3, the time binds at 4 and the limit at 5.
        _argIndex = 2 + _inputSize
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEventType: Int = getColumnIndexOrThrow(_stmt, "event_type")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfAttempts: Int = getColumnIndexOrThrow(_stmt, "attempts")
        val _columnIndexOfNextAttemptAtMillis: Int = getColumnIndexOrThrow(_stmt,
            "next_attempt_at_millis")
        val _columnIndexOfPayload: Int = getColumnIndexOrThrow(_stmt, "payload")
        val _columnIndexOfPayloadVersion: Int = getColumnIndexOrThrow(_stmt, "payload_version")
        val _columnIndexOfIdempotencyKey: Int = getColumnIndexOrThrow(_stmt, "idempotency_key")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "created_at_millis")
        val _columnIndexOfUpdatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "updated_at_millis")
        val _result: MutableList<OutboxEventEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: OutboxEventEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpEventType: String
          _tmpEventType = _stmt.getText(_columnIndexOfEventType)
          val _tmpStatus: OutboxStatus
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfStatus)
          _tmpStatus = __outboxStatusConverter.fromPersisted(_tmp_1)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpAttempts: Int
          _tmpAttempts = _stmt.getLong(_columnIndexOfAttempts).toInt()
          val _tmpNextAttemptAtMillis: Long?
          if (_stmt.isNull(_columnIndexOfNextAttemptAtMillis)) {
            _tmpNextAttemptAtMillis = null
          } else {
            _tmpNextAttemptAtMillis = _stmt.getLong(_columnIndexOfNextAttemptAtMillis)
          }
          val _tmpPayload: String
          _tmpPayload = _stmt.getText(_columnIndexOfPayload)
          val _tmpPayloadVersion: Int
          _tmpPayloadVersion = _stmt.getLong(_columnIndexOfPayloadVersion).toInt()
          val _tmpIdempotencyKey: String
          _tmpIdempotencyKey = _stmt.getText(_columnIndexOfIdempotencyKey)
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          val _tmpUpdatedAtMillis: Long
          _tmpUpdatedAtMillis = _stmt.getLong(_columnIndexOfUpdatedAtMillis)
          _item_1 = OutboxEventEntity(id = _tmpId, eventType = _tmpEventType, status = _tmpStatus,
              priority = _tmpPriority, attempts = _tmpAttempts,
              nextAttemptAtMillis = _tmpNextAttemptAtMillis, payload = _tmpPayload,
              payloadVersion = _tmpPayloadVersion, idempotencyKey = _tmpIdempotencyKey,
              createdAtMillis = _tmpCreatedAtMillis, updatedAtMillis = _tmpUpdatedAtMillis)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * In one UPDATE, sets the row to IN_FLIGHT, increments `attempts` and stamps the update time,
   * but only while the row is PENDING or FAILED. Because the status test and the change are a
   * single statement, a second claim on the same row finds it IN_FLIGHT and returns 0. A missing
   * id also returns 0.
   */
  public override suspend fun claimInFlight(id: String, updatedAtMillis: Long): Int {
    // The status literals are compared against text written by the converter, so they only match
    // if toPersisted produces these exact strings.
    val _sql: String = "\n        UPDATE outbox_events\n        SET status = 'IN_FLIGHT',\n            attempts = attempts + 1,\n            updated_at_millis = ?\n        WHERE id = ?\n          AND status IN ('PENDING', 'FAILED')\n        "
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding order follows the placeholders: updatedAtMillis at 1 and id at 2.
        _stmt.bindLong(_argIndex, updatedAtMillis)
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
        _stmt.step()
        // The changed-row count is read on the same connection right after step, inside the same
        // transaction, so it reflects this UPDATE.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Changes status, next attempt time and update time only while the row's current status is in
   * `fromStatuses`, and returns how many rows changed. An empty `fromStatuses` matches no row and
   * returns 0. Passing null for nextAttemptAtMillis clears the schedule, and the due queries then
   * treat the row as due at once.
   */
  public override suspend fun updateStatusIf(
    id: String,
    fromStatuses: List<OutboxStatus>,
    toStatus: OutboxStatus,
    nextAttemptAtMillis: Long?,
    updatedAtMillis: Long,
  ): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        UPDATE outbox_events")
    _stringBuilder.append("\n")
    _stringBuilder.append("        SET status = ")
    _stringBuilder.append("?")
    _stringBuilder.append(",")
    _stringBuilder.append("\n")
    _stringBuilder.append("            next_attempt_at_millis = ")
    _stringBuilder.append("?")
    _stringBuilder.append(",")
    _stringBuilder.append("\n")
    _stringBuilder.append("            updated_at_millis = ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("        WHERE id = ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("          AND status IN (")
    val _inputSize: Int = fromStatuses.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Four fixed parameters come before the IN list: the new status at 1, the time at 2, the
        // update time at 3 and the id at 4. The IN list therefore starts at position 5.
        val _tmp: String = __outboxStatusConverter.toPersisted(toStatus)
        _stmt.bindText(_argIndex, _tmp)
        _argIndex = 2
        // Null is bound as SQL NULL instead of a number, so the due queries' IS NULL test picks
        // the row up.
        if (nextAttemptAtMillis == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, nextAttemptAtMillis)
        }
        _argIndex = 3
        _stmt.bindLong(_argIndex, updatedAtMillis)
        _argIndex = 4
        _stmt.bindText(_argIndex, id)
        _argIndex = 5
        // Each from-status takes the next position. For example, two statuses occupy 5 and 6.
        for (_item: OutboxStatus in fromStatuses) {
          val _tmp_1: String = __outboxStatusConverter.toPersisted(_item)
          _stmt.bindText(_argIndex, _tmp_1)
          _argIndex++
        }
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Replaces the payload and payload version on the row with this idempotency key, and resets it
   * to PENDING with no scheduled time. This happens only if the row is PENDING, FAILED or
   * COMPLETED. A row in any other status, such as IN_FLIGHT, is left as is. `attempts` is not in
   * the SET list, so it keeps its value. A result of 0 means no row with the key was in one of
   * those statuses.
   */
  public override suspend fun coalesceOpen(
    idempotencyKey: String,
    payload: String,
    payloadVersion: Int,
    updatedAtMillis: Long,
  ): Int {
    val _sql: String = "\n        UPDATE outbox_events\n        SET payload = ?,\n            payload_version = ?,\n            status = 'PENDING',\n            next_attempt_at_millis = NULL,\n            updated_at_millis = ?\n        WHERE idempotency_key = ?\n          AND status IN ('PENDING', 'FAILED', 'COMPLETED')\n        "
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Parameters bind in SQL order: payload at 1, version at 2, update time at 3 and key at 4.
        _stmt.bindText(_argIndex, payload)
        _argIndex = 2
        _stmt.bindLong(_argIndex, payloadVersion.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, updatedAtMillis)
        _argIndex = 4
        _stmt.bindText(_argIndex, idempotencyKey)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Marks the row with this idempotency key COMPLETED and clears its scheduled time, but only
   * while it is PENDING or FAILED. IN_FLIGHT and already COMPLETED rows change nothing and the
   * call returns 0.
   */
  public override suspend fun completeOpen(idempotencyKey: String, updatedAtMillis: Long): Int {
    val _sql: String = "\n        UPDATE outbox_events\n        SET status = 'COMPLETED',\n            next_attempt_at_millis = NULL,\n            updated_at_millis = ?\n        WHERE idempotency_key = ?\n          AND status IN ('PENDING', 'FAILED')\n        "
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, updatedAtMillis)
        _argIndex = 2
        _stmt.bindText(_argIndex, idempotencyKey)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists converter classes that must be supplied from outside. The list is empty, and the status
   * converter is constructed directly in this class.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
