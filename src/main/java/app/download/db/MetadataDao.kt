/*
 * Stores and loads per-task metadata in the DbMetadataInfo table: the key, a redirect URL, content
 * length, content type and a string-to-string header map. saveTask writes a DownloadTask through
 * an INSERT OR REPLACE adapter inside a transaction, serializing the header map to JSON with Gson
 * into the ext column. findTask reads the first row for a key and parses ext back into a map with
 * the same Gson instance. Unlike the DownloadInfo readers, it accepts NULL in every text column
 * and passes it on as null.
 */
package app.download.db

import com.google.gson.reflect.TypeToken
import app.util5.JsonUtils
import com.raldanor.dd.db.MapDataConverter
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

class MetadataDao(database: RoomDatabase) :
    TaskRepository {
    /**
     * Insert adapter reused by saveTask; the five values are bound by position in the column order
     * of its SQL.
     */
    val __binder: EntityInsertionAdapter<DownloadTask>
    val mapConverter = MapDataConverter()
    val __db: RoomDatabase

    init {
        this.__db = database
        __binder = object : EntityInsertionAdapter<DownloadTask>(database) {
            override fun createQuery(): String {
                // A row that conflicts on a unique or primary key is replaced, so saving a task
                // again overwrites its earlier metadata.
                return "INSERT OR REPLACE INTO `DbMetadataInfo` (`task_key`,`redirect_url`,`content_length`,`content_type`,`ext`) VALUES (?,?,?,?,?)"
            }

            override fun bind(statement: SupportSQLiteStatement, entity: DownloadTask) {
                val taskKey = entity.taskKey
                if (taskKey == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, taskKey)
                }
                val actualUrl = entity.actualUrl
                if (actualUrl == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, actualUrl)
                }
                statement.bindLong(3, entity.contentLength)
                val contentType = entity.contentType
                if (contentType == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, contentType)
                }
                // Headers are always stored as text. Gson writes a map as a JSON object and a null
                // map as the word null, which findTask reads back as null.
                val ext = JsonUtils.gson.toJson(entity.headers)
                statement.bindString(5, ext)
            }
        }
        // The delete adapters are constructed but not retained
        MetadataDeleter(__db)
        MetadataDeleteQuery(__db)
    }

    /**
     * Returns the metadata for one key, or null if no row matches. A null key binds NULL and so
     * never matches.
     */
    public override fun findTask(taskKey: String?): DownloadTask? {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM DbMetadataInfo WHERE task_key = ?", 1)
        var _argIndex = 1
        if (taskKey == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, taskKey)
        }
        __db.assertNotSuspendingTransaction()
        val _cursor = DBUtil.query(__db, _statement, false)
        try {
            val _cursorIndexOfTaskKey = CursorUtil.getColumnIndex(_cursor, "task_key")
            val _cursorIndexOfActualUrl = CursorUtil.getColumnIndex(_cursor, "redirect_url")
            val _cursorIndexOfContentLength = CursorUtil.getColumnIndex(_cursor, "content_length")
            val _cursorIndexOfContentType = CursorUtil.getColumnIndex(_cursor, "content_type")
            // The headers field lives in the ext column and the actual URL in redirect_url; the
            // other fields share their column names with the insert SQL.
            val _cursorIndexOfHeaders = CursorUtil.getColumnIndex(_cursor, "ext")
            val _result: DownloadTask?
            if (_cursor.moveToFirst()) {
                val _tmpTaskKey: String?
                if (_cursor.isNull(_cursorIndexOfTaskKey)) {
                    _tmpTaskKey = null
                } else {
                    _tmpTaskKey = _cursor.getString(_cursorIndexOfTaskKey)
                }
                val _tmpActualUrl: String?
                if (_cursor.isNull(_cursorIndexOfActualUrl)) {
                    _tmpActualUrl = null
                } else {
                    _tmpActualUrl = _cursor.getString(_cursorIndexOfActualUrl)
                }
                val _tmpContentLength: Long
                _tmpContentLength = _cursor.getLong(_cursorIndexOfContentLength)
                val _tmpContentType: String?
                if (_cursor.isNull(_cursorIndexOfContentType)) {
                    _tmpContentType = null
                } else {
                    _tmpContentType = _cursor.getString(_cursorIndexOfContentType)
                }
                val _tmp: String?
                if (_cursor.isNull(_cursorIndexOfHeaders)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfHeaders)
                }
                // The anonymous TypeToken subclass keeps the Map<String, String> type at runtime
                // so that Gson builds string values. A NULL ext column gives a null string, for
                // which Gson returns null, so headers may be null.
                val _tmpHeaders = JsonUtils.gson.fromJson<Map<String, String>>(
                    _tmp,
                    object : TypeToken<Map<String, String>>() {}.type
                )
                // There is no !! here: every nullable column passes through as null, so a row with
                // NULL text fields still loads.
                _result = DownloadTask(
                    _tmpTaskKey,
                    _tmpActualUrl,
                    _tmpContentLength,
                    _tmpContentType,
                    _tmpHeaders
                )
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Same commit-or-roll-back pattern as the download insert: setTransactionSuccessful is reached
     * only if binding and executing succeed.
     */
    public override fun saveTask(task: DownloadTask) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __binder.insert(task)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Deletes by task_key alone; the other fields of the passed entity are not read.
     */
    class MetadataDeleter(database: RoomDatabase) :
        EntityDeletionOrUpdateAdapter<DownloadTask>(database) {
        override fun createQuery(): String {
            return "DELETE FROM `DbMetadataInfo` WHERE `task_key` = ?"
        }

        override fun bind(statement: SupportSQLiteStatement, entity: DownloadTask) {
            val taskKey = entity.taskKey
            if (taskKey == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, taskKey)
            }
        }
    }

    /**
     * Keyed delete without an entity; the caller binds the key at index 1 on each use.
     */
    class MetadataDeleteQuery(database: RoomDatabase) : SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            val _query = "DELETE FROM DbMetadataInfo WHERE task_key = ?"
            return _query
        }
    }
}
