/*
 * Room database of download state at schema version 5, with DAOs for download info, task threads,
 * Bt resume data, metadata and cached download spans. Companion.getDatabase resolves a path,
 * builds one instance per path with all four migrations and caches it in dbMap. Room runs the
 * migrations in order from a device's stored version up to 5: three add columns or recreate a
 * table inside try blocks that only log failures, while migrate_3_4 rebuilds DbTaskThread and
 * carries its rows through a JSON backup file written by TaskThreadBackupWriter.
 */
package com.raldanor.dl.db;

import android.content.Context;
import android.database.Cursor;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import common.AssetUtils;
import app.log.FileUtils;

import dao.BtResumeDataDao;
import dao.BtResumeDataEntity;
import dao.CacheDlSpanDao;
import dao.CacheDlSpanEntity;
import dao.DownloadInfoDao;
import dao.DownloadInfoEntity;
import dao.MetadataInfoDao;
import dao.MetadataInfoEntity;
import dao.TaskThreadDao;
import dao.TaskThreadEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import app.context.AppContext;

import json.GsonUtils;

import app.logging.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Database(entities = {DownloadInfoEntity.class, TaskThreadEntity.class, BtResumeDataEntity.class, MetadataInfoEntity.class, CacheDlSpanEntity.class}, version = 5)
public abstract class DownloadDatabase extends RoomDatabase {

    public static final DownloadDatabaseCompanion Companion = new DownloadDatabaseCompanion(null);
    private static final Migration migrate_1_2;
    private static final Migration migrate_2_3;
    private static final Migration migrate_3_4;
    private static final Migration migrate_4_5;
    // Built databases keyed by the path string handed to Room, so each distinct path yields one
    // shared instance.
    private static final HashMap<String, DownloadDatabase> dbMap;

    public abstract DownloadInfoDao downloadInfoDao();

    public abstract BtResumeDataDao dbBtResumeDataDao();

    public abstract MetadataInfoDao metadataInfoDao();

    public abstract TaskThreadDao taskThreadDao();

    public abstract CacheDlSpanDao cacheDlSpanDao();

    public static final class DownloadDatabaseCompanion {
        public DownloadDatabaseCompanion(DefaultConstructorMarker defaultConstructorMarker) {

        }

        /**
         * Synchronized so two callers asking for the same path cannot both miss the cache and
         * build two instances. With file null the bare name download_database is used, which Room
         * places in the app's default database directory; with file /data/x the path becomes
         * /data/x/download_database.
         */
        public final synchronized DownloadDatabase getDatabase(File file) {
            File file2;
            String dbPath = "download_database";
            if (file != null) {
                // A directory that does not exist yet is first populated by AssetUtils.copyAssets
                // using the app context.
                if (!file.exists()) {
                    AssetUtils.copyAssets(file, AppContext.context);
                }
                file2 = new File(file, "download_database");
                String path = file2.getPath();
                if (path != null) {
                    dbPath = path;
                }
            }
            HashMap<String, DownloadDatabase> map = DownloadDatabase.dbMap;
            DownloadDatabase databaseBuild = map.get(dbPath);
            // Only the first call for a path builds; Room applies any needed migrations when the
            // database is first opened, not at build time.
            if (databaseBuild == null) {
                databaseBuild = Room.databaseBuilder(AppContext.context, DownloadDatabase.class, dbPath)
                        .addMigrations(DownloadDatabase.migrate_1_2, DownloadDatabase.migrate_2_3,
                                DownloadDatabase.migrate_3_4, DownloadDatabase.migrate_4_5)
                        .build();
                map.put(dbPath, databaseBuild);
            }
            return databaseBuild;
        }
    }

