/*
 * Implements DownloadDatabase: builds the open helper that creates, drops, migrates and validates
 * five tables at schema version 5, and hands out lazily built DAO objects. On open, RoomOpenHelper
 * runs createAllTables for a new file or the migrations registered in DownloadDatabase.getInstance
 * for an older one. onValidateSchema then compares each table against the expected columns before
 * onOpen stores the connection. The tables described here must match what the migrations produce
 * column for column, or validation fails and opening the database throws. clearAllTables and the
 * invalidation tracker work over the same five tables.
 */
package com.raldanor.dd.db

import androidx.room.InvalidationTracker
import com.raldanor.dd.db.MapDataConverter as DbTypeConverters
import app.download.db.DownloadInfoDao
import app.download.db.MetadataDao
import app.download.db.RecordDao
import app.download.db.RecordRepository
import app.download.db.SpanDao
import app.download.db.TaskDao
import app.download.db.TaskRepository
import app.download.db.TaskThreadDaoImpl

/**
 * Room.databaseBuilder finds this class by adding _Impl to DownloadDatabase's class name, so this
 * name has to match.
 */
@Suppress("UNCHECKED_CAST", "RedundantSuppression")
class DownloadDatabase_Impl : DownloadDatabase() {
  /**
   * lazy uses its synchronized mode by default, so each DAO is built on first access, only once
   * even under concurrent calls, and the same object is returned afterwards.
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

  /**
   * Wraps the schema delegate, version and hashes in a RoomOpenHelper, then builds the actual
   * SQLite helper from the factory carried in config.
   */
  override fun createOpenHelper(config: androidx.room.DatabaseConfiguration): androidx.sqlite.db.SupportSQLiteOpenHelper {
    // The version passed here must equal the target of the last registered migration, 4→5, or Room
    // finds no path from an older file.
    val _openCallback = androidx.room.RoomOpenHelper(config, object : androidx.room.RoomOpenHelper.Delegate(5) {
      override fun createAllTables(connection: androidx.sqlite.db.SupportSQLiteDatabase) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DbCacheDlSpan` (`task_key` TEXT NOT NULL, `file_path` TEXT NOT NULL, `pos_in_file` INTEGER NOT NULL, `pos_in_task` INTEGER NOT NULL, `span_length` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`task_key`, `file_path`, `pos_in_file`))")
        // Same DDL that migration 3→4 uses, so fresh and migrated databases end up with identical
        // DbTaskThread tables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DbTaskThread` (`task_key` TEXT NOT NULL, `position` INTEGER NOT NULL, `length` INTEGER NOT NULL, `ready_len` INTEGER NOT NULL, `time` INTEGER NOT NULL, `retry_count` INTEGER NOT NULL, `ext_url` TEXT NOT NULL, `ext_filename` TEXT NOT NULL, PRIMARY KEY(`task_key`, `position`, `ext_url`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DbMetadataInfo` (`task_key` TEXT NOT NULL, `redirect_url` TEXT NOT NULL, `content_length` INTEGER NOT NULL, `content_type` TEXT NOT NULL, `ext` TEXT, PRIMARY KEY(`task_key`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DbDownloadInfo` (`task_key` TEXT NOT NULL, `url` TEXT NOT NULL, `file_dir` TEXT NOT NULL, `file_name` TEXT NOT NULL, `thread_count` INTEGER NOT NULL, `part_support` INTEGER NOT NULL, `state` TEXT NOT NULL, `content_length` INTEGER NOT NULL, `content_type` TEXT NOT NULL, `error_code` INTEGER NOT NULL, `error_reason` TEXT, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `retry_count` INTEGER NOT NULL, `download_duration` INTEGER NOT NULL, `request_range_align` INTEGER NOT NULL, `request_range_length` INTEGER NOT NULL, `ext_info_data` TEXT, `download_source` TEXT, `referrer` TEXT, `limit_bytes_per_sec` INTEGER, PRIMARY KEY(`task_key`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DbBtResumeData` (`task_key` TEXT NOT NULL, `resume_data` BLOB NOT NULL, PRIMARY KEY(`task_key`))")
        // Room reads the hash stored in this single-row table on open and compares it with the
        // identity hash passed to RoomOpenHelper below.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cf0c7c27c07e1ed2bb6f248a3565b469')")
      }

      // Removes the five entity tables and leaves room_master_table in place.
      override fun dropAllTables(connection: androidx.sqlite.db.SupportSQLiteDatabase) {
        connection.execSQL("DROP TABLE IF EXISTS `DbCacheDlSpan`")
        connection.execSQL("DROP TABLE IF EXISTS `DbTaskThread`")
        connection.execSQL("DROP TABLE IF EXISTS `DbMetadataInfo`")
        connection.execSQL("DROP TABLE IF EXISTS `DbDownloadInfo`")
        connection.execSQL("DROP TABLE IF EXISTS `DbBtResumeData`")
      }

      override fun onCreate(connection: androidx.sqlite.db.SupportSQLiteDatabase) {
      }

      // The connection is stored and the invalidation tracker set up before user callbacks run, so
      // those callbacks see a ready database.
      override fun onOpen(connection: androidx.sqlite.db.SupportSQLiteDatabase) {
        this@DownloadDatabase_Impl.mDatabase = connection
        this@DownloadDatabase_Impl.internalInitInvalidationTracker(connection)
        val callbacks = this@DownloadDatabase_Impl.mCallbacks
        if (callbacks != null) {
          for (callback in callbacks) {
            callback.onOpen(connection)
          }
        }
      }

      override fun onPostMigrate(connection: androidx.sqlite.db.SupportSQLiteDatabase) {
      }

      // Runs before any migration step is applied.
      override fun onPreMigrate(connection: androidx.sqlite.db.SupportSQLiteDatabase) {
        androidx.room.util.dropFtsSyncTriggers(connection)
      }

      // Checks the tables in a fixed order and returns at the first mismatch with an
      // Expected/Found message; only if all five match is the schema accepted.
      override fun onValidateSchema(connection: androidx.sqlite.db.SupportSQLiteDatabase): androidx.room.RoomOpenHelper.ValidationResult {
        val _columnsDbCacheDlSpan = HashMap<String, androidx.room.util.TableInfo.Column>(6)
        // Column arguments are name, type, notNull, primary key position (1-based, 0 meaning not
        // in the key), default value and origin; here the key is task_key(1), file_path(2),
        // pos_in_file(3).
        _columnsDbCacheDlSpan.put("task_key", androidx.room.util.TableInfo.Column("task_key", "TEXT", true, 1, null, 1))
        _columnsDbCacheDlSpan.put("file_path", androidx.room.util.TableInfo.Column("file_path", "TEXT", true, 2, null, 1))
        _columnsDbCacheDlSpan.put("pos_in_file", androidx.room.util.TableInfo.Column("pos_in_file", "INTEGER", true, 3, null, 1))
        _columnsDbCacheDlSpan.put("pos_in_task", androidx.room.util.TableInfo.Column("pos_in_task", "INTEGER", true, 0, null, 1))
        _columnsDbCacheDlSpan.put("span_length", androidx.room.util.TableInfo.Column("span_length", "INTEGER", true, 0, null, 1))
        _columnsDbCacheDlSpan.put("time", androidx.room.util.TableInfo.Column("time", "INTEGER", true, 0, null, 1))
        // Empty foreign key and index sets mean the table on disk must have none of either to
        // compare equal.
        val _infoDbCacheDlSpan = androidx.room.util.TableInfo("DbCacheDlSpan", _columnsDbCacheDlSpan, HashSet(0), HashSet(0))
        val _existingDbCacheDlSpan = androidx.room.util.TableInfo.read(connection, "DbCacheDlSpan")
        if (!_infoDbCacheDlSpan.equals(_existingDbCacheDlSpan)) {
          return androidx.room.RoomOpenHelper.ValidationResult(
            false,
            "DbCacheDlSpan(com.raldanor.download.db.DbCacheDlSpan).\n"
                    + " Expected:\n" + _infoDbCacheDlSpan + "\n"
                    + " Found:\n" + _existingDbCacheDlSpan,
          )
        }
        val _columnsDbTaskThread = HashMap<String, androidx.room.util.TableInfo.Column>(8)
        _columnsDbTaskThread.put("task_key", androidx.room.util.TableInfo.Column("task_key", "TEXT", true, 1, null, 1))
        _columnsDbTaskThread.put("position", androidx.room.util.TableInfo.Column("position", "INTEGER", true, 2, null, 1))
        _columnsDbTaskThread.put("length", androidx.room.util.TableInfo.Column("length", "INTEGER", true, 0, null, 1))
        _columnsDbTaskThread.put("ready_len", androidx.room.util.TableInfo.Column("ready_len", "INTEGER", true, 0, null, 1))
        _columnsDbTaskThread.put("time", androidx.room.util.TableInfo.Column("time", "INTEGER", true, 0, null, 1))
        _columnsDbTaskThread.put("retry_count", androidx.room.util.TableInfo.Column("retry_count", "INTEGER", true, 0, null, 1))
        // Position 3 matches the three-part PRIMARY KEY that migration 3→4 and createAllTables
        // declare.
        _columnsDbTaskThread.put("ext_url", androidx.room.util.TableInfo.Column("ext_url", "TEXT", true, 3, null, 1))
        _columnsDbTaskThread.put("ext_filename", androidx.room.util.TableInfo.Column("ext_filename", "TEXT", true, 0, null, 1))
        val _infoDbTaskThread = androidx.room.util.TableInfo("DbTaskThread", _columnsDbTaskThread, HashSet(0), HashSet(0))
        val _existingDbTaskThread = androidx.room.util.TableInfo.read(connection, "DbTaskThread")
        if (!_infoDbTaskThread.equals(_existingDbTaskThread)) {
          return androidx.room.RoomOpenHelper.ValidationResult(
            false,
            "DbTaskThread(com.raldanor.download.db.DbTaskThread).\n"
                    + " Expected:\n" + _infoDbTaskThread + "\n"
                    + " Found:\n" + _existingDbTaskThread,
          )
        }
        val _columnsDbMetadataInfo = HashMap<String, androidx.room.util.TableInfo.Column>(5)
        _columnsDbMetadataInfo.put("task_key", androidx.room.util.TableInfo.Column("task_key", "TEXT", true, 1, null, 1))
        _columnsDbMetadataInfo.put("redirect_url", androidx.room.util.TableInfo.Column("redirect_url", "TEXT", true, 0, null, 1))
        _columnsDbMetadataInfo.put("content_length", androidx.room.util.TableInfo.Column("content_length", "INTEGER", true, 0, null, 1))
        _columnsDbMetadataInfo.put("content_type", androidx.room.util.TableInfo.Column("content_type", "TEXT", true, 0, null, 1))
        // ext is the only nullable column in this table, matching the DDL where it lacks NOT NULL.
        _columnsDbMetadataInfo.put("ext", androidx.room.util.TableInfo.Column("ext", "TEXT", false, 0, null, 1))
        val _infoDbMetadataInfo = androidx.room.util.TableInfo("DbMetadataInfo", _columnsDbMetadataInfo, HashSet(0), HashSet(0))
        val _existingDbMetadataInfo = androidx.room.util.TableInfo.read(connection, "DbMetadataInfo")
        if (!_infoDbMetadataInfo.equals(_existingDbMetadataInfo)) {
          return androidx.room.RoomOpenHelper.ValidationResult(
            false,
            "DbMetadataInfo(com.raldanor.download.db.DbMetadataInfo).\n"
                    + " Expected:\n" + _infoDbMetadataInfo + "\n"
                    + " Found:\n" + _existingDbMetadataInfo,
          )
        }
        // The last three columns are nullable because migrations 1→2, 2→3 and 4→5 add them without
        // NOT NULL; a version-1 file gains all three and then matches here.
        val _columnsDbDownloadInfo = HashMap<String, androidx.room.util.TableInfo.Column>(21)
        _columnsDbDownloadInfo.put("task_key", androidx.room.util.TableInfo.Column("task_key", "TEXT", true, 1, null, 1))
        _columnsDbDownloadInfo.put("url", androidx.room.util.TableInfo.Column("url", "TEXT", true, 0, null, 1))
        _columnsDbDownloadInfo.put("file_dir", androidx.room.util.TableInfo.Column("file_dir", "TEXT", true, 0, null, 1))
        _columnsDbDownloadInfo.put("file_name", androidx.room.util.TableInfo.Column("file_name", "TEXT", true, 0, null, 1))
        _columnsDbDownloadInfo.put("thread_count", androidx.room.util.TableInfo.Column("thread_count", "INTEGER", true, 0, null, 1))
        _columnsDbDownloadInfo.put("part_support", androidx.room.util.TableInfo.Column("part_support", "INTEGER", true, 0, null, 1))
        _columnsDbDownloadInfo.put("state", androidx.room.util.TableInfo.Column("state", "TEXT", true, 0, null, 1))
        _columnsDbDownloadInfo.put("content_length", androidx.room.util.TableInfo.Column("content_length", "INTEGER", true, 0, null, 1))
        _columnsDbDownloadInfo.put("content_type", androidx.room.util.TableInfo.Column("content_type", "TEXT", true, 0, null, 1))
        _columnsDbDownloadInfo.put("error_code", androidx.room.util.TableInfo.Column("error_code", "INTEGER", true, 0, null, 1))
        _columnsDbDownloadInfo.put("error_reason", androidx.room.util.TableInfo.Column("error_reason", "TEXT", false, 0, null, 1))
        _columnsDbDownloadInfo.put("create_time", androidx.room.util.TableInfo.Column("create_time", "INTEGER", true, 0, null, 1))
        _columnsDbDownloadInfo.put("update_time", androidx.room.util.TableInfo.Column("update_time", "INTEGER", true, 0, null, 1))
        _columnsDbDownloadInfo.put("retry_count", androidx.room.util.TableInfo.Column("retry_count", "INTEGER", true, 0, null, 1))
        _columnsDbDownloadInfo.put("download_duration", androidx.room.util.TableInfo.Column("download_duration", "INTEGER", true, 0, null, 1))
        _columnsDbDownloadInfo.put("request_range_align", androidx.room.util.TableInfo.Column("request_range_align", "INTEGER", true, 0, null, 1))
        _columnsDbDownloadInfo.put("request_range_length", androidx.room.util.TableInfo.Column("request_range_length", "INTEGER", true, 0, null, 1))
        _columnsDbDownloadInfo.put("ext_info_data", androidx.room.util.TableInfo.Column("ext_info_data", "TEXT", false, 0, null, 1))
        _columnsDbDownloadInfo.put("download_source", androidx.room.util.TableInfo.Column("download_source", "TEXT", false, 0, null, 1))
        _columnsDbDownloadInfo.put("referrer", androidx.room.util.TableInfo.Column("referrer", "TEXT", false, 0, null, 1))
        _columnsDbDownloadInfo.put("limit_bytes_per_sec", androidx.room.util.TableInfo.Column("limit_bytes_per_sec", "INTEGER", false, 0, null, 1))
        val _infoDbDownloadInfo = androidx.room.util.TableInfo("DbDownloadInfo", _columnsDbDownloadInfo, HashSet(0), HashSet(0))
        val _existingDbDownloadInfo = androidx.room.util.TableInfo.read(connection, "DbDownloadInfo")
        if (!_infoDbDownloadInfo.equals(_existingDbDownloadInfo)) {
          return androidx.room.RoomOpenHelper.ValidationResult(
            false,
            "DbDownloadInfo(com.raldanor.download.db.DbDownloadInfo).\n"
                    + " Expected:\n" + _infoDbDownloadInfo + "\n"
                    + " Found:\n" + _existingDbDownloadInfo,
          )
        }
        val _columnsDbBtResumeData = HashMap<String, androidx.room.util.TableInfo.Column>(2)
        _columnsDbBtResumeData.put("task_key", androidx.room.util.TableInfo.Column("task_key", "TEXT", true, 1, null, 1))
        // BLOB here must match the type in both migration 2→3 and createAllTables.
        _columnsDbBtResumeData.put("resume_data", androidx.room.util.TableInfo.Column("resume_data", "BLOB", true, 0, null, 1))
        val _infoDbBtResumeData = androidx.room.util.TableInfo("DbBtResumeData", _columnsDbBtResumeData, HashSet(0), HashSet(0))
        val _existingDbBtResumeData = androidx.room.util.TableInfo.read(connection, "DbBtResumeData")
        if (!_infoDbBtResumeData.equals(_existingDbBtResumeData)) {
          return androidx.room.RoomOpenHelper.ValidationResult(
            false,
            "DbBtResumeData(com.raldanor.download.db.DbBtResumeData).\n"
                    + " Expected:\n" + _infoDbBtResumeData + "\n"
                    + " Found:\n" + _existingDbBtResumeData,
          )
        }
        return androidx.room.RoomOpenHelper.ValidationResult(
          true,
          null,
        )
      }
    }, "cf0c7c27c07e1ed2bb6f248a3565b469", "3ad74ea1077548c1decc02b0aa401f15")
    // The two false flags turn off the no-backup directory and data loss on recovery.
    val _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration(
      config.context,
      config.name,
      _openCallback,
      false,
      false,
    )
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  /**
   * Empty maps mean no shadow tables or views; the listed names are the tables whose changes the
   * tracker reports.
   */
  override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, HashMap(0), HashMap(0), "DbCacheDlSpan", "DbTaskThread", "DbMetadataInfo", "DbDownloadInfo", "DbBtResumeData")

  /**
   * Every listed class is declared as needing no type converters.
   */
  override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> = hashMapOf(
          TaskDao::class.java to emptyList(),
          RecordRepository::class.java to emptyList(),
          RecordDao::class.java to emptyList(),
          TaskRepository::class.java to emptyList(),
          DbTypeConverters::class.java to emptyList(),)

  /**
   * No auto-migration specs; all upgrades come from the manual migrations in DownloadDatabase.
   */
  override fun getRequiredAutoMigrationSpecs(): Set<Class<out androidx.room.migration.AutoMigrationSpec>> = HashSet()

  /**
   * Returns no automatic migrations, so getInstance's manual list is the only upgrade path.
   */
  override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec>) : List<androidx.room.migration.Migration> = emptyList()

  /**
   * Empties the five entity tables in one transaction.
   */
  override fun clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread()
    val _db = super.openHelper.writableDatabase
    try {
      // The schema declares no foreign keys, so the delete order does not matter; the transaction
      // empties all five tables together or leaves them unchanged.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `DbCacheDlSpan`")
      _db.execSQL("DELETE FROM `DbTaskThread`")
      _db.execSQL("DELETE FROM `DbMetadataInfo`")
      _db.execSQL("DELETE FROM `DbDownloadInfo`")
      _db.execSQL("DELETE FROM `DbBtResumeData`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
    }
  }

  /**
   * Each accessor returns the cached value of one lazy field, building the DAO on the first call.
   */
  override fun cacheSpanDao(): TaskDao = _cacheSpanDao.value

  override fun taskThreadDao(): RecordDao = _downloadInfoDao.value

  override fun downloadInfoDao(): TaskRepository = _metadataInfoDao.value

  override fun btResumeDao(): RecordRepository = _btResumeDataDao.value
}
