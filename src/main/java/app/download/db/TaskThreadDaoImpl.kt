/*
 * Converts DbTaskThread rows to and from a Room database, one row per thread of a task and keyed
 * by task_key. Reads bind the key into a pooled query and map each cursor row onto a new
 * DbTaskThread by column name. Writes go through a prepared INSERT OR REPLACE statement inside a
 * single transaction. The statement holders are built once in init against the same database, and
 * each keeps one SQL string with its own way of binding an entity.
 */
package app.download.db

import android.database.Cursor

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
internal class TaskThreadDaoImpl(private val __db: androidx.room.RoomDatabase) : RecordRepository {
  /**
   * Built once in init and reused by every saveRecords call, so the insert SQL is compiled against
   * __db rather than per call.
   */
  private val __insertAdapterOfDbTaskThread: InsertAdapter

  private val __deleteAdapterOfDbTaskThread: DeleteAdapter

  private val __deleteAllAdapterOfDbTaskThread: DeleteAllAdapter

  init {
    this.__insertAdapterOfDbTaskThread = InsertAdapter(__db)
    this.__deleteAdapterOfDbTaskThread = DeleteAdapter(__db)
    this.__deleteAllAdapterOfDbTaskThread = DeleteAllAdapter(__db)
  }

  /**
   * Returns every row whose task_key equals key, or an empty list when none match; a null key
   * binds SQL NULL, and since `task_key = NULL` is never true in SQLite it also yields an empty
   * list.
   */
  public override fun findRecordsByKey(key: String?): ArrayList<DbTaskThread> {
    val _sql: String = "SELECT * FROM DbTaskThread WHERE task_key = ?"
    // The pooled query is sized for one argument and must be released in the finally block below
    // so it can be reused.
    val _statement: androidx.room.RoomSQLiteQuery = androidx.room.RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    if (key == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, key)
    }
    // Room's check that this blocking query is not being run inside a suspending transaction.
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = DBUtil.query(__db, _statement, false)
    try {
      // Column positions are looked up by name once before the loop, so a table missing any of
      // these columns throws before any row is read.
      val _cursorIndexOfTaskKey: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "task_key")
      val _cursorIndexOfPosition: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfLength: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "length")
      val _cursorIndexOfReadyLength: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "ready_len")
      val _cursorIndexOfTime: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "time")
      val _cursorIndexOfRetryCount: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count")
      val _cursorIndexOfExtUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_url")
      val _cursorIndexOfExtFilename: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_filename")
      // Presized to the row count so the list does not grow while rows are added.
      val _result: ArrayList<DbTaskThread> = ArrayList<DbTaskThread>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: DbTaskThread
        _item = DbTaskThread()
        _item.taskKey = _cursor.getString(_cursorIndexOfTaskKey)
        _item.position = _cursor.getLong(_cursorIndexOfPosition)
        _item.length = _cursor.getLong(_cursorIndexOfLength)
        _item.readyLength = _cursor.getLong(_cursorIndexOfReadyLength)
        _item.time = _cursor.getLong(_cursorIndexOfTime)
        _item.retryCount = _cursor.getInt(_cursorIndexOfRetryCount)
        _item.extUrl = _cursor.getString(_cursorIndexOfExtUrl)
        _item.extFilename = _cursor.getString(_cursorIndexOfExtFilename)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Either every given record is written or none is: if any insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the batch back; an empty call
   * commits an empty transaction.
   */
  public override fun saveRecords(vararg taskThreads: DbTaskThread): Unit {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertAdapterOfDbTaskThread.insert(taskThreads)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  private class InsertAdapter(database: androidx.room.RoomDatabase) : androidx.room.EntityInsertionAdapter<DbTaskThread>(database)
      {
    /**
     * A row that breaks a unique constraint replaces the stored one, so saving the same thread
     * again overwrites it instead of failing.
     */
    public override fun createQuery(): String =
        "INSERT OR REPLACE INTO `DbTaskThread` (`task_key`,`position`,`length`,`ready_len`,`time`,`retry_count`,`ext_url`,`ext_filename`) VALUES (?,?,?,?,?,?,?,?)"

    /**
     * Bind indexes 1 to 8 follow the column order in createQuery, so adding or moving a column
     * means changing both; nullable strings are bound as NULL and retryCount is widened to long.
     */
    public override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: DbTaskThread): Unit {
      val _tmpTaskKey: String? = entity.taskKey
      if (_tmpTaskKey == null) {
        statement.bindNull(1)
      } else {
        statement.bindString(1, _tmpTaskKey)
      }
      statement.bindLong(2, entity.position)
      statement.bindLong(3, entity.length)
      statement.bindLong(4, entity.readyLength)
      statement.bindLong(5, entity.time)
      statement.bindLong(6, entity.retryCount.toLong())
      val _tmpExtUrl: String? = entity.extUrl
      if (_tmpExtUrl == null) {
        statement.bindNull(7)
      } else {
        statement.bindString(7, _tmpExtUrl)
      }
      val _tmpExtFilename: String? = entity.extFilename
      if (_tmpExtFilename == null) {
        statement.bindNull(8)
      } else {
        statement.bindString(8, _tmpExtFilename)
      }
    }
  }

  private class DeleteAdapter(database: androidx.room.RoomDatabase) : androidx.room.EntityDeletionOrUpdateAdapter<DbTaskThread>(database) {
    /**
     * Matches on task_key, position and ext_url together; because `= NULL` never matches, an
     * entity whose taskKey or extUrl is null deletes no row.
     */
    public override fun createQuery(): String =
        "DELETE FROM `DbTaskThread` WHERE `task_key` = ? AND `position` = ? AND `ext_url` = ?"

    public override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, entity: DbTaskThread): Unit {
      val _tmpTaskKey: String? = entity.taskKey
      if (_tmpTaskKey == null) {
        statement.bindNull(1)
      } else {
        statement.bindString(1, _tmpTaskKey)
      }
      statement.bindLong(2, entity.position)
      val _tmpExtUrl: String? = entity.extUrl
      if (_tmpExtUrl == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, _tmpExtUrl)
      }
    }
  }

  private class DeleteAllAdapter(database: androidx.room.RoomDatabase) : androidx.room.SharedSQLiteStatement(database) {
    /**
     * Removes all thread rows of one task; the key is bound by whoever acquires this shared
     * statement.
     */
    public override fun createQuery(): String = "DELETE FROM DbTaskThread WHERE task_key = ?"
  }
}
