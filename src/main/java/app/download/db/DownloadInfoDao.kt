/*
 * Reads and writes download records in the DbDownloadInfo table through Room's low-level query and
 * statement classes, mapping each 21-column row to a DownloadInfo. Writes go through an INSERT OR
 * REPLACE adapter inside a transaction. The url field is stored as JSON text and read back through
 * ReferrerParser, so both sides must agree on that format. Each of the three readers takes a query
 * from Room's pool, binds arguments by 1-based index, resolves column indexes by name and builds
 * objects row by row. It then closes the cursor and releases the query in finally. Lookups are by
 * task key, by a set of states in creation-time order, or for SUCCESS records in update-time
 * order.
 */
package app.download.db

import app.track.ReferrerParser
import app.util5.JsonUtils
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

class DownloadInfoDao(database: RoomDatabase) : RecordDao {

    /**
     * Insert adapter built in init, whose compiled statement insert() reuses. Values are bound by
     * position, not by name, so the binding order below must match the 21 column names in
     * createQuery.
     */
    val __binder: EntityInsertionAdapter<DownloadInfo>
    /**
     * Turns the stored url text back into the downloadUrl value. Each reader calls parse on the
     * raw column string, so it has to accept exactly what JsonUtils.toJson writes in the insert
     * binder.
     */
    internal val urlConverter = ReferrerParser
    /**
     * Database that every statement and query in this class runs against; it also supplies the
     * transaction calls used by insert.
     */
    val __db: RoomDatabase = database

