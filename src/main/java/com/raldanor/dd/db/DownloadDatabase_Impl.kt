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

  override fun f(config: m5.b_2): q5.c_2 {
    // 5 is the version that migration4To5 targets. The first string passed after the callback
    // equals the identity hash written into room_master_table.
    val _openCallback = m5.q_2(config, object : m5.q_2.a_2(5) {
      override fun a(connection: r5.c_2) {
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

      override fun b(connection: r5.c_2) {
        // Only the five entity tables are dropped; room_master_table stays.
        connection.C("DROP TABLE IF EXISTS `DbCacheDlSpan`")
        connection.C("DROP TABLE IF EXISTS `DbTaskThread`")
        connection.C("DROP TABLE IF EXISTS `DbMetadataInfo`")
        connection.C("DROP TABLE IF EXISTS `DbDownloadInfo`")
        connection.C("DROP TABLE IF EXISTS `DbBtResumeData`")
      }

      override fun c(connection: r5.c_2) {
      }

      // The connection is stored before l and the registered callbacks run, so all of them see it.
      // A null callback list is skipped.
      override fun d(connection: r5.c_2) {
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

      override fun f(connection: r5.c_2) {
        o5.b_2.a(connection)
      }

      // Compares each table's expected columns with what the file holds. The first mismatch
      // returns false with both descriptions, and later tables are not checked.
      override fun g(connection: r5.c_2): m5.q_2.b_2 {
        val _columnsDbCacheDlSpan = HashMap<String, o5.c_2.a_2>(6)
        // The first number follows the column's place in the primary key (task_key 1, file_path 2,
        // pos_in_file 3) and is 0 for other columns. The boolean mirrors NOT NULL.
        _columnsDbCacheDlSpan.put("task_key", o5.c_2.a_2(1, "task_key", "TEXT", null, true, 1))
        _columnsDbCacheDlSpan.put("file_path", o5.c_2.a_2(2, "file_path", "TEXT", null, true, 1))
        _columnsDbCacheDlSpan.put("pos_in_file", o5.c_2.a_2(3, "pos_in_file", "INTEGER", null, true, 1))
        _columnsDbCacheDlSpan.put("pos_in_task", o5.c_2.a_2(0, "pos_in_task", "INTEGER", null, true, 1))
        _columnsDbCacheDlSpan.put("span_length", o5.c_2.a_2(0, "span_length", "INTEGER", null, true, 1))
        _columnsDbCacheDlSpan.put("time", o5.c_2.a_2(0, "time", "INTEGER", null, true, 1))
        val _infoDbCacheDlSpan = o5.c_2("DbCacheDlSpan", _columnsDbCacheDlSpan, HashSet(0), HashSet(0))
        val _existingDbCacheDlSpan = o5.c_2.a(connection, "DbCacheDlSpan")
        if (!_infoDbCacheDlSpan.equals(_existingDbCacheDlSpan)) {
          return m5.q_2.b_2(
            false,
            "DbCacheDlSpan(com.raldanor.download.db.DbCacheDlSpan).\n"
                    + " Expected:\n" + _infoDbCacheDlSpan + "\n"
                    + " Found:\n" + _existingDbCacheDlSpan,
          )
        }
        val _columnsDbTaskThread = HashMap<String, o5.c_2.a_2>(8)
        _columnsDbTaskThread.put("task_key", o5.c_2.a_2(1, "task_key", "TEXT", null, true, 1))
        _columnsDbTaskThread.put("position", o5.c_2.a_2(2, "position", "INTEGER", null, true, 1))
        _columnsDbTaskThread.put("length", o5.c_2.a_2(0, "length", "INTEGER", null, true, 1))
        _columnsDbTaskThread.put("ready_len", o5.c_2.a_2(0, "ready_len", "INTEGER", null, true, 1))
        _columnsDbTaskThread.put("time", o5.c_2.a_2(0, "time", "INTEGER", null, true, 1))
        _columnsDbTaskThread.put("retry_count", o5.c_2.a_2(0, "retry_count", "INTEGER", null, true, 1))
        // ext_url is third in the primary key, matching the table rebuilt by migration3To4.
        _columnsDbTaskThread.put("ext_url", o5.c_2.a_2(3, "ext_url", "TEXT", null, true, 1))
        _columnsDbTaskThread.put("ext_filename", o5.c_2.a_2(0, "ext_filename", "TEXT", null, true, 1))
        val _infoDbTaskThread = o5.c_2("DbTaskThread", _columnsDbTaskThread, HashSet(0), HashSet(0))
        val _existingDbTaskThread = o5.c_2.a(connection, "DbTaskThread")
        if (!_infoDbTaskThread.equals(_existingDbTaskThread)) {
          return m5.q_2.b_2(
            false,
            "DbTaskThread(com.raldanor.download.db.DbTaskThread).\n"
                    + " Expected:\n" + _infoDbTaskThread + "\n"
                    + " Found:\n" + _existingDbTaskThread,
          )
        }
        val _columnsDbMetadataInfo = HashMap<String, o5.c_2.a_2>(5)
        _columnsDbMetadataInfo.put("task_key", o5.c_2.a_2(1, "task_key", "TEXT", null, true, 1))
        _columnsDbMetadataInfo.put("redirect_url", o5.c_2.a_2(0, "redirect_url", "TEXT", null, true, 1))
        _columnsDbMetadataInfo.put("content_length", o5.c_2.a_2(0, "content_length", "INTEGER", null, true, 1))
        _columnsDbMetadataInfo.put("content_type", o5.c_2.a_2(0, "content_type", "TEXT", null, true, 1))
        // ext is the only nullable column in this table, so its flag is false.
        _columnsDbMetadataInfo.put("ext", o5.c_2.a_2(0, "ext", "TEXT", null, false, 1))
        val _infoDbMetadataInfo = o5.c_2("DbMetadataInfo", _columnsDbMetadataInfo, HashSet(0), HashSet(0))
        val _existingDbMetadataInfo = o5.c_2.a(connection, "DbMetadataInfo")
        if (!_infoDbMetadataInfo.equals(_existingDbMetadataInfo)) {
          return m5.q_2.b_2(
            false,
            "DbMetadataInfo(com.raldanor.download.db.DbMetadataInfo).\n"
                    + " Expected:\n" + _infoDbMetadataInfo + "\n"
                    + " Found:\n" + _existingDbMetadataInfo,
          )
        }
        // There are 21 entries, one per column in the CREATE statement. The last three are the
        // ones added by migrations, and they are nullable.
        val _columnsDbDownloadInfo = HashMap<String, o5.c_2.a_2>(21)
        _columnsDbDownloadInfo.put("task_key", o5.c_2.a_2(1, "task_key", "TEXT", null, true, 1))
        _columnsDbDownloadInfo.put("url", o5.c_2.a_2(0, "url", "TEXT", null, true, 1))
        _columnsDbDownloadInfo.put("file_dir", o5.c_2.a_2(0, "file_dir", "TEXT", null, true, 1))
        _columnsDbDownloadInfo.put("file_name", o5.c_2.a_2(0, "file_name", "TEXT", null, true, 1))
        _columnsDbDownloadInfo.put("thread_count", o5.c_2.a_2(0, "thread_count", "INTEGER", null, true, 1))
        _columnsDbDownloadInfo.put("part_support", o5.c_2.a_2(0, "part_support", "INTEGER", null, true, 1))
        _columnsDbDownloadInfo.put("state", o5.c_2.a_2(0, "state", "TEXT", null, true, 1))
        _columnsDbDownloadInfo.put("content_length", o5.c_2.a_2(0, "content_length", "INTEGER", null, true, 1))
        _columnsDbDownloadInfo.put("content_type", o5.c_2.a_2(0, "content_type", "TEXT", null, true, 1))
        _columnsDbDownloadInfo.put("error_code", o5.c_2.a_2(0, "error_code", "INTEGER", null, true, 1))
        _columnsDbDownloadInfo.put("error_reason", o5.c_2.a_2(0, "error_reason", "TEXT", null, false, 1))
        _columnsDbDownloadInfo.put("create_time", o5.c_2.a_2(0, "create_time", "INTEGER", null, true, 1))
        _columnsDbDownloadInfo.put("update_time", o5.c_2.a_2(0, "update_time", "INTEGER", null, true, 1))
        _columnsDbDownloadInfo.put("retry_count", o5.c_2.a_2(0, "retry_count", "INTEGER", null, true, 1))
        _columnsDbDownloadInfo.put("download_duration", o5.c_2.a_2(0, "download_duration", "INTEGER", null, true, 1))
        _columnsDbDownloadInfo.put("request_range_align", o5.c_2.a_2(0, "request_range_align", "INTEGER", null, true, 1))
        _columnsDbDownloadInfo.put("request_range_length", o5.c_2.a_2(0, "request_range_length", "INTEGER", null, true, 1))
        _columnsDbDownloadInfo.put("ext_info_data", o5.c_2.a_2(0, "ext_info_data", "TEXT", null, false, 1))
        _columnsDbDownloadInfo.put("download_source", o5.c_2.a_2(0, "download_source", "TEXT", null, false, 1))
        _columnsDbDownloadInfo.put("referrer", o5.c_2.a_2(0, "referrer", "TEXT", null, false, 1))
        _columnsDbDownloadInfo.put("limit_bytes_per_sec", o5.c_2.a_2(0, "limit_bytes_per_sec", "INTEGER", null, false, 1))
        val _infoDbDownloadInfo = o5.c_2("DbDownloadInfo", _columnsDbDownloadInfo, HashSet(0), HashSet(0))
        val _existingDbDownloadInfo = o5.c_2.a(connection, "DbDownloadInfo")
        if (!_infoDbDownloadInfo.equals(_existingDbDownloadInfo)) {
          return m5.q_2.b_2(
            false,
            "DbDownloadInfo(com.raldanor.download.db.DbDownloadInfo).\n"
                    + " Expected:\n" + _infoDbDownloadInfo + "\n"
                    + " Found:\n" + _existingDbDownloadInfo,
          )
        }
        val _columnsDbBtResumeData = HashMap<String, o5.c_2.a_2>(2)
        _columnsDbBtResumeData.put("task_key", o5.c_2.a_2(1, "task_key", "TEXT", null, true, 1))
        _columnsDbBtResumeData.put("resume_data", o5.c_2.a_2(0, "resume_data", "BLOB", null, true, 1))
        val _infoDbBtResumeData = o5.c_2("DbBtResumeData", _columnsDbBtResumeData, HashSet(0), HashSet(0))
        val _existingDbBtResumeData = o5.c_2.a(connection, "DbBtResumeData")
        if (!_infoDbBtResumeData.equals(_existingDbBtResumeData)) {
          return m5.q_2.b_2(
            false,
            "DbBtResumeData(com.raldanor.download.db.DbBtResumeData).\n"
                    + " Expected:\n" + _infoDbBtResumeData + "\n"
                    + " Found:\n" + _existingDbBtResumeData,
          )
        }
        // Reaching this point means all five tables matched.
        return m5.q_2.b_2(
          true,
          null,
        )
      }
    }, "cf0c7c27c07e1ed2bb6f248a3565b469", "3ad74ea1077548c1decc02b0aa401f15")
    val _sqliteConfig = q5.c_2.b_2(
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
  override fun g(autoMigrationSpecs: LinkedHashMap<*, *>) : List<n5.a_2> = emptyList()

  override fun cacheSpanDao(): TaskDao = _cacheSpanDao.value

  override fun taskThreadDao(): RecordDao = _downloadInfoDao.value

  override fun downloadInfoDao(): TaskRepository = _metadataInfoDao.value

  override fun btResumeDao(): RecordRepository = _btResumeDataDao.value
}
