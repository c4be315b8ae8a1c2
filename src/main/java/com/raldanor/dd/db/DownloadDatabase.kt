/*
 * Defines the Room database for download records: four abstract DAO accessors, hand-written
 * migrations that bring an older schema up to version 5, and a cache of built instances keyed by
 * database path. getInstance resolves the path, builds the database once with all four migrations
 * registered, and returns the same object on later calls with that path. Migrations 1→2, 2→3 and
 * 4→5 run a few DDL statements and log any SQL failure instead of throwing. Migration 3→4 rebuilds
 * DbTaskThread and keeps its rows by way of a JSON backup file in the app's files directory.
 */
package com.raldanor.dd.db

import android.database.Cursor
import app.log.FileUtils
import app.log.Logger2
import app.download.db.DbTaskThread
import app.download.db.RecordDao
import app.download.db.RecordRepository
import app.download.db.TaskDao
import app.download.db.TaskRepository
import app.context.AppContext
import app.util5.JsonUtils
import java.io.File

abstract class DownloadDatabase : androidx.room.RoomDatabase() {
    abstract fun cacheSpanDao(): TaskDao

    abstract fun taskThreadDao(): RecordDao

    abstract fun downloadInfoDao(): TaskRepository

    abstract fun btResumeDao(): RecordRepository

    /**
     * Adds no state of its own and returns whatever cacheSpanDao returns.
     */
    fun spanDao(): TaskDao = cacheSpanDao()

