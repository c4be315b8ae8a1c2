package com.raldanor.dd.db

import androidx.room.InvalidationTracker
import app.download.db.DbTypeConverters
import app.download.db.DownloadInfoDao
import app.download.db.MetadataDao
import app.download.db.RecordDao
import app.download.db.RecordRepository
import app.download.db.SpanDao
import app.download.db.TaskDao
import app.download.db.TaskRepository
import app.download.db.TaskThreadDaoImpl

@Suppress("UNCHECKED_CAST", "RedundantSuppression")
class DownloadDatabase_Impl : DownloadDatabase() {
  /**
   * Each DAO is created on first request and then reused for the life of this database object.
   */
  private val _cacheSpanDao: Lazy<SpanDao> = lazy {
    SpanDao(this)
  }

  private val _downloadInfoDao: Lazy<DownloadInfoDao> = lazy {
    DownloadInfoDao(this)
  }

  private val _metadataInfoDao: Lazy<MetadataDao> = lazy {
    MetadataDao(this)
  }

  private val _btResumeDataDao: Lazy<TaskThreadDaoImpl> = lazy {
    TaskThreadDaoImpl(this)
  }

  override fun f(config: androidx.room.DatabaseConfiguration): androidx.sqlite.db.SupportSQLiteOpenHelper {
    // 5 is the version that migration4To5 targets. The first string passed after the callback
    // equals the identity hash written into room_master_table.
    val _openCallback = androidx.room.RoomOpenHelper(config, object : androidx.room.RoomOpenHelper.Delegate(5) {
      override fun a(connection: androidx.sqlite.db.SupportSQLiteDatabase) {
        // Fresh databases get the final schema directly. These statements must match what the
        // migrations produce, or the column checks below reject migrated files.
        connection.C("CREATE TABLE IF NOT EXISTS `DbCacheDlSpan` (`task_key` TEXT NOT NULL, `file_path` TEXT NOT NULL, `pos_in_file` INTEGER NOT NULL, `pos_in_task` INTEGER NOT NULL, `span_length` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`task_key`, `file_path`, `pos_in_file`))")
        connection.C("CREATE TABLE IF NOT EXISTS `DbTaskThread` (`task_key` TEXT NOT NULL, `position` INTEGER NOT NULL, `length` INTEGER NOT NULL, `ready_len` INTEGER NOT NULL, `time` INTEGER NOT NULL, `retry_count` INTEGER NOT NULL, `ext_url` TEXT NOT NULL, `ext_filename` TEXT NOT NULL, PRIMARY KEY(`task_key`, `position`, `ext_url`))")
        connection.C("CREATE TABLE IF NOT EXISTS `DbMetadataInfo` (`task_key` TEXT NOT NULL, `redirect_url` TEXT NOT NULL, `content_length` INTEGER NOT NULL, `content_type` TEXT NOT NULL, `ext` TEXT, PRIMARY KEY(`task_key`))")
        // download_source, referrer and limit_bytes_per_sec are the columns the migrations add.
        // They are nullable here, just as in the ALTER statements.
        connection.C("CREATE TABLE IF NOT EXISTS `DbDownloadInfo` (`task_key` TEXT NOT NULL, `url` TEXT NOT NULL, `file_dir` TEXT NOT NULL, `file_name` TEXT NOT NULL, `thread_count` INTEGER NOT NULL, `part_support` INTEGER NOT NULL, `state` TEXT NOT NULL, `content_length` INTEGER NOT NULL, `content_type` TEXT NOT NULL, `error_code` INTEGER NOT NULL, `error_reason` TEXT, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `retry_count` INTEGER NOT NULL, `download_duration` INTEGER NOT NULL, `request_range_align` INTEGER NOT NULL, `request_range_length` INTEGER NOT NULL, `ext_info_data` TEXT, `download_source` TEXT, `referrer` TEXT, `limit_bytes_per_sec` INTEGER, PRIMARY KEY(`task_key`))")
        connection.C("CREATE TABLE IF NOT EXISTS `DbBtResumeData` (`task_key` TEXT NOT NULL, `resume_data` BLOB NOT NULL, PRIMARY KEY(`task_key`))")
        connection.C("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row 42 holds the identity hash. Keep it equal to the first string passed after the
        // callback.
        connection.C("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cf0c7c27c07e1ed2bb6f248a3565b469')")
      }

      override fun b(connection: androidx.sqlite.db.SupportSQLiteDatabase) {
        // Only the five entity tables are dropped; room_master_table stays.
        connection.C("DROP TABLE IF EXISTS `DbCacheDlSpan`")
        connection.C("DROP TABLE IF EXISTS `DbTaskThread`")
        connection.C("DROP TABLE IF EXISTS `DbMetadataInfo`")
        connection.C("DROP TABLE IF EXISTS `DbDownloadInfo`")
        connection.C("DROP TABLE IF EXISTS `DbBtResumeData`")
      }

      override fun c(connection: androidx.sqlite.db.SupportSQLiteDatabase) {
      }

      // The connection is stored before l and the registered callbacks run, so all of them see it.
      // A null callback list is skipped.
      override fun d(connection: androidx.sqlite.db.SupportSQLiteDatabase) {
        this@DownloadDatabase_Impl.a = connection
        this@DownloadDatabase_Impl.l(connection)
        val callbacks = this@DownloadDatabase_Impl.g
        if (callbacks != null) {
          for (callback in callbacks) {
            callback.a(connection)
          }
        }
      }

      override fun e() {
      }

      override fun f(connection: androidx.sqlite.db.SupportSQLiteDatabase) {
        androidx.room.util.DBUtil.a(connection)
      }

      // Compares each table's expected columns with what the file holds. The first mismatch
      // returns false with both descriptions, and later tables are not checked.
      override fun g(connection: androidx.sqlite.db.SupportSQLiteDatabase): androidx.room.RoomOpenHelper.ValidationResult {
        val _columnsDbCacheDlSpan = HashMap<String, androidx.room.util.TableInfo.Column>(6)
        // The first number follows the column's place in the primary key (task_key 1, file_path 2,
        // pos_in_file 3) and is 0 for other columns. The boolean mirrors NOT NULL.
        _columnsDbCacheDlSpan.put("task_key", androidx.room.util.TableInfo.Column(1, "task_key", "TEXT", null, true, 1))
        _columnsDbCacheDlSpan.put("file_path", androidx.room.util.TableInfo.Column(2, "file_path", "TEXT", null, true, 1))
        _columnsDbCacheDlSpan.put("pos_in_file", androidx.room.util.TableInfo.Column(3, "pos_in_file", "INTEGER", null, true, 1))
        _columnsDbCacheDlSpan.put("pos_in_task", androidx.room.util.TableInfo.Column(0, "pos_in_task", "INTEGER", null, true, 1))
        _columnsDbCacheDlSpan.put("span_length", androidx.room.util.TableInfo.Column(0, "span_length", "INTEGER", null, true, 1))
        _columnsDbCacheDlSpan.put("time", androidx.room.util.TableInfo.Column(0, "time", "INTEGER", null, true, 1))
        val _infoDbCacheDlSpan = androidx.room.util.TableInfo("DbCacheDlSpan", _columnsDbCacheDlSpan, HashSet(0), HashSet(0))
        val _existingDbCacheDlSpan = androidx.room.util.TableInfo.a(connection, "DbCacheDlSpan")
        if (!_infoDbCacheDlSpan.equals(_existingDbCacheDlSpan)) {
          return androidx.room.RoomOpenHelper.ValidationResult(
            false,
            "DbCacheDlSpan(com.raldanor.download.db.DbCacheDlSpan).\n"
                    + " Expected:\n" + _infoDbCacheDlSpan + "\n"
                    + " Found:\n" + _existingDbCacheDlSpan,
          )
        }
        val _columnsDbTaskThread = HashMap<String, androidx.room.util.TableInfo.Column>(8)
        _columnsDbTaskThread.put("task_key", androidx.room.util.TableInfo.Column(1, "task_key", "TEXT", null, true, 1))
        _columnsDbTaskThread.put("position", androidx.room.util.TableInfo.Column(2, "position", "INTEGER", null, true, 1))
        _columnsDbTaskThread.put("length", androidx.room.util.TableInfo.Column(0, "length", "INTEGER", null, true, 1))
        _columnsDbTaskThread.put("ready_len", androidx.room.util.TableInfo.Column(0, "ready_len", "INTEGER", null, true, 1))
        _columnsDbTaskThread.put("time", androidx.room.util.TableInfo.Column(0, "time", "INTEGER", null, true, 1))
        _columnsDbTaskThread.put("retry_count", androidx.room.util.TableInfo.Column(0, "retry_count", "INTEGER", null, true, 1))
        // ext_url is third in the primary key, matching the table rebuilt by migration3To4.
        _columnsDbTaskThread.put("ext_url", androidx.room.util.TableInfo.Column(3, "ext_url", "TEXT", null, true, 1))
        _columnsDbTaskThread.put("ext_filename", androidx.room.util.TableInfo.Column(0, "ext_filename", "TEXT", null, true, 1))
        val _infoDbTaskThread = androidx.room.util.TableInfo("DbTaskThread", _columnsDbTaskThread, HashSet(0), HashSet(0))
        val _existingDbTaskThread = androidx.room.util.TableInfo.a(connection, "DbTaskThread")
        if (!_infoDbTaskThread.equals(_existingDbTaskThread)) {
          return androidx.room.RoomOpenHelper.ValidationResult(
            false,
            "DbTaskThread(com.raldanor.download.db.DbTaskThread).\n"
                    + " Expected:\n" + _infoDbTaskThread + "\n"
                    + " Found:\n" + _existingDbTaskThread,
          )
        }
        val _columnsDbMetadataInfo = HashMap<String, androidx.room.util.TableInfo.Column>(5)
        _columnsDbMetadataInfo.put("task_key", androidx.room.util.TableInfo.Column(1, "task_key", "TEXT", null, true, 1))
        _columnsDbMetadataInfo.put("redirect_url", androidx.room.util.TableInfo.Column(0, "redirect_url", "TEXT", null, true, 1))
        _columnsDbMetadataInfo.put("content_length", androidx.room.util.TableInfo.Column(0, "content_length", "INTEGER", null, true, 1))
        _columnsDbMetadataInfo.put("content_type", androidx.room.util.TableInfo.Column(0, "content_type", "TEXT", null, true, 1))
        // ext is the only nullable column in this table, so its flag is false.
        _columnsDbMetadataInfo.put("ext", androidx.room.util.TableInfo.Column(0, "ext", "TEXT", null, false, 1))
        val _infoDbMetadataInfo = androidx.room.util.TableInfo("DbMetadataInfo", _columnsDbMetadataInfo, HashSet(0), HashSet(0))
        val _existingDbMetadataInfo = androidx.room.util.TableInfo.a(connection, "DbMetadataInfo")
        if (!_infoDbMetadataInfo.equals(_existingDbMetadataInfo)) {
          return androidx.room.RoomOpenHelper.ValidationResult(
            false,
            "DbMetadataInfo(com.raldanor.download.db.DbMetadataInfo).\n"
                    + " Expected:\n" + _infoDbMetadataInfo + "\n"
                    + " Found:\n" + _existingDbMetadataInfo,
          )
        }
        // There are 21 entries, one per column in the CREATE statement. The last three are the
        // ones added by migrations, and they are nullable.
        val _columnsDbDownloadInfo = HashMap<String, androidx.room.util.TableInfo.Column>(21)
        _columnsDbDownloadInfo.put("task_key", androidx.room.util.TableInfo.Column(1, "task_key", "TEXT", null, true, 1))
        _columnsDbDownloadInfo.put("url", androidx.room.util.TableInfo.Column(0, "url", "TEXT", null, true, 1))
        _columnsDbDownloadInfo.put("file_dir", androidx.room.util.TableInfo.Column(0, "file_dir", "TEXT", null, true, 1))
        _columnsDbDownloadInfo.put("file_name", androidx.room.util.TableInfo.Column(0, "file_name", "TEXT", null, true, 1))
        _columnsDbDownloadInfo.put("thread_count", androidx.room.util.TableInfo.Column(0, "thread_count", "INTEGER", null, true, 1))
        _columnsDbDownloadInfo.put("part_support", androidx.room.util.TableInfo.Column(0, "part_support", "INTEGER", null, true, 1))
        _columnsDbDownloadInfo.put("state", androidx.room.util.TableInfo.Column(0, "state", "TEXT", null, true, 1))
        _columnsDbDownloadInfo.put("content_length", androidx.room.util.TableInfo.Column(0, "content_length", "INTEGER", null, true, 1))
        _columnsDbDownloadInfo.put("content_type", androidx.room.util.TableInfo.Column(0, "content_type", "TEXT", null, true, 1))
        _columnsDbDownloadInfo.put("error_code", androidx.room.util.TableInfo.Column(0, "error_code", "INTEGER", null, true, 1))
        _columnsDbDownloadInfo.put("error_reason", androidx.room.util.TableInfo.Column(0, "error_reason", "TEXT", null, false, 1))
        _columnsDbDownloadInfo.put("create_time", androidx.room.util.TableInfo.Column(0, "create_time", "INTEGER", null, true, 1))
        _columnsDbDownloadInfo.put("update_time", androidx.room.util.TableInfo.Column(0, "update_time", "INTEGER", null, true, 1))
        _columnsDbDownloadInfo.put("retry_count", androidx.room.util.TableInfo.Column(0, "retry_count", "INTEGER", null, true, 1))
        _columnsDbDownloadInfo.put("download_duration", androidx.room.util.TableInfo.Column(0, "download_duration", "INTEGER", null, true, 1))
        _columnsDbDownloadInfo.put("request_range_align", androidx.room.util.TableInfo.Column(0, "request_range_align", "INTEGER", null, true, 1))
        _columnsDbDownloadInfo.put("request_range_length", androidx.room.util.TableInfo.Column(0, "request_range_length", "INTEGER", null, true, 1))
        _columnsDbDownloadInfo.put("ext_info_data", androidx.room.util.TableInfo.Column(0, "ext_info_data", "TEXT", null, false, 1))
        _columnsDbDownloadInfo.put("download_source", androidx.room.util.TableInfo.Column(0, "download_source", "TEXT", null, false, 1))
        _columnsDbDownloadInfo.put("referrer", androidx.room.util.TableInfo.Column(0, "referrer", "TEXT", null, false, 1))
        _columnsDbDownloadInfo.put("limit_bytes_per_sec", androidx.room.util.TableInfo.Column(0, "limit_bytes_per_sec", "INTEGER", null, false, 1))
        val _infoDbDownloadInfo = androidx.room.util.TableInfo("DbDownloadInfo", _columnsDbDownloadInfo, HashSet(0), HashSet(0))
        val _existingDbDownloadInfo = androidx.room.util.TableInfo.a(connection, "DbDownloadInfo")
        if (!_infoDbDownloadInfo.equals(_existingDbDownloadInfo)) {
          return androidx.room.RoomOpenHelper.ValidationResult(
            false,
            "DbDownloadInfo(com.raldanor.download.db.DbDownloadInfo).\n"
                    + " Expected:\n" + _infoDbDownloadInfo + "\n"
                    + " Found:\n" + _existingDbDownloadInfo,
          )
        }
        val _columnsDbBtResumeData = HashMap<String, androidx.room.util.TableInfo.Column>(2)
        _columnsDbBtResumeData.put("task_key", androidx.room.util.TableInfo.Column(1, "task_key", "TEXT", null, true, 1))
        _columnsDbBtResumeData.put("resume_data", androidx.room.util.TableInfo.Column(0, "resume_data", "BLOB", null, true, 1))
        val _infoDbBtResumeData = androidx.room.util.TableInfo("DbBtResumeData", _columnsDbBtResumeData, HashSet(0), HashSet(0))
        val _existingDbBtResumeData = androidx.room.util.TableInfo.a(connection, "DbBtResumeData")
        if (!_infoDbBtResumeData.equals(_existingDbBtResumeData)) {
          return androidx.room.RoomOpenHelper.ValidationResult(
            false,
            "DbBtResumeData(com.raldanor.download.db.DbBtResumeData).\n"
                    + " Expected:\n" + _infoDbBtResumeData + "\n"
                    + " Found:\n" + _existingDbBtResumeData,
          )
        }
        // Reaching this point means all five tables matched.
        return androidx.room.RoomOpenHelper.ValidationResult(
          true,
          null,
        )
      }
    }, "cf0c7c27c07e1ed2bb6f248a3565b469", "3ad74ea1077548c1decc02b0aa401f15")
    val _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration(
      config.a,
      config.b,
      _openCallback,
      false,
    )
    return config.c.a(_sqliteConfig)
  }

  /**
   * Lists the five entity tables to observe.
   */
  override fun e(): InvalidationTracker = InvalidationTracker(this, HashMap(0), HashMap(0), "DbCacheDlSpan", "DbTaskThread", "DbMetadataInfo", "DbDownloadInfo", "DbBtResumeData")

  /**
   * Each DAO type and DbTypeConverters map to an empty list.
   */
  override fun j(): Map<Class<*>, List<Class<*>>> = hashMapOf(
          TaskDao::class.java to emptyList(),
          RecordRepository::class.java to emptyList(),
          RecordDao::class.java to emptyList(),
          TaskRepository::class.java to emptyList(),
          DbTypeConverters::class.java to emptyList(),)

  override fun i(): Set<Class<Any>> = HashSet()

  /**
   * No automatic steps are returned, so every version change comes from the four migrations
   * registered in getInstance.
   */
  override fun g(autoMigrationSpecs: LinkedHashMap<*, *>) : List<androidx.room.migration.Migration> = emptyList()

  override fun cacheSpanDao(): TaskDao = _cacheSpanDao.value

  override fun taskThreadDao(): RecordDao = _downloadInfoDao.value

  override fun downloadInfoDao(): TaskRepository = _metadataInfoDao.value

  override fun btResumeDao(): RecordRepository = _btResumeDataDao.value
}
