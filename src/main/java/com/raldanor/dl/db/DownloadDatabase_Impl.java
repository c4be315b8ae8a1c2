/*
 * Wires the download store's five tables (cached spans, per-task thread ranges, metadata, download
 * records, BT resume data) into Room and hands out one DAO object per table. createOpenHelper
 * builds the SQLite helper whose delegate creates, drops, opens and checks the schema at version
 * 5, while createInvalidationTracker tells Room which tables to watch for change notifications.
 * Each DAO getter builds its implementation on first use and caches it in a volatile field, so
 * every caller shares one instance bound to this database. clearAllTables empties all five tables
 * in a single transaction and then compacts the file.
 */
package com.raldanor.dl.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.BtResumeDataDao;
import dao.BtResumeDataDaoImpl;
import dao.CacheDlSpanDao;
import dao.CacheDlSpanDaoImpl;
import dao.DownloadInfoDao;
import dao.DownloadInfoDaoImpl;
import dao.MetadataInfoDao;
import dao.MetadataInfoDaoImpl;
import dao.TaskThreadDao;
import dao.TaskThreadDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DownloadDatabase_Impl extends DownloadDatabase {
    /**
     * The DAO fields are volatile so the unlocked first read in each getter sees a fully built
     * object once another thread has published it under the lock.
     */
    private volatile BtResumeDataDao _dbBtResumeDataDao;

    private volatile CacheDlSpanDao _dbCacheDlSpanDao;

    private volatile DownloadInfoDao _dbDownloadInfoDao;

    private volatile MetadataInfoDao _dbMetadataInfoDao;

    private volatile TaskThreadDao _dbTaskThreadDao;

    /**
     * No automatic migrations are declared, so schema changes between versions rely only on
     * migrations passed to the builder or on destructive fallback.
     */
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList();
    }

    /**
     * An empty set means the builder is not required to supply any AutoMigrationSpec instances.
     */
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    /**
     * Room checks this map against the converters given to the builder; every DAO maps to an empty
     * list, so none of them needs a converter instance supplied at build time.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(CacheDlSpanDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(TaskThreadDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(DownloadInfoDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(MetadataInfoDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(BtResumeDataDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    /**
     * Double-checked lazy creation: the fast path skips locking once the DAO exists, and the lock
     * on this database serializes the first construction.
     */
    @Override
    public CacheDlSpanDao cacheDlSpanDao() {
        if (_dbCacheDlSpanDao != null) {
            return _dbCacheDlSpanDao;
        } else {
            synchronized(this) {
                // The second null check matters because another thread may have created the DAO
                // while this one waited for the lock; without it two instances could be built and
                // one lost.
                if(_dbCacheDlSpanDao == null) {
                    _dbCacheDlSpanDao = new CacheDlSpanDaoImpl(this);
                }
                return _dbCacheDlSpanDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Room throws here when called on the main thread unless main-thread queries were allowed,
        // because the deletes and VACUUM below can block for a long time.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All five deletes run in one transaction, so either every table is emptied or, if one
            // statement throws, none of the rows are removed.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `DbCacheDlSpan`");
            _db.execSQL("DELETE FROM `DbTaskThread`");
            _db.execSQL("DELETE FROM `DbMetadataInfo`");
            _db.execSQL("DELETE FROM `DbDownloadInfo`");
            _db.execSQL("DELETE FROM `DbBtResumeData`");
            super.setTransactionSuccessful();
        } finally {
            // The transaction is always ended, even on failure, so the writable connection is
            // never left holding an open transaction.
            super.endTransaction();
            // A full WAL checkpoint after the transaction moves the deletions into the main
            // database file, so the VACUUM that follows can actually shrink it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction; when the caller already holds an outer
            // transaction the compaction is skipped rather than failing.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * The tracker observes exactly the five entity tables; both maps are empty because there are
     * no FTS shadow tables and no views whose underlying tables need mapping.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DbCacheDlSpan","DbTaskThread","DbMetadataInfo","DbDownloadInfo","DbBtResumeData");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is constructed with schema version 5; RoomOpenHelper compares that number
        // with the version stored in the file to decide between create, migrate or plain open.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Spans are keyed by task, file and position in that file, so one task can hold
                // several cached spans in the same file as long as they start at different
                // offsets.
                db.execSQL("CREATE TABLE IF NOT EXISTS `DbCacheDlSpan` (`task_key` TEXT NOT NULL, `file_path` TEXT NOT NULL, `pos_in_file` INTEGER NOT NULL, `pos_in_task` INTEGER NOT NULL, `span_length` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`task_key`, `file_path`, `pos_in_file`))");
                // Including ext_url in the key lets one task keep separate thread rows at the same
                // position for different URLs.
                db.execSQL("CREATE TABLE IF NOT EXISTS `DbTaskThread` (`task_key` TEXT NOT NULL, `position` INTEGER NOT NULL, `length` INTEGER NOT NULL, `ready_len` INTEGER NOT NULL, `time` INTEGER NOT NULL, `retry_count` INTEGER NOT NULL, `ext_url` TEXT NOT NULL, `ext_filename` TEXT NOT NULL, PRIMARY KEY(`task_key`, `position`, `ext_url`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `DbMetadataInfo` (`task_key` TEXT NOT NULL, `redirect_url` TEXT NOT NULL, `content_length` INTEGER NOT NULL, `content_type` TEXT NOT NULL, `ext` TEXT, PRIMARY KEY(`task_key`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `DbDownloadInfo` (`task_key` TEXT NOT NULL, `url` TEXT NOT NULL, `file_dir` TEXT NOT NULL, `file_name` TEXT NOT NULL, `thread_count` INTEGER NOT NULL, `part_support` INTEGER NOT NULL, `state` TEXT NOT NULL, `content_length` INTEGER NOT NULL, `content_type` TEXT NOT NULL, `error_code` INTEGER NOT NULL, `error_reason` TEXT, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `retry_count` INTEGER NOT NULL, `download_duration` INTEGER NOT NULL, `request_range_align` INTEGER NOT NULL, `request_range_length` INTEGER NOT NULL, `ext_info_data` TEXT, `download_source` TEXT, `referrer` TEXT, `limit_bytes_per_sec` INTEGER, PRIMARY KEY(`task_key`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `DbBtResumeData` (`task_key` TEXT NOT NULL, `resume_data` BLOB NOT NULL, PRIMARY KEY(`task_key`))");
                // room_master_table stores the schema identity hash in the single row with id 42;
                // it must equal the hash given to RoomOpenHelper below, or the next open treats
                // the schema as changed.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cf0c7c27c07e1ed2bb6f248a3565b469')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `DbCacheDlSpan`");
                db.execSQL("DROP TABLE IF EXISTS `DbTaskThread`");
                db.execSQL("DROP TABLE IF EXISTS `DbMetadataInfo`");
                db.execSQL("DROP TABLE IF EXISTS `DbDownloadInfo`");
                db.execSQL("DROP TABLE IF EXISTS `DbBtResumeData`");
                // mCallbacks is null when the builder was given no callbacks, so every
                // notification loop guards against that.
                if (mCallbacks != null) {
                    final int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    final int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The open database is stored and the invalidation tracker set up before any
                // callback runs, so callbacks that query or observe tables see a working database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    final int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Runs before any migration so the FTS sync triggers Room manages are removed and
                // do not interfere with the migration statements.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // For each table in turn, builds the expected column set, reads the actual table
            // definition from the file and compares them; the first mismatch returns a failed
            // result with an Expected/Found dump, and Room rejects the open.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(
                    SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsDbCacheDlSpan = new HashMap<String, TableInfo.Column>(6);
                // Column arguments are name, declared type, not-null flag, 1-based position in the
                // primary key (0 when not part of it) and default value; task_key is key column 1,
                // file_path 2, pos_in_file 3, matching PRIMARY KEY(task_key, file_path,
                // pos_in_file).
                _columnsDbCacheDlSpan.put("task_key", new TableInfo.Column("task_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbCacheDlSpan.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbCacheDlSpan.put("pos_in_file", new TableInfo.Column("pos_in_file", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
                // Primary-key position 0 marks pos_in_task as an ordinary column outside the key.
                _columnsDbCacheDlSpan.put("pos_in_task", new TableInfo.Column("pos_in_task", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbCacheDlSpan.put("span_length", new TableInfo.Column("span_length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbCacheDlSpan.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbCacheDlSpan = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbCacheDlSpan = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbCacheDlSpan = new TableInfo("DbCacheDlSpan", _columnsDbCacheDlSpan, _foreignKeysDbCacheDlSpan, _indicesDbCacheDlSpan);
                // TableInfo.read reads the live definition of DbCacheDlSpan from SQLite, so a
                // table that is missing or was altered by hand will not be equal to the expected
                // info.
                final TableInfo _existingDbCacheDlSpan = TableInfo.read(db, "DbCacheDlSpan");
                if (!_infoDbCacheDlSpan.equals(_existingDbCacheDlSpan)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbCacheDlSpan(com.flatfish.download.db.DbCacheDlSpan).\n"
                            + " Expected:\n" + _infoDbCacheDlSpan + "\n"
                            + " Found:\n" + _existingDbCacheDlSpan);
                }
                final HashMap<String, TableInfo.Column> _columnsDbTaskThread = new HashMap<String, TableInfo.Column>(8);
                _columnsDbTaskThread.put("task_key", new TableInfo.Column("task_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbTaskThread.put("position", new TableInfo.Column("position", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbTaskThread.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbTaskThread.put("ready_len", new TableInfo.Column("ready_len", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbTaskThread.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbTaskThread.put("retry_count", new TableInfo.Column("retry_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // ext_url is key column 3, matching PRIMARY KEY(task_key, position, ext_url) in
                // the CREATE statement; a different key order would fail validation.
                _columnsDbTaskThread.put("ext_url", new TableInfo.Column("ext_url", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbTaskThread.put("ext_filename", new TableInfo.Column("ext_filename", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbTaskThread = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbTaskThread = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbTaskThread = new TableInfo("DbTaskThread", _columnsDbTaskThread, _foreignKeysDbTaskThread, _indicesDbTaskThread);
                final TableInfo _existingDbTaskThread = TableInfo.read(db, "DbTaskThread");
                if (!_infoDbTaskThread.equals(_existingDbTaskThread)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbTaskThread(com.flatfish.download.db.DbTaskThread).\n"
                            + " Expected:\n" + _infoDbTaskThread + "\n"
                            + " Found:\n" + _existingDbTaskThread);
                }
                final HashMap<String, TableInfo.Column> _columnsDbMetadataInfo = new HashMap<String, TableInfo.Column>(5);
                _columnsDbMetadataInfo.put("task_key", new TableInfo.Column("task_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbMetadataInfo.put("redirect_url", new TableInfo.Column("redirect_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbMetadataInfo.put("content_length", new TableInfo.Column("content_length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbMetadataInfo.put("content_type", new TableInfo.Column("content_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // ext is the only nullable column of this table, matching its declaration without
                // NOT NULL in createAllTables.
                _columnsDbMetadataInfo.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbMetadataInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbMetadataInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbMetadataInfo = new TableInfo("DbMetadataInfo", _columnsDbMetadataInfo, _foreignKeysDbMetadataInfo, _indicesDbMetadataInfo);
                final TableInfo _existingDbMetadataInfo = TableInfo.read(db, "DbMetadataInfo");
                if (!_infoDbMetadataInfo.equals(_existingDbMetadataInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbMetadataInfo(com.flatfish.download.db.DbMetadataInfo).\n"
                            + " Expected:\n" + _infoDbMetadataInfo + "\n"
                            + " Found:\n" + _existingDbMetadataInfo);
                }
                // The capacity of 21 equals the number of columns inserted below.
                final HashMap<String, TableInfo.Column> _columnsDbDownloadInfo = new HashMap<String, TableInfo.Column>(21);
                _columnsDbDownloadInfo.put("task_key", new TableInfo.Column("task_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbDownloadInfo.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbDownloadInfo.put("file_dir", new TableInfo.Column("file_dir", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbDownloadInfo.put("file_name", new TableInfo.Column("file_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbDownloadInfo.put("thread_count", new TableInfo.Column("thread_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbDownloadInfo.put("part_support", new TableInfo.Column("part_support", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbDownloadInfo.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbDownloadInfo.put("content_length", new TableInfo.Column("content_length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbDownloadInfo.put("content_type", new TableInfo.Column("content_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbDownloadInfo.put("error_code", new TableInfo.Column("error_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // error_reason, ext_info_data, download_source, referrer and limit_bytes_per_sec
                // are the nullable columns of DbDownloadInfo; each flag must agree with the CREATE
                // statement or validation fails.
                _columnsDbDownloadInfo.put("error_reason", new TableInfo.Column("error_reason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbDownloadInfo.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbDownloadInfo.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbDownloadInfo.put("retry_count", new TableInfo.Column("retry_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbDownloadInfo.put("download_duration", new TableInfo.Column("download_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbDownloadInfo.put("request_range_align", new TableInfo.Column("request_range_align", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbDownloadInfo.put("request_range_length", new TableInfo.Column("request_range_length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbDownloadInfo.put("ext_info_data", new TableInfo.Column("ext_info_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbDownloadInfo.put("download_source", new TableInfo.Column("download_source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbDownloadInfo.put("referrer", new TableInfo.Column("referrer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDbDownloadInfo.put("limit_bytes_per_sec", new TableInfo.Column("limit_bytes_per_sec", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbDownloadInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbDownloadInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbDownloadInfo = new TableInfo("DbDownloadInfo", _columnsDbDownloadInfo, _foreignKeysDbDownloadInfo, _indicesDbDownloadInfo);
                final TableInfo _existingDbDownloadInfo = TableInfo.read(db, "DbDownloadInfo");
                if (!_infoDbDownloadInfo.equals(_existingDbDownloadInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbDownloadInfo(com.flatfish.download.db.DbDownloadInfo).\n"
                            + " Expected:\n" + _infoDbDownloadInfo + "\n"
                            + " Found:\n" + _existingDbDownloadInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsDbBtResumeData = new HashMap<String, TableInfo.Column>(2);
                _columnsDbBtResumeData.put("task_key", new TableInfo.Column("task_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // Resume data is stored as a non-null BLOB; the type text must read exactly BLOB
                // for the comparison to pass.
                _columnsDbBtResumeData.put("resume_data", new TableInfo.Column("resume_data", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbBtResumeData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbBtResumeData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbBtResumeData = new TableInfo("DbBtResumeData", _columnsDbBtResumeData, _foreignKeysDbBtResumeData, _indicesDbBtResumeData);
                final TableInfo _existingDbBtResumeData = TableInfo.read(db, "DbBtResumeData");
                if (!_infoDbBtResumeData.equals(_existingDbBtResumeData)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbBtResumeData(com.flatfish.download.db.DbBtResumeData).\n"
                            + " Expected:\n" + _infoDbBtResumeData + "\n"
                            + " Found:\n" + _existingDbBtResumeData);
                }
                // Reached only when all five tables matched their expected definitions.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "cf0c7c27c07e1ed2bb6f248a3565b469", "3ad74ea1077548c1decc02b0aa401f15");
        // The database file name comes from the Room configuration; the callback built above is
        // what creates, migrates and checks the schema when the file is opened.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The SQLite helper is made by whatever factory the configuration carries, so a factory
        // supplied to the builder replaces the default helper.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public BtResumeDataDao dbBtResumeDataDao() {
        if (_dbBtResumeDataDao != null) {
            return _dbBtResumeDataDao;
        } else {
            synchronized(this) {
                if(_dbBtResumeDataDao == null) {
                    _dbBtResumeDataDao = new BtResumeDataDaoImpl(this);
                }
                return _dbBtResumeDataDao;
            }
        }
    }

    @Override
    public DownloadInfoDao downloadInfoDao() {
        if (_dbDownloadInfoDao != null) {
            return _dbDownloadInfoDao;
        } else {
            synchronized(this) {
                if(_dbDownloadInfoDao == null) {
                    _dbDownloadInfoDao = new DownloadInfoDaoImpl(this);
                }
                return _dbDownloadInfoDao;
            }
        }
    }

    @Override
    public MetadataInfoDao metadataInfoDao() {
        if (_dbMetadataInfoDao != null) {
            return _dbMetadataInfoDao;
        } else {
            synchronized(this) {
                if(_dbMetadataInfoDao == null) {
                    _dbMetadataInfoDao = new MetadataInfoDaoImpl(this);
                }
                return _dbMetadataInfoDao;
            }
        }
    }

    @Override
    public TaskThreadDao taskThreadDao() {
        if (_dbTaskThreadDao != null) {
            return _dbTaskThreadDao;
        } else {
            synchronized(this) {
                if(_dbTaskThreadDao == null) {
                    _dbTaskThreadDao = new TaskThreadDaoImpl(this);
                }
                return _dbTaskThreadDao;
            }
        }
    }
}