    companion object {
        // If the ALTER fails, for example because the column already exists, the error is only
        // logged and the migration still counts as done, leaving Room's schema validation after
        // migration to catch a real mismatch.
        val migration1To2 = object : androidx.room.migration.Migration(1, 2) {
            override fun migrate(driver: androidx.sqlite.db.SupportSQLiteDatabase) {
                try {
                    driver.execSQL("ALTER TABLE DbDownloadInfo ADD COLUMN `download_source` TEXT")
                } catch (e: Exception) {
                    Logger2.log(
                        "DownloadDatabase",
                        "migrate_1_2 error, $e"
                    )
                }
            }
        }

        val migration2To3 = object : androidx.room.migration.Migration(2, 3) {
            override fun migrate(driver: androidx.sqlite.db.SupportSQLiteDatabase) {
                try {
                    // All three statements share one try, so a failure in this ALTER also skips
                    // the drop and re-create of DbBtResumeData.
                    driver.execSQL("ALTER TABLE DbDownloadInfo ADD COLUMN `referrer` TEXT")
                    // Dropping first discards any older shape of DbBtResumeData and its rows, so
                    // the create below always yields the two-column layout that validation
                    // expects.
                    driver.execSQL("DROP TABLE IF EXISTS DbBtResumeData")
                    driver.execSQL("CREATE TABLE IF NOT EXISTS DbBtResumeData (`task_key` TEXT NOT NULL, `resume_data` BLOB NOT NULL, PRIMARY KEY(`task_key`))")
                } catch (e: Exception) {
                    Logger2.log(
                        "DownloadDatabase",
                        "migrate_2_3 error, $e"
                    )
                }
            }
        }

        // Rebuilds DbTaskThread with the ext columns; the old rows come from the backup file if one exists,
        // otherwise from the old table (and are then written to the backup file).
        val migration3To4 = object : androidx.room.migration.Migration(3, 4) {
            override fun migrate(driver: androidx.sqlite.db.SupportSQLiteDatabase) {
                val list = ArrayList<DbTaskThread>()

                val filesDir = AppContext.getAppContext().filesDir
                if (!filesDir.exists()) {
                    filesDir.mkdirs()
                }
                val backup = File(filesDir, "DbTaskThread.backup")
                // A leftover backup means an earlier attempt got at least as far as writing it,
                // after which the old table may already be gone, so the file is read instead of
                // the table.
                if (backup.exists()) {
                    // The cast assumes fromJsonArray returns an ArrayList, and a parse failure
                    // throws and aborts the migration.
                    list.addAll(JsonUtils.fromJsonArray(DbTaskThread::class.java, backup.readText()) as ArrayList<DbTaskThread>)
                } else {
                    var cursor : Cursor? = null
                    try {
                        cursor = driver.query("SELECT * FROM DbTaskThread")
                        // getColumnIndexOrThrow fails the migration if the old table lacks any of
                        // these six columns.
                        val indexKey = cursor.getColumnIndexOrThrow("task_key")
                        val indexPosition = cursor.getColumnIndexOrThrow("position")
                        val indexLength = cursor.getColumnIndexOrThrow("length")
                        val indexReadyLen = cursor.getColumnIndexOrThrow("ready_len")
                        val indexTime = cursor.getColumnIndexOrThrow("time")
                        val indexRetryCount = cursor.getColumnIndexOrThrow("retry_count")
                        while (cursor.moveToNext()) {
                            val key = cursor.getString(indexKey)
                            val position = cursor.getLong(indexPosition)
                            val length = cursor.getLong(indexLength)
                            val readyLen = cursor.getLong(indexReadyLen)
                            val time = cursor.getLong(indexTime)
                            val retryCount = cursor.getInt(indexRetryCount)
                            // Both new columns are NOT NULL, so old rows get "" for them; because
                            // ext_url joins the new primary key, each old (task_key, position)
                            // pair becomes the key (task_key, position, "").
                            list.add(DbTaskThread(key, position, length, readyLen, time, retryCount, "", ""))
                        }
                    } finally {
                        cursor?.close()
                    }
                    // With no rows there is nothing to protect, so no backup file is written.
                    if (list.isNotEmpty()) {
                        // The backup is written before the table is dropped.
                        backup.writeText(JsonUtils.toJson(list))
                    }
                }

                driver.execSQL("DROP TABLE IF EXISTS DbTaskThread")
                driver.execSQL("CREATE TABLE IF NOT EXISTS `DbTaskThread` (`task_key` TEXT NOT NULL, `position` INTEGER NOT NULL, `length` INTEGER NOT NULL, `ready_len` INTEGER NOT NULL, `time` INTEGER NOT NULL, `retry_count` INTEGER NOT NULL, `ext_url` TEXT NOT NULL, `ext_filename` TEXT NOT NULL, PRIMARY KEY(`task_key`, `position`, `ext_url`))")
                if (list.isNotEmpty()) {
                    try {
                        // The transaction makes all reinserted rows commit together or not at all.
                        driver.beginTransaction()
                        val statement = driver.compileStatement("INSERT OR REPLACE INTO `DbTaskThread` (`task_key`,`position`,`length`,`ready_len`,`time`,`retry_count`, `ext_url`, `ext_filename`) VALUES (?,?,?,?,?,?,?,?)")
                        // use closes the compiled statement after the loop, and each row rebinds
                        // all eight parameters before executing.
                        statement.use { list.forEach {
                            it.run {
                                val program = statement
                                program.bindString(1, taskKey)
                                program.bindLong(2, position)
                                program.bindLong(3, length)
                                program.bindLong(4, readyLength)
                                program.bindLong(5, time)
                                // bindLong takes a Long, so the Int retry count is widened.
                                program.bindLong(6, retryCount.toLong())
                                program.bindString(7, extUrl)
                                program.bindString(8, extFilename)
                                statement.executeInsert()
                            }
                        } }
                        driver.setTransactionSuccessful()
                    } finally {
                        driver.endTransaction()
                    }
                }
                // Reached only after the inserts commit; if anything above throws, the backup
                // stays for the next attempt.
                backup.takeIf { it.exists() }?.delete()
            }
        }

        val migration4To5 = object : androidx.room.migration.Migration(4, 5) {
            override fun migrate(driver: androidx.sqlite.db.SupportSQLiteDatabase) {
                try {
                    // The column is a nullable INTEGER, so existing rows get NULL.
                    driver.execSQL("ALTER TABLE DbDownloadInfo ADD COLUMN `limit_bytes_per_sec` INTEGER")
                } catch (e: Exception) {
                    Logger2.log(
                        "DownloadDatabase",
                        "migrate_4_5 error, $e"
                    )
                }
            }
        }

        // One database instance per database path.
        private val instances = hashMapOf<String, DownloadDatabase>()
        // Synchronizing on the companion makes lookup and build one step, so two threads asking
        // for the same path get a single instance.
        @Synchronized
        fun getInstance(cacheDir: File?): DownloadDatabase {
            // Example: a cacheDir of /data/x/cache gives the key /data/x/cache/download_database,
            // a full path, while null gives the bare name download_database, which Room places in
            // the app's default database directory.
            val dbKey = if (cacheDir != null) {
                if (!cacheDir.exists()) {
                    // The directory has to exist before Room can create a database file inside it.
                    FileUtils.makeDirectories(AppContext.getAppContext(), cacheDir)
                }
                File(cacheDir, "download_database").path
            } else {
                null
            }.let {
                it ?: "download_database"
            }

            var instance = instances[dbKey]
            if (instance == null) {
                instance =
                    androidx.room.Room.databaseBuilder(AppContext.getAppContext(), DownloadDatabase::class.java, dbKey)
                        .addMigrations(migration1To2, migration2To3, migration3To4, migration4To5)
                        .build()
                instances[dbKey] = instance
            }
            return instance
        }
    }
}