    static {
        final String TAG = "DownloadDatabase";
        migrate_1_2 = new Migration(1, 2) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                try {
                    // A failure such as the column already existing is logged and swallowed, so
                    // migrate returns normally and Room still records version 2.
                    database.execSQL("ALTER TABLE DbDownloadInfo ADD COLUMN `download_source` TEXT");
                } catch (Exception e) {
                    Logger.e(TAG, "migrate_1_2 error", e);
                }

            }
        };
        migrate_2_3 = new Migration(2, 3) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                try {
                    database.execSQL("ALTER TABLE DbDownloadInfo ADD COLUMN `referrer` TEXT");
                    // Existing DbBtResumeData rows are discarded: the table is dropped and
                    // recreated empty. All three statements share one try, so a failure on the
                    // ALTER also skips the rebuild.
                    database.execSQL("DROP TABLE IF EXISTS DbBtResumeData");
                    database.execSQL("CREATE TABLE IF NOT EXISTS DbBtResumeData (`task_key` TEXT NOT NULL, `resume_data` BLOB NOT NULL, PRIMARY KEY(`task_key`))");
                } catch (Exception e) {
                    Logger.e(TAG, "migrate_2_3 error", e);
                }

            }
        };
        // Rebuilds DbTaskThread with two new NOT NULL text columns, ext_url and ext_filename, and
        // a primary key widened to task_key, position and ext_url.
        migrate_3_4 = new Migration(3, 4) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                ArrayList arrayList = new ArrayList();
                Context context = AppContext.context;
                File filesDir = context.getFilesDir();
                // The files directory is created if missing so the backup file can live in it.
                if (!filesDir.exists()) {
                    filesDir.mkdirs();
                }
                // Rows are taken from the backup file if one exists, else read from the old table and backed up.
                File file = new File(filesDir, "DbTaskThread.backup");
                if (file.exists()) {
                    // The backup is read as a JSON list of TaskThreadEntity, the same form
                    // TaskThreadBackupWriter produces.
                    List<TaskThreadEntity> fromJsonList = GsonUtils.fromJsonList(FileUtils.readFileText$default(file, null, 1), TaskThreadEntity.class);
                    arrayList.addAll(fromJsonList);
                } else {
                    Cursor cursor = null;
                    try {
                        cursor = database.query("SELECT * FROM DbTaskThread");
                        // getColumnIndexOrThrow fails if the old table lacks any of these six
                        // columns; the catch below closes the cursor and rethrows, aborting the
                        // migration.
                        int columnIndexOrThrow = cursor.getColumnIndexOrThrow("task_key");
                        int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("position");
                        int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("length");
                        int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("ready_len");
                        int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("time");
                        int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("retry_count");
                        while (cursor.moveToNext()) {
                            String string = cursor.getString(columnIndexOrThrow);
                            // Old rows have no ext values, so both get empty strings to satisfy
                            // the new NOT NULL columns.
                            arrayList.add(new TaskThreadEntity(string, cursor.getLong(columnIndexOrThrow2), cursor.getLong(columnIndexOrThrow3), cursor.getLong(columnIndexOrThrow4), cursor.getLong(columnIndexOrThrow5), cursor.getInt(columnIndexOrThrow6), "", ""));
                        }
                        cursor.close();
                    } catch (Throwable th) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        throw th;
                    }
                    if (!arrayList.isEmpty()) {
                        // Rows read from the table go, together with the backup path, into a
                        // TaskThreadBackupWriter that stores them as JSON; an empty table writes
                        // no backup.
                        BuildersKt.c(GlobalScope.INSTANCE, Dispatchers.b, 0, new TaskThreadBackupWriter(file, arrayList, null), 2, null);
                    }
                }
                // The old table is dropped only after its rows are held in memory, because a
                // primary key change needs a full table rebuild in SQLite.
                database.execSQL("DROP TABLE IF EXISTS DbTaskThread");
                database.execSQL("CREATE TABLE IF NOT EXISTS `DbTaskThread` (`task_key` TEXT NOT NULL, `position` INTEGER NOT NULL, `length` INTEGER NOT NULL, `ready_len` INTEGER NOT NULL, `time` INTEGER NOT NULL, `retry_count` INTEGER NOT NULL, `ext_url` TEXT NOT NULL, `ext_filename` TEXT NOT NULL, PRIMARY KEY(`task_key`, `position`, `ext_url`))");
                if (!arrayList.isEmpty()) {
                    try {
                        // endTransaction in the finally block commits only if
                        // setTransactionSuccessful was reached; otherwise the inserts are rolled
                        // back.
                        database.beginTransaction();
                        // INSERT OR REPLACE keeps the last of rows sharing task_key, position and
                        // ext_url; since table-read rows all have an empty ext_url, rows repeating
                        // task_key and position collapse into one.
                        SupportSQLiteStatement insertStatement = database.compileStatement("INSERT OR REPLACE INTO `DbTaskThread` (`task_key`,`position`,`length`,`ready_len`,`time`,`retry_count`, `ext_url`, `ext_filename`) VALUES (?,?,?,?,?,?,?,?)");
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            TaskThreadEntity entity = (TaskThreadEntity) it.next();
                            String str = entity.taskKey;
                            // Bind indexes 1 to 8 follow the column order in the INSERT statement
                            // above.
                            insertStatement.bindString(1, str);
                            insertStatement.bindLong(2, entity.position);
                            insertStatement.bindLong(3, entity.length);
                            insertStatement.bindLong(4, entity.readyLen);
                            insertStatement.bindLong(5, entity.time);
                            insertStatement.bindLong(6, entity.retryCount);
                            String str2 = entity.extUrl;
                            insertStatement.bindString(7, str2);
                            String str3 = entity.extFilename;
                            insertStatement.bindString(8, str3);
                            insertStatement.executeInsert();
                        }
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                }
                if (!file.exists()) {
                    return;
                }
                // The backup is removed once its rows are in the new table, so a later run of this
                // migration reads from the table instead.
                file.delete();
            }
        };
        migrate_4_5 = new Migration(4, 5) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                try {
                    // As in the first migration, a failure adding limit_bytes_per_sec is only
                    // logged and the version still advances.
                    database.execSQL("ALTER TABLE DbDownloadInfo ADD COLUMN `limit_bytes_per_sec` INTEGER");
                } catch (Exception e) {
                    Logger.e(TAG, "migrate_4_5 error", e);
                }
            }
        };
        // Assigned last in the static initializer, after all four migrations exist; it stays empty
        // until getDatabase fills it.
        dbMap = new HashMap<>();
    }
}