    init {
        __binder = object : EntityInsertionAdapter<DownloadInfo>(database) {
            override fun createQuery(): String {
                // INSERT OR REPLACE: when a new row conflicts with an existing one on a unique or
                // primary key, SQLite deletes the old row and writes the new one, so saving the
                // same task twice overwrites it instead of failing. There are twenty-one
                // placeholders, one per listed column.
                return "INSERT OR REPLACE INTO `DbDownloadInfo` (`task_key`,`url`,`file_dir`,`file_name`,`thread_count`,`part_support`,`state`,`content_length`,`content_type`,`error_code`,`error_reason`,`create_time`,`update_time`,`retry_count`,`download_duration`,`request_range_align`,`request_range_length`,`ext_info_data`,`download_source`,`referrer`,`limit_bytes_per_sec`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            }

            // Parameter indexes are 1-based and follow the column list, from 1 for task_key to 21
            // for limit_bytes_per_sec. Nullable text fields bind SQL NULL when absent, and
            // primitive fields are always bound with a value.
            override fun bind(statement: SupportSQLiteStatement, entity: DownloadInfo) {
                val taskKey = entity.taskKey
                if (taskKey == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, taskKey)
                }
                // downloadUrl is not null-checked: it is always serialized and stored as JSON
                // text, so this adapter never writes the url column as NULL.
                val url = JsonUtils.toJson(entity.downloadUrl)
                statement.bindString(2, url)
                val fileDir = entity.fileDir
                if (fileDir == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, fileDir)
                }
                val fileName = entity.fileName
                if (fileName == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, fileName)
                }
                // Int fields are widened to Long because SQLite integer binding takes 64-bit
                // values only.
                statement.bindLong(5, entity.threadCount.toLong())
                // Booleans are stored as 1 or 0, and the readers turn any non-zero value back into
                // true.
                statement.bindLong(6, if (entity.partSupport) 1L else 0L)
                val state = entity.state
                if (state == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, state)
                }
                statement.bindLong(8, entity.contentLength)
                val contentType = entity.contentType
                if (contentType == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, contentType)
                }
                statement.bindLong(10, entity.errorCode.toLong())
                val errorReason = entity.errorReason
                if (errorReason == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, errorReason)
                }
                // Timestamps and durations are bound unchanged as 64-bit integers; their units are
                // whatever the code that fills DownloadInfo uses.
                statement.bindLong(12, entity.createTime)
                statement.bindLong(13, entity.updateTime)
                statement.bindLong(14, entity.retryCount.toLong())
                statement.bindLong(15, entity.downloadDuration)
                statement.bindLong(16, if (entity.requestRangeAlign) 1L else 0L)
                statement.bindLong(17, entity.requestRangeLength)
                val extInfoData = entity.extInfoData
                if (extInfoData == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindString(18, extInfoData)
                }
                val source = entity.source
                if (source == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindString(19, source)
                }
                val referrer = entity.referrer
                if (referrer == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindString(20, referrer)
                }
                // The byte-rate limit is a nullable Long, so an absent limit is kept as SQL NULL
                // rather than zero, and the readers restore it to null.
                val limitBytesPerSec = entity.limitBytesPerSec
                if (limitBytesPerSec == null) {
                    statement.bindNull(21)
                } else {
                    statement.bindLong(21, limitBytesPerSec)
                }
            }
        }
        // The delete adapters are constructed but not retained
        DownloadInfoDeleter(__db)
        DownloadInfoDeleteQuery(__db)
    }

    /**
     * Returns the first row whose task_key equals the argument, or null when none matches. A null
     * argument binds NULL, and task_key = NULL is never true in SQL, so that call always returns
     * null.
     */
    override fun findByKey(taskKey: String?): DownloadInfo? {
        // Takes a query sized for one argument from Room's shared pool. It must be released in
        // finally so the pool can hand it out again.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM DbDownloadInfo WHERE task_key = ?", 1)
        var _argIndex = 1
        if (taskKey == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, taskKey)
        }
        // Room check that throws when called from inside a suspending transaction; every read and
        // the insert in this class start with it.
        __db.assertNotSuspendingTransaction()
        val _cursor = DBUtil.query(__db, _statement, false)
        try {
            // Columns are resolved by name once, before any row is read, so the column order of
            // SELECT * does not matter. Note that the source field reads from download_source.
            val _cursorIndexOfTaskKey = CursorUtil.getColumnIndex(_cursor, "task_key")
            val _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url")
            val _cursorIndexOfFileDir = CursorUtil.getColumnIndex(_cursor, "file_dir")
            val _cursorIndexOfFileName = CursorUtil.getColumnIndex(_cursor, "file_name")
            val _cursorIndexOfThreadCount = CursorUtil.getColumnIndex(_cursor, "thread_count")
            val _cursorIndexOfPartSupport = CursorUtil.getColumnIndex(_cursor, "part_support")
            val _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, "state")
            val _cursorIndexOfContentLength = CursorUtil.getColumnIndex(_cursor, "content_length")
            val _cursorIndexOfContentType = CursorUtil.getColumnIndex(_cursor, "content_type")
            val _cursorIndexOfErrorCode = CursorUtil.getColumnIndex(_cursor, "error_code")
            val _cursorIndexOfErrorReason = CursorUtil.getColumnIndex(_cursor, "error_reason")
            val _cursorIndexOfCreateTime = CursorUtil.getColumnIndex(_cursor, "create_time")
            val _cursorIndexOfUpdateTime = CursorUtil.getColumnIndex(_cursor, "update_time")
            val _cursorIndexOfRetryCount = CursorUtil.getColumnIndex(_cursor, "retry_count")
            val _cursorIndexOfDownloadDuration =
                CursorUtil.getColumnIndex(_cursor, "download_duration")
            val _cursorIndexOfRequestRangeAlign =
                CursorUtil.getColumnIndex(_cursor, "request_range_align")
            val _cursorIndexOfRequestRangeLength =
                CursorUtil.getColumnIndex(_cursor, "request_range_length")
            val _cursorIndexOfExtInfoData = CursorUtil.getColumnIndex(_cursor, "ext_info_data")
            val _cursorIndexOfSource = CursorUtil.getColumnIndex(_cursor, "download_source")
            val _cursorIndexOfReferrer = CursorUtil.getColumnIndex(_cursor, "referrer")
            val _cursorIndexOfLimitBytesPerSec =
                CursorUtil.getColumnIndex(_cursor, "limit_bytes_per_sec")
            val _result: DownloadInfo?
            if (_cursor.moveToFirst()) {
                val _tmpTaskKey: String?
                if (_cursor.isNull(_cursorIndexOfTaskKey)) {
                    _tmpTaskKey = null
                } else {
                    _tmpTaskKey = _cursor.getString(_cursorIndexOfTaskKey)
                }
                val _tmpUrl: String?
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
                }
                // Throws NullPointerException if the stored url is NULL. The insert binder always
                // writes a string to this column.
                val _tmpDownloadUrl = urlConverter.parse(_tmpUrl!!)
                val _tmpFileDir: String?
                if (_cursor.isNull(_cursorIndexOfFileDir)) {
                    _tmpFileDir = null
                } else {
                    _tmpFileDir = _cursor.getString(_cursorIndexOfFileDir)
                }
                val _tmpFileName: String?
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName)
                }
                val _tmpThreadCount: Int
                // Unlike the text fields, numeric columns are read without an isNull check, so
                // each row is expected to hold a value in them.
                _tmpThreadCount = _cursor.getInt(_cursorIndexOfThreadCount)
                val _tmpPartSupport: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfPartSupport)
                // Any non-zero integer counts as true, matching the 1/0 written by the insert
                // binder: 1 gives true and 0 gives false.
                _tmpPartSupport = _tmp != 0
                val _tmpState: String?
                if (_cursor.isNull(_cursorIndexOfState)) {
                    _tmpState = null
                } else {
                    _tmpState = _cursor.getString(_cursorIndexOfState)
                }
                val _tmpContentLength: Long
                _tmpContentLength = _cursor.getLong(_cursorIndexOfContentLength)
                val _tmpContentType: String?
                if (_cursor.isNull(_cursorIndexOfContentType)) {
                    _tmpContentType = null
                } else {
                    _tmpContentType = _cursor.getString(_cursorIndexOfContentType)
                }
                val _tmpErrorCode: Int
                _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode)
                val _tmpErrorReason: String?
                if (_cursor.isNull(_cursorIndexOfErrorReason)) {
                    _tmpErrorReason = null
                } else {
                    _tmpErrorReason = _cursor.getString(_cursorIndexOfErrorReason)
                }
                val _tmpCreateTime: Long
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime)
                val _tmpUpdateTime: Long
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime)
                val _tmpRetryCount: Int
                _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount)
                val _tmpDownloadDuration: Long
                _tmpDownloadDuration = _cursor.getLong(_cursorIndexOfDownloadDuration)
                val _tmpRequestRangeAlign: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(_cursorIndexOfRequestRangeAlign)
                _tmpRequestRangeAlign = _tmp_1 != 0
                val _tmpRequestRangeLength: Long
                _tmpRequestRangeLength = _cursor.getLong(_cursorIndexOfRequestRangeLength)
                val _tmpExtInfoData: String?
                if (_cursor.isNull(_cursorIndexOfExtInfoData)) {
                    _tmpExtInfoData = null
                } else {
                    _tmpExtInfoData = _cursor.getString(_cursorIndexOfExtInfoData)
                }
                val _tmpSource: String?
                if (_cursor.isNull(_cursorIndexOfSource)) {
                    _tmpSource = null
                } else {
                    _tmpSource = _cursor.getString(_cursorIndexOfSource)
                }
                val _tmpReferrer: String?
                if (_cursor.isNull(_cursorIndexOfReferrer)) {
                    _tmpReferrer = null
                } else {
                    _tmpReferrer = _cursor.getString(_cursorIndexOfReferrer)
                }
                // The nullable Long keeps "no limit stored" apart from 0: a NULL column comes back
                // as null, matching what the insert binder writes.
                val _tmpLimitBytesPerSec: Long?
                if (_cursor.isNull(_cursorIndexOfLimitBytesPerSec)) {
                    _tmpLimitBytesPerSec = null
                } else {
                    _tmpLimitBytesPerSec = _cursor.getLong(_cursorIndexOfLimitBytesPerSec)
                }
                // Argument order must match the DownloadInfo constructor. The !! on task key, file
                // dir, file name, state and content type throws NullPointerException if any of
                // those columns is NULL in this row. Error reason, ext info, source, referrer and
                // the byte limit may stay null.
                _result = DownloadInfo(
                    _tmpTaskKey!!,
                    _tmpDownloadUrl,
                    _tmpFileDir!!,
                    _tmpFileName!!,
                    _tmpThreadCount,
                    _tmpPartSupport,
                    _tmpState!!,
                    _tmpContentLength,
                    _tmpContentType!!,
                    _tmpErrorCode,
                    _tmpErrorReason,
                    _tmpCreateTime,
                    _tmpUpdateTime,
                    _tmpRetryCount,
                    _tmpDownloadDuration,
                    _tmpRequestRangeAlign,
                    _tmpRequestRangeLength,
                    _tmpExtInfoData,
                    _tmpSource,
                    _tmpReferrer,
                    _tmpLimitBytesPerSec
                )
            } else {
                // No matching row: the caller gets null, not an exception.
                _result = null
            }
            return _result
        } finally {
            // Once the cursor is open, closing it and releasing the pooled query happen on both
            // normal return and exception.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Despite its parameter name, this filters on the state column: it returns every row whose
     * state equals one of the given values, oldest create_time first. For example, two values give
     * WHERE state in (?,?), with the first bound at index 1 and the second at 2. A null value
     * binds NULL, which matches nothing in an IN list. A call with no values produces in (), which
     * SQLite accepts and which matches no rows, so the result is an empty list.
     */
    override fun findAllByKeys(vararg keys: String?): ArrayList<DownloadInfo> {
        val _stringBuilder =
            StringBuilder("SELECT * FROM DbDownloadInfo WHERE state in (")
        val _inputSize = keys.size
        // One "?" per requested state
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize)
        // Ascending create_time lists the oldest records first; rows with equal times come back in
        // no fixed order.
        _stringBuilder.append(") ORDER BY create_time ASC")
        val _sql = _stringBuilder.toString()
        // The argument count equals the number of placeholders because this query has no other
        // parameters; acquire must receive the same count the loop binds.
        val _argCount = 0 + _inputSize
        val _statement = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex = 1
        // Binding walks the values in call order, so placeholder i holds keys[i-1].
        for (_item in keys) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        __db.assertNotSuspendingTransaction()
        val _cursor = DBUtil.query(__db, _statement, false)
        try {
            val _cursorIndexOfTaskKey = CursorUtil.getColumnIndex(_cursor, "task_key")
            val _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url")
            val _cursorIndexOfFileDir = CursorUtil.getColumnIndex(_cursor, "file_dir")
            val _cursorIndexOfFileName = CursorUtil.getColumnIndex(_cursor, "file_name")
            val _cursorIndexOfThreadCount = CursorUtil.getColumnIndex(_cursor, "thread_count")
            val _cursorIndexOfPartSupport = CursorUtil.getColumnIndex(_cursor, "part_support")
            val _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, "state")
            val _cursorIndexOfContentLength = CursorUtil.getColumnIndex(_cursor, "content_length")
            val _cursorIndexOfContentType = CursorUtil.getColumnIndex(_cursor, "content_type")
            val _cursorIndexOfErrorCode = CursorUtil.getColumnIndex(_cursor, "error_code")
            val _cursorIndexOfErrorReason = CursorUtil.getColumnIndex(_cursor, "error_reason")
            val _cursorIndexOfCreateTime = CursorUtil.getColumnIndex(_cursor, "create_time")
            val _cursorIndexOfUpdateTime = CursorUtil.getColumnIndex(_cursor, "update_time")
            val _cursorIndexOfRetryCount = CursorUtil.getColumnIndex(_cursor, "retry_count")
            val _cursorIndexOfDownloadDuration =
                CursorUtil.getColumnIndex(_cursor, "download_duration")
            val _cursorIndexOfRequestRangeAlign =
                CursorUtil.getColumnIndex(_cursor, "request_range_align")
            val _cursorIndexOfRequestRangeLength =
                CursorUtil.getColumnIndex(_cursor, "request_range_length")
            val _cursorIndexOfExtInfoData = CursorUtil.getColumnIndex(_cursor, "ext_info_data")
            val _cursorIndexOfSource = CursorUtil.getColumnIndex(_cursor, "download_source")
            val _cursorIndexOfReferrer = CursorUtil.getColumnIndex(_cursor, "referrer")
            val _cursorIndexOfLimitBytesPerSec =
                CursorUtil.getColumnIndex(_cursor, "limit_bytes_per_sec")
            // Sized from the cursor's row count so that adding rows does not resize the list.
            val _result = ArrayList<DownloadInfo>(_cursor.getCount())
            // The cursor starts before the first row, so this visits each row once. The
            // row-to-object mapping is the same as in findByKey, including the url parse and the
            // columns that !! requires to be non-null.
            while (_cursor.moveToNext()) {
                val _item_1: DownloadInfo
                val _tmpTaskKey: String?
                if (_cursor.isNull(_cursorIndexOfTaskKey)) {
                    _tmpTaskKey = null
                } else {
                    _tmpTaskKey = _cursor.getString(_cursorIndexOfTaskKey)
                }
                val _tmpUrl: String?
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
                }
                val _tmpDownloadUrl = urlConverter.parse(_tmpUrl!!)
                val _tmpFileDir: String?
                if (_cursor.isNull(_cursorIndexOfFileDir)) {
                    _tmpFileDir = null
                } else {
                    _tmpFileDir = _cursor.getString(_cursorIndexOfFileDir)
                }
                val _tmpFileName: String?
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName)
                }
                val _tmpThreadCount: Int
                _tmpThreadCount = _cursor.getInt(_cursorIndexOfThreadCount)
                val _tmpPartSupport: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfPartSupport)
                _tmpPartSupport = _tmp != 0
                val _tmpState: String?
                if (_cursor.isNull(_cursorIndexOfState)) {
                    _tmpState = null
                } else {
                    _tmpState = _cursor.getString(_cursorIndexOfState)
                }
                val _tmpContentLength: Long
                _tmpContentLength = _cursor.getLong(_cursorIndexOfContentLength)
                val _tmpContentType: String?
                if (_cursor.isNull(_cursorIndexOfContentType)) {
                    _tmpContentType = null
                } else {
                    _tmpContentType = _cursor.getString(_cursorIndexOfContentType)
                }
                val _tmpErrorCode: Int
                _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode)
                val _tmpErrorReason: String?
                if (_cursor.isNull(_cursorIndexOfErrorReason)) {
                    _tmpErrorReason = null
                } else {
                    _tmpErrorReason = _cursor.getString(_cursorIndexOfErrorReason)
                }
                val _tmpCreateTime: Long
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime)
                val _tmpUpdateTime: Long
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime)
                val _tmpRetryCount: Int
                _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount)
                val _tmpDownloadDuration: Long
                _tmpDownloadDuration = _cursor.getLong(_cursorIndexOfDownloadDuration)
                val _tmpRequestRangeAlign: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(_cursorIndexOfRequestRangeAlign)
                _tmpRequestRangeAlign = _tmp_1 != 0
                val _tmpRequestRangeLength: Long
                _tmpRequestRangeLength = _cursor.getLong(_cursorIndexOfRequestRangeLength)
                val _tmpExtInfoData: String?
                if (_cursor.isNull(_cursorIndexOfExtInfoData)) {
                    _tmpExtInfoData = null
                } else {
                    _tmpExtInfoData = _cursor.getString(_cursorIndexOfExtInfoData)
                }
                val _tmpSource: String?
                if (_cursor.isNull(_cursorIndexOfSource)) {
                    _tmpSource = null
                } else {
                    _tmpSource = _cursor.getString(_cursorIndexOfSource)
                }
                val _tmpReferrer: String?
                if (_cursor.isNull(_cursorIndexOfReferrer)) {
                    _tmpReferrer = null
                } else {
                    _tmpReferrer = _cursor.getString(_cursorIndexOfReferrer)
                }
                val _tmpLimitBytesPerSec: Long?
                if (_cursor.isNull(_cursorIndexOfLimitBytesPerSec)) {
                    _tmpLimitBytesPerSec = null
                } else {
                    _tmpLimitBytesPerSec = _cursor.getLong(_cursorIndexOfLimitBytesPerSec)
                }
                // A row that breaks the non-null requirement throws here and ends the whole call;
                // the list built so far is not returned.
                _item_1 = DownloadInfo(
                    _tmpTaskKey!!,
                    _tmpDownloadUrl,
                    _tmpFileDir!!,
                    _tmpFileName!!,
                    _tmpThreadCount,
                    _tmpPartSupport,
                    _tmpState!!,
                    _tmpContentLength,
                    _tmpContentType!!,
                    _tmpErrorCode,
                    _tmpErrorReason,
                    _tmpCreateTime,
                    _tmpUpdateTime,
                    _tmpRetryCount,
                    _tmpDownloadDuration,
                    _tmpRequestRangeAlign,
                    _tmpRequestRangeLength,
                    _tmpExtInfoData,
                    _tmpSource,
                    _tmpReferrer,
                    _tmpLimitBytesPerSec
                )
                // Rows are appended in cursor order, which the ORDER BY fixes as ascending
                // create_time.
                _result.add(_item_1)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Despite its name, this returns only rows whose state is exactly the text SUCCESS, ordered by
     * update_time from earliest to latest. Rows in any other state are excluded.
     */
    override fun findAll(): ArrayList<DownloadInfo> {
        val _sql =
            "SELECT * FROM DbDownloadInfo WHERE state = 'SUCCESS' ORDER BY update_time ASC"
        // No arguments: the state filter is a literal in the SQL, so nothing is bound.
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        __db.assertNotSuspendingTransaction()
        val _cursor = DBUtil.query(__db, _statement, false)
        try {
            val _cursorIndexOfTaskKey = CursorUtil.getColumnIndex(_cursor, "task_key")
            val _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url")
            val _cursorIndexOfFileDir = CursorUtil.getColumnIndex(_cursor, "file_dir")
            val _cursorIndexOfFileName = CursorUtil.getColumnIndex(_cursor, "file_name")
            val _cursorIndexOfThreadCount = CursorUtil.getColumnIndex(_cursor, "thread_count")
            val _cursorIndexOfPartSupport = CursorUtil.getColumnIndex(_cursor, "part_support")
            val _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, "state")
            val _cursorIndexOfContentLength = CursorUtil.getColumnIndex(_cursor, "content_length")
            val _cursorIndexOfContentType = CursorUtil.getColumnIndex(_cursor, "content_type")
            val _cursorIndexOfErrorCode = CursorUtil.getColumnIndex(_cursor, "error_code")
            val _cursorIndexOfErrorReason = CursorUtil.getColumnIndex(_cursor, "error_reason")
            val _cursorIndexOfCreateTime = CursorUtil.getColumnIndex(_cursor, "create_time")
            val _cursorIndexOfUpdateTime = CursorUtil.getColumnIndex(_cursor, "update_time")
            val _cursorIndexOfRetryCount = CursorUtil.getColumnIndex(_cursor, "retry_count")
            val _cursorIndexOfDownloadDuration =
                CursorUtil.getColumnIndex(_cursor, "download_duration")
            val _cursorIndexOfRequestRangeAlign =
                CursorUtil.getColumnIndex(_cursor, "request_range_align")
            val _cursorIndexOfRequestRangeLength =
                CursorUtil.getColumnIndex(_cursor, "request_range_length")
            val _cursorIndexOfExtInfoData = CursorUtil.getColumnIndex(_cursor, "ext_info_data")
            val _cursorIndexOfSource = CursorUtil.getColumnIndex(_cursor, "download_source")
            val _cursorIndexOfReferrer = CursorUtil.getColumnIndex(_cursor, "referrer")
            val _cursorIndexOfLimitBytesPerSec =
                CursorUtil.getColumnIndex(_cursor, "limit_bytes_per_sec")
            // An empty table or no SUCCESS rows yields an empty list, never null.
            val _result = ArrayList<DownloadInfo>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: DownloadInfo
                val _tmpTaskKey: String?
                if (_cursor.isNull(_cursorIndexOfTaskKey)) {
                    _tmpTaskKey = null
                } else {
                    _tmpTaskKey = _cursor.getString(_cursorIndexOfTaskKey)
                }
                val _tmpUrl: String?
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
                }
                val _tmpDownloadUrl = urlConverter.parse(_tmpUrl!!)
                val _tmpFileDir: String?
                if (_cursor.isNull(_cursorIndexOfFileDir)) {
                    _tmpFileDir = null
                } else {
                    _tmpFileDir = _cursor.getString(_cursorIndexOfFileDir)
                }
                val _tmpFileName: String?
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName)
                }
                val _tmpThreadCount: Int
                _tmpThreadCount = _cursor.getInt(_cursorIndexOfThreadCount)
                val _tmpPartSupport: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfPartSupport)
                _tmpPartSupport = _tmp != 0
                val _tmpState: String?
                if (_cursor.isNull(_cursorIndexOfState)) {
                    _tmpState = null
                } else {
                    _tmpState = _cursor.getString(_cursorIndexOfState)
                }
                val _tmpContentLength: Long
                _tmpContentLength = _cursor.getLong(_cursorIndexOfContentLength)
                val _tmpContentType: String?
                if (_cursor.isNull(_cursorIndexOfContentType)) {
                    _tmpContentType = null
                } else {
                    _tmpContentType = _cursor.getString(_cursorIndexOfContentType)
                }
                val _tmpErrorCode: Int
                _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode)
                val _tmpErrorReason: String?
                if (_cursor.isNull(_cursorIndexOfErrorReason)) {
                    _tmpErrorReason = null
                } else {
                    _tmpErrorReason = _cursor.getString(_cursorIndexOfErrorReason)
                }
                val _tmpCreateTime: Long
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime)
                val _tmpUpdateTime: Long
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime)
                val _tmpRetryCount: Int
                _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount)
                val _tmpDownloadDuration: Long
                _tmpDownloadDuration = _cursor.getLong(_cursorIndexOfDownloadDuration)
                val _tmpRequestRangeAlign: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(_cursorIndexOfRequestRangeAlign)
                _tmpRequestRangeAlign = _tmp_1 != 0
                val _tmpRequestRangeLength: Long
                _tmpRequestRangeLength = _cursor.getLong(_cursorIndexOfRequestRangeLength)
                val _tmpExtInfoData: String?
                if (_cursor.isNull(_cursorIndexOfExtInfoData)) {
                    _tmpExtInfoData = null
                } else {
                    _tmpExtInfoData = _cursor.getString(_cursorIndexOfExtInfoData)
                }
                val _tmpSource: String?
                if (_cursor.isNull(_cursorIndexOfSource)) {
                    _tmpSource = null
                } else {
                    _tmpSource = _cursor.getString(_cursorIndexOfSource)
                }
                val _tmpReferrer: String?
                if (_cursor.isNull(_cursorIndexOfReferrer)) {
                    _tmpReferrer = null
                } else {
                    _tmpReferrer = _cursor.getString(_cursorIndexOfReferrer)
                }
                val _tmpLimitBytesPerSec: Long?
                if (_cursor.isNull(_cursorIndexOfLimitBytesPerSec)) {
                    _tmpLimitBytesPerSec = null
                } else {
                    _tmpLimitBytesPerSec = _cursor.getLong(_cursorIndexOfLimitBytesPerSec)
                }
                _item = DownloadInfo(
                    _tmpTaskKey!!,
                    _tmpDownloadUrl,
                    _tmpFileDir!!,
                    _tmpFileName!!,
                    _tmpThreadCount,
                    _tmpPartSupport,
                    _tmpState!!,
                    _tmpContentLength,
                    _tmpContentType!!,
                    _tmpErrorCode,
                    _tmpErrorReason,
                    _tmpCreateTime,
                    _tmpUpdateTime,
                    _tmpRetryCount,
                    _tmpDownloadDuration,
                    _tmpRequestRangeAlign,
                    _tmpRequestRangeLength,
                    _tmpExtInfoData,
                    _tmpSource,
                    _tmpReferrer,
                    _tmpLimitBytesPerSec
                )
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Saves one record in its own transaction. setTransactionSuccessful is reached only if the
     * insert returns normally, and endTransaction then commits. If the insert throws, that call is
     * skipped and endTransaction rolls the write back. Because the statement is INSERT OR REPLACE,
     * saving an existing key overwrites that row.
     */
    override fun insert(task: DownloadInfo) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // Binds all 21 fields through __binder and executes its reusable compiled statement.
            __binder.insert(task)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Delete adapter keyed only on task_key: the entity's other fields are ignored, so any
     * DownloadInfo carrying the right key removes that row.
     */
    class DownloadInfoDeleter(database: RoomDatabase) :
        EntityDeletionOrUpdateAdapter<DownloadInfo>(database) {
        override fun createQuery(): String {
            return "DELETE FROM `DbDownloadInfo` WHERE `task_key` = ?"
        }

        /**
         * Binds the single placeholder; a null key binds NULL, which matches no row.
         */
        override fun bind(statement: SupportSQLiteStatement, entity: DownloadInfo) {
            val taskKey = entity.taskKey
            if (taskKey == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, taskKey)
            }
        }
    }

    /**
     * Statement for deleting by key without an entity: the caller binds the key at index 1 after
     * acquiring it. Room reuses one compiled statement across calls while it is not in use.
     */
    class DownloadInfoDeleteQuery(database: RoomDatabase) :
        SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            val _query = "DELETE FROM DbDownloadInfo WHERE task_key = ?"
            return _query
        }
    }
}
