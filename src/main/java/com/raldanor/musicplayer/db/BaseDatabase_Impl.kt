/*
 * Supplies the concrete Room database behind BaseDatabase: it creates, drops, checks and empties
 * twelve tables and hands out one lazily built DAO instance per accessor. createOpenHelper wraps a
 * RoomOpenHelper delegate, whose callbacks run when the database file is first created, opened,
 * migrated or rebuilt destructively, inside a SupportSQLiteOpenHelper made by the configured
 * factory. onValidateSchema compares each table as SQLite reports it with the columns listed here,
 * so the CREATE statements, the drop and delete lists, the invalidation tracker's table names and
 * the validation maps must all agree. The DAO accessors share this database and cache each DAO in
 * a volatile field guarded by a lock on this object.
 */
package com.raldanor.musicplayer.db

import android.content.Context
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.dao.CacheInfoDao
import app.dao.CacheInfoDaoImpl
import app.dao.MusicDao
import app.dao.MusicDaoImpl
import app.dao.NewsDao
import app.dao.NewsDaoImpl
import app.dao.PlayHistoryDao
import app.dao.PlayHistoryDaoImpl
import app.dao.SearchHistoryDao
import app.dao.SearchHistoryDaoImpl
import app.dao.TransferPlaylistDao
import app.dao.TransferPlaylistDaoImpl
import app.dao.VideoConvertDao
import app.dao.VideoConvertInfoDaoImpl
import app.dao.VideoConvertDao as VideoConvertHistoryDao
import app.dao.VideoConvertHistoryDaoImpl
import app.dao.VideoConvertInfoDao
import java.util.Collections

public class BaseDatabase_Impl : BaseDatabase() {
  @JvmField
  @Volatile
  public var roomInfoDao: VideoConvertHistoryDaoImpl? = null

  /**
   * Cache filled once by videoInfoDao(). It is read without a lock and written only under
   * synchronized(this).
   */
  @JvmField
  @Volatile
  public var transferPlaylistDao: MusicDaoImpl? = null

  /**
   * Cache filled once by videoConvertDao(). It is read without a lock and written only under
   * synchronized(this).
   */
  @JvmField
  @Volatile
  public var videoConvertDao: SearchHistoryDaoImpl? = null

  /**
   * Cache filled once by searchHistoryDao(). It is read without a lock and written only under
   * synchronized(this).
   */
  @JvmField
  @Volatile
  public var roomMusicDao: CacheInfoDaoImpl? = null

  /**
   * Cache filled once by playHistoryDao(). It is read without a lock and written only under
   * synchronized(this).
   */
  @JvmField
  @Volatile
  public var playHistoryDao: PlayHistoryDaoImpl? = null

  /**
   * Cache filled once by newsDataDao(). It is read without a lock and written only under
   * synchronized(this).
   */
  @JvmField
  @Volatile
  public var videoConvertInfoDao: TransferPlaylistDaoImpl? = null

  /**
   * Cache filled once by roomInfoDao(). It is read without a lock and written only under
   * synchronized(this).
   */
  @JvmField
  @Volatile
  public var newsDao: NewsDaoImpl? = null

  /**
   * Cache filled once by cacheUrlDao(). It is read without a lock and written only under
   * synchronized(this).
   */
  @JvmField
  @Volatile
  public var videoConvertHistoryDao: VideoConvertInfoDaoImpl? = null

  /**
   * Called by RoomDatabase while it is being initialised. It returns the helper through which
   * every later read and write reaches SQLite, and it opens no connection itself; the delegate
   * callbacks below run when the helper first opens the file.
   */
  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The delegate's argument 9 is the schema version the open helper compares with the version
    // stored in the file, to choose between creating, migrating or only opening. The first hash
    // passed after the delegate is the same string createAllTables stores in room_master_table, so
    // the open helper's identity check matches it for a database this code created.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(9) {
      // Runs only when the helper creates a new database file. IF NOT EXISTS leaves any table that
      // is already present untouched instead of failing.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // Every table except room_music_play_history has a single TEXT primary key named id, so
        // inserting an existing id conflicts with the stored row instead of adding a second one.
        db.execSQL("CREATE TABLE IF NOT EXISTS `video_convert_history` (`id` TEXT NOT NULL, `path` TEXT NOT NULL, `audio_path` TEXT NOT NULL, `status` INTEGER NOT NULL, `ad_time` INTEGER NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `room_info` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `type` TEXT NOT NULL, `cover` TEXT NOT NULL, `naid` TEXT, `y_type` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `room_music_info` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `artist` TEXT NOT NULL, `type` TEXT NOT NULL, `cover` TEXT NOT NULL, `url` TEXT NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The composite key means one row per pair of music_id and room_id. For example, the same
        // music_id in two different room_id values gives two rows, while repeating a pair
        // conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `room_music_play_history` (`music_id` TEXT NOT NULL, `room_id` TEXT NOT NULL, `play_time` INTEGER NOT NULL, `play_count` INTEGER NOT NULL, PRIMARY KEY(`music_id`, `room_id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `cache_url` (`id` TEXT NOT NULL, `invalid_time` INTEGER NOT NULL, `cover` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // The primary key is the search text itself, so entering the same content twice maps to
        // one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`content` TEXT NOT NULL, `type` INTEGER NOT NULL, `add_time` INTEGER NOT NULL, PRIMARY KEY(`content`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `cache_info` (`id` TEXT NOT NULL, `data` TEXT NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The ytb_id, title and artist columns have no NOT NULL, so they accept null. The
        // validation map below marks them notNull false to match.
        db.execSQL("CREATE TABLE IF NOT EXISTS `video_info` (`id` TEXT NOT NULL, `ytb_id` TEXT, `ytb_load_status` INTEGER NOT NULL, `title` TEXT, `artist` TEXT, `duration` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `play_history_info` (`id` TEXT NOT NULL, `audio_id` TEXT NOT NULL, `play_duration` INTEGER NOT NULL, `play_date` INTEGER NOT NULL, `play_count` INTEGER NOT NULL, `delete_state` INTEGER NOT NULL, `artist` TEXT NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `transfer_playlist_info` (`id` TEXT NOT NULL, `playlist_name` TEXT NOT NULL, `song_count` INTEGER NOT NULL, `transfer_app` TEXT NOT NULL, `transfer_time` INTEGER NOT NULL, `transfer_status` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Backticks let desc and from serve as column names although both are SQL keywords. Every
        // column here except id, insert_time and state is nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `news_data_info` (`id` TEXT NOT NULL, `title` TEXT, `desc` TEXT, `link` TEXT, `image_url` TEXT, `from` TEXT, `pub_date` TEXT, `insert_time` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `video_convert_info` (`id` TEXT NOT NULL, `path` TEXT NOT NULL, `title` TEXT NOT NULL, `artist` TEXT NOT NULL, `album` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `user_title` TEXT NOT NULL, `user_artist` TEXT NOT NULL, `user_album` TEXT NOT NULL, `user_cover` TEXT NOT NULL, `md5` TEXT NOT NULL, `insert_time` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // This bookkeeping table lives outside the entity list, so dropAllTables, clearAllTables
        // and the invalidation tracker leave it alone.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row under the fixed id, overwriting any earlier hash,
        // and the open helper reads that row back to check the schema identity.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'af19ae64cdf710bfe298426dc38791a3')")
      }

      // Runs when the helper must rebuild the schema without a migration path, discarding all
      // data. The open helper then calls createAllTables to recreate the tables.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        // The twelve DROP statements must name the same tables as createAllTables. A table left
        // out here would survive the rebuild, and the IF NOT EXISTS in createAllTables would then
        // keep its old layout.
        db.execSQL("DROP TABLE IF EXISTS `video_convert_history`")
        db.execSQL("DROP TABLE IF EXISTS `room_info`")
        db.execSQL("DROP TABLE IF EXISTS `room_music_info`")
        db.execSQL("DROP TABLE IF EXISTS `room_music_play_history`")
        db.execSQL("DROP TABLE IF EXISTS `cache_url`")
        db.execSQL("DROP TABLE IF EXISTS `search_history`")
        db.execSQL("DROP TABLE IF EXISTS `cache_info`")
        db.execSQL("DROP TABLE IF EXISTS `video_info`")
        db.execSQL("DROP TABLE IF EXISTS `play_history_info`")
        db.execSQL("DROP TABLE IF EXISTS `transfer_playlist_info`")
        db.execSQL("DROP TABLE IF EXISTS `news_data_info`")
        db.execSQL("DROP TABLE IF EXISTS `video_convert_info`")
        // mCallbacks is read into a local once, so the null check and the loop see the same list.
        // It is null when no RoomDatabase.Callback was registered, and then no callback runs.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            // Callbacks are told after every table is gone and before the tables are recreated.
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // Called after createAllTables on a newly created file. It only forwards the event to
      // registered callbacks in list order.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      // Runs each time the helper opens the file, after any create or migrate step.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        // mDatabase is set before anything else so that the invalidation tracker and the callbacks
        // below work against the connection that is being opened.
        mDatabase = db
        // Prepares change tracking on this connection before user callbacks run, so anything a
        // callback writes is already tracked.
        internalInitInvalidationTracker(db)
        // Callbacks are notified last, once the database is fully set up.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // Runs before any migration steps. The library call removes triggers that keep full-text
      // tables in sync, so that migrations can alter tables freely; Room restores them afterwards.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      // Left empty: nothing has to happen after migrations beyond the schema check in
      // onValidateSchema.
      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Called after migrations to confirm that the file now matches the entities. Each table is
      // checked in the same order as createAllTables. The first table that differs ends the check
      // and returns invalid with an Expected/Found message, so the tables after it are not
      // examined; the open helper treats an invalid result as a failure to open.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // The initial capacity equals the column count of the table, here 6.
        val _columnsVideoConvertHistory: HashMap<String, TableInfo.Column> = HashMap(6)
        // The Column arguments are the name, the SQLite type affinity, notNull, the position in
        // the primary key (1 for the first key column, 0 for any column outside the key), the
        // default value (none), and where the definition came from.
        _columnsVideoConvertHistory.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoConvertHistory.put("path", TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoConvertHistory.put("audio_path", TableInfo.Column("audio_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoConvertHistory.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoConvertHistory.put("ad_time", TableInfo.Column("ad_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoConvertHistory.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Both sets are empty because none of the CREATE statements declare foreign keys or
        // indices. Adding either to a table means adding it here too, or validation fails.
        val _foreignKeysVideoConvertHistory: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesVideoConvertHistory: HashSet<TableInfo.Index> = HashSet(0)
        // The expected table is built from the map, and it must match the CREATE statement for
        // video_convert_history column for column.
        val _infoVideoConvertHistory: TableInfo = TableInfo("video_convert_history", _columnsVideoConvertHistory, _foreignKeysVideoConvertHistory, _indicesVideoConvertHistory)
        // Reads the table's actual layout from the open database, including columns, key
        // positions, foreign keys and indices, for comparison with the expected layout.
        val _existingVideoConvertHistory: TableInfo = TableInfo.read(db, "video_convert_history")
        // TableInfo equality compares the name, the columns (type affinity, nullability and key
        // position), the foreign keys and the indices. A difference in any one of them fails
        // validation.
        if (!_infoVideoConvertHistory.equals(_existingVideoConvertHistory)) {
          // The message names the table and its entity class, then prints both layouts, so a
          // mismatch can be diagnosed from the exception text alone.
          return RoomOpenHelper.ValidationResult(false, "video_convert_history(com.raldanor.musicplayer.db.entity.DBVideoConvertHistory).\n Expected:\n" +
              _infoVideoConvertHistory + "\n Found:\n" + _existingVideoConvertHistory)
        }
        // The same build, read and compare pattern repeats for room_info.
        val _columnsRoomInfo: HashMap<String, TableInfo.Column> = HashMap(6)
        _columnsRoomInfo.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomInfo.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomInfo.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomInfo.put("cover", TableInfo.Column("cover", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // naid is the only nullable column in room_info, matching the CREATE statement where it
        // lacks NOT NULL.
        _columnsRoomInfo.put("naid", TableInfo.Column("naid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomInfo.put("y_type", TableInfo.Column("y_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRoomInfo: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesRoomInfo: HashSet<TableInfo.Index> = HashSet(0)
        val _infoRoomInfo: TableInfo = TableInfo("room_info", _columnsRoomInfo, _foreignKeysRoomInfo, _indicesRoomInfo)
        val _existingRoomInfo: TableInfo = TableInfo.read(db, "room_info")
        if (!_infoRoomInfo.equals(_existingRoomInfo)) {
          return RoomOpenHelper.ValidationResult(false, "room_info(com.raldanor.musicplayer.db.entity.DBRoomInfo).\n Expected:\n" +
              _infoRoomInfo + "\n Found:\n" + _existingRoomInfo)
        }
        // Seven columns, and only id belongs to the key.
        val _columnsRoomMusicInfo: HashMap<String, TableInfo.Column> = HashMap(7)
        _columnsRoomMusicInfo.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomMusicInfo.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomMusicInfo.put("artist", TableInfo.Column("artist", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomMusicInfo.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomMusicInfo.put("cover", TableInfo.Column("cover", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomMusicInfo.put("url", TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomMusicInfo.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRoomMusicInfo: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesRoomMusicInfo: HashSet<TableInfo.Index> = HashSet(0)
        val _infoRoomMusicInfo: TableInfo = TableInfo("room_music_info", _columnsRoomMusicInfo, _foreignKeysRoomMusicInfo, _indicesRoomMusicInfo)
        val _existingRoomMusicInfo: TableInfo = TableInfo.read(db, "room_music_info")
        if (!_infoRoomMusicInfo.equals(_existingRoomMusicInfo)) {
          return RoomOpenHelper.ValidationResult(false, "room_music_info(com.raldanor.musicplayer.db.entity.DBRoomMusicInfo).\n Expected:\n" +
              _infoRoomMusicInfo + "\n Found:\n" + _existingRoomMusicInfo)
        }
        // The single table with a two-column primary key.
        val _columnsRoomMusicPlayHistory: HashMap<String, TableInfo.Column> = HashMap(4)
        // Key positions 1 and 2 must follow the order in PRIMARY KEY(`music_id`, `room_id`).
        // Swapping them here would make validation fail even though the columns are the same.
        _columnsRoomMusicPlayHistory.put("music_id", TableInfo.Column("music_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomMusicPlayHistory.put("room_id", TableInfo.Column("room_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomMusicPlayHistory.put("play_time", TableInfo.Column("play_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomMusicPlayHistory.put("play_count", TableInfo.Column("play_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRoomMusicPlayHistory: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesRoomMusicPlayHistory: HashSet<TableInfo.Index> = HashSet(0)
        val _infoRoomMusicPlayHistory: TableInfo = TableInfo("room_music_play_history", _columnsRoomMusicPlayHistory, _foreignKeysRoomMusicPlayHistory, _indicesRoomMusicPlayHistory)
        val _existingRoomMusicPlayHistory: TableInfo = TableInfo.read(db, "room_music_play_history")
        if (!_infoRoomMusicPlayHistory.equals(_existingRoomMusicPlayHistory)) {
          return RoomOpenHelper.ValidationResult(false, "room_music_play_history(com.raldanor.musicplayer.db.entity.DBRoomMusicPlayHistory).\n Expected:\n" +
              _infoRoomMusicPlayHistory + "\n Found:\n" + _existingRoomMusicPlayHistory)
        }
        // cache_url is checked with four columns, all of them NOT NULL.
        val _columnsCacheUrl: HashMap<String, TableInfo.Column> = HashMap(4)
        _columnsCacheUrl.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCacheUrl.put("invalid_time", TableInfo.Column("invalid_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCacheUrl.put("cover", TableInfo.Column("cover", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCacheUrl.put("url", TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCacheUrl: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesCacheUrl: HashSet<TableInfo.Index> = HashSet(0)
        val _infoCacheUrl: TableInfo = TableInfo("cache_url", _columnsCacheUrl, _foreignKeysCacheUrl, _indicesCacheUrl)
        val _existingCacheUrl: TableInfo = TableInfo.read(db, "cache_url")
        if (!_infoCacheUrl.equals(_existingCacheUrl)) {
          return RoomOpenHelper.ValidationResult(false, "cache_url(com.raldanor.musicplayer.db.entity.DBCacheUrl).\n Expected:\n" +
              _infoCacheUrl + "\n Found:\n" + _existingCacheUrl)
        }
        // The key column of search_history is content rather than id.
        val _columnsSearchHistory: HashMap<String, TableInfo.Column> = HashMap(3)
        // content holds primary key position 1, the same as id in the other tables.
        _columnsSearchHistory.put("content", TableInfo.Column("content", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchHistory.put("add_time", TableInfo.Column("add_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSearchHistory: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesSearchHistory: HashSet<TableInfo.Index> = HashSet(0)
        val _infoSearchHistory: TableInfo = TableInfo("search_history", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory)
        val _existingSearchHistory: TableInfo = TableInfo.read(db, "search_history")
        if (!_infoSearchHistory.equals(_existingSearchHistory)) {
          return RoomOpenHelper.ValidationResult(false, "search_history(com.raldanor.musicplayer.db.entity.DBSearchHistory).\n Expected:\n" +
              _infoSearchHistory + "\n Found:\n" + _existingSearchHistory)
        }
        // cache_info is checked with three columns; data is the stored TEXT payload.
        val _columnsCacheInfo: HashMap<String, TableInfo.Column> = HashMap(3)
        _columnsCacheInfo.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCacheInfo.put("data", TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCacheInfo.put("update_time", TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCacheInfo: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesCacheInfo: HashSet<TableInfo.Index> = HashSet(0)
        val _infoCacheInfo: TableInfo = TableInfo("cache_info", _columnsCacheInfo, _foreignKeysCacheInfo, _indicesCacheInfo)
        val _existingCacheInfo: TableInfo = TableInfo.read(db, "cache_info")
        if (!_infoCacheInfo.equals(_existingCacheInfo)) {
          return RoomOpenHelper.ValidationResult(false, "cache_info(com.raldanor.musicplayer.db.entity.DBCacheInfo).\n Expected:\n" +
              _infoCacheInfo + "\n Found:\n" + _existingCacheInfo)
        }
        // video_info mixes nullable and NOT NULL columns. Each notNull flag below must mirror the
        // CREATE statement.
        val _columnsVideoInfo: HashMap<String, TableInfo.Column> = HashMap(6)
        _columnsVideoInfo.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // notNull false matches `ytb_id` TEXT declared without NOT NULL; title and artist below
        // follow the same rule.
        _columnsVideoInfo.put("ytb_id", TableInfo.Column("ytb_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoInfo.put("ytb_load_status", TableInfo.Column("ytb_load_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoInfo.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoInfo.put("artist", TableInfo.Column("artist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoInfo.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVideoInfo: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesVideoInfo: HashSet<TableInfo.Index> = HashSet(0)
        val _infoVideoInfo: TableInfo = TableInfo("video_info", _columnsVideoInfo, _foreignKeysVideoInfo, _indicesVideoInfo)
        val _existingVideoInfo: TableInfo = TableInfo.read(db, "video_info")
        if (!_infoVideoInfo.equals(_existingVideoInfo)) {
          return RoomOpenHelper.ValidationResult(false, "video_info(com.raldanor.musicplayer.db.entity.DBVideoInfo).\n Expected:\n" +
              _infoVideoInfo + "\n Found:\n" + _existingVideoInfo)
        }
        // play_history_info is checked with seven columns.
        val _columnsPlayHistoryInfo: HashMap<String, TableInfo.Column> = HashMap(7)
        _columnsPlayHistoryInfo.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayHistoryInfo.put("audio_id", TableInfo.Column("audio_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayHistoryInfo.put("play_duration", TableInfo.Column("play_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayHistoryInfo.put("play_date", TableInfo.Column("play_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayHistoryInfo.put("play_count", TableInfo.Column("play_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // delete_state is stored as an INTEGER NOT NULL column like every other number in the
        // schema.
        _columnsPlayHistoryInfo.put("delete_state", TableInfo.Column("delete_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayHistoryInfo.put("artist", TableInfo.Column("artist", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPlayHistoryInfo: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesPlayHistoryInfo: HashSet<TableInfo.Index> = HashSet(0)
        val _infoPlayHistoryInfo: TableInfo = TableInfo("play_history_info", _columnsPlayHistoryInfo, _foreignKeysPlayHistoryInfo, _indicesPlayHistoryInfo)
        val _existingPlayHistoryInfo: TableInfo = TableInfo.read(db, "play_history_info")
        if (!_infoPlayHistoryInfo.equals(_existingPlayHistoryInfo)) {
          return RoomOpenHelper.ValidationResult(false, "play_history_info(com.raldanor.musicplayer.db.entity.PlayHistoryInfo).\n Expected:\n" +
              _infoPlayHistoryInfo + "\n Found:\n" + _existingPlayHistoryInfo)
        }
        // transfer_playlist_info is checked with six columns.
        val _columnsTransferPlaylistInfo: HashMap<String, TableInfo.Column> = HashMap(6)
        _columnsTransferPlaylistInfo.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferPlaylistInfo.put("playlist_name", TableInfo.Column("playlist_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferPlaylistInfo.put("song_count", TableInfo.Column("song_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferPlaylistInfo.put("transfer_app", TableInfo.Column("transfer_app", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferPlaylistInfo.put("transfer_time", TableInfo.Column("transfer_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferPlaylistInfo.put("transfer_status", TableInfo.Column("transfer_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTransferPlaylistInfo: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesTransferPlaylistInfo: HashSet<TableInfo.Index> = HashSet(0)
        val _infoTransferPlaylistInfo: TableInfo = TableInfo("transfer_playlist_info", _columnsTransferPlaylistInfo, _foreignKeysTransferPlaylistInfo, _indicesTransferPlaylistInfo)
        val _existingTransferPlaylistInfo: TableInfo = TableInfo.read(db, "transfer_playlist_info")
        if (!_infoTransferPlaylistInfo.equals(_existingTransferPlaylistInfo)) {
          return RoomOpenHelper.ValidationResult(false, "transfer_playlist_info(com.raldanor.musicplayer.db.entity.TransferPlaylistInfo).\n Expected:\n" +
              _infoTransferPlaylistInfo + "\n Found:\n" + _existingTransferPlaylistInfo)
        }
        // news_data_info has nine columns. Six of them are nullable TEXT, and id, insert_time and
        // state are NOT NULL.
        val _columnsNewsDataInfo: HashMap<String, TableInfo.Column> = HashMap(9)
        _columnsNewsDataInfo.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // title through pub_date are all notNull false, matching their CREATE definitions.
        _columnsNewsDataInfo.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsDataInfo.put("desc", TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsDataInfo.put("link", TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsDataInfo.put("image_url", TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The map key is the plain name from, with no backticks, because TableInfo.read reports
        // column names without quoting.
        _columnsNewsDataInfo.put("from", TableInfo.Column("from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsDataInfo.put("pub_date", TableInfo.Column("pub_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsDataInfo.put("insert_time", TableInfo.Column("insert_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsDataInfo.put("state", TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNewsDataInfo: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesNewsDataInfo: HashSet<TableInfo.Index> = HashSet(0)
        val _infoNewsDataInfo: TableInfo = TableInfo("news_data_info", _columnsNewsDataInfo, _foreignKeysNewsDataInfo, _indicesNewsDataInfo)
        val _existingNewsDataInfo: TableInfo = TableInfo.read(db, "news_data_info")
        if (!_infoNewsDataInfo.equals(_existingNewsDataInfo)) {
          return RoomOpenHelper.ValidationResult(false, "news_data_info(com.raldanor.musicplayer.db.entity.DBNewDataInfo).\n Expected:\n" +
              _infoNewsDataInfo + "\n Found:\n" + _existingNewsDataInfo)
        }
        // video_convert_info is the widest table, with fourteen columns, all NOT NULL.
        val _columnsVideoConvertInfo: HashMap<String, TableInfo.Column> = HashMap(14)
        _columnsVideoConvertInfo.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoConvertInfo.put("path", TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoConvertInfo.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoConvertInfo.put("artist", TableInfo.Column("artist", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoConvertInfo.put("album", TableInfo.Column("album", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoConvertInfo.put("width", TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoConvertInfo.put("height", TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoConvertInfo.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoConvertInfo.put("user_title", TableInfo.Column("user_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoConvertInfo.put("user_artist", TableInfo.Column("user_artist", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoConvertInfo.put("user_album", TableInfo.Column("user_album", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoConvertInfo.put("user_cover", TableInfo.Column("user_cover", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // md5 is an ordinary NOT NULL TEXT column, with no index or uniqueness constraint in
        // either the CREATE statement or this check.
        _columnsVideoConvertInfo.put("md5", TableInfo.Column("md5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideoConvertInfo.put("insert_time", TableInfo.Column("insert_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVideoConvertInfo: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesVideoConvertInfo: HashSet<TableInfo.Index> = HashSet(0)
        val _infoVideoConvertInfo: TableInfo = TableInfo("video_convert_info", _columnsVideoConvertInfo, _foreignKeysVideoConvertInfo, _indicesVideoConvertInfo)
        val _existingVideoConvertInfo: TableInfo = TableInfo.read(db, "video_convert_info")
        if (!_infoVideoConvertInfo.equals(_existingVideoConvertInfo)) {
          return RoomOpenHelper.ValidationResult(false, "video_convert_info(com.raldanor.musicplayer.db.entity.DBVideoConvertInfo).\n Expected:\n" +
              _infoVideoConvertInfo + "\n Found:\n" + _existingVideoConvertInfo)
        }
        // Reached only when all twelve tables matched. A null message accompanies a valid result.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "af19ae64cdf710bfe298426dc38791a3", "8932814ccd7becf1ab0f1b1e32941cd0")
    // The Android context comes from the Room configuration, so the database file is resolved
    // against that context.
    val _context: Context = config.context
    // The configuration carries the file name from the Room builder and the callback above,
    // through which the open helper drives creation, migration, validation and opening.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration(_context, config.name, _openCallback, false)
    // The factory comes from the configuration instead of being created here, so whatever SQLite
    // helper implementation the builder was given is used.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    // The helper is returned unopened; the file is first opened when a readable or writable
    // database is requested.
    return _helper
  }

  /** Empties every table in one transaction (RoomDatabase.clearAllTables), then checkpoints and vacuums. */
  public override fun clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because the deletes, checkpoint and VACUUM below can take long.
    super.assertNotMainThread()
    // Getting the writable database may open the file and run the create or migrate callbacks
    // first.
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    // The try/finally ensures the transaction is ended even when a DELETE throws.
    try {
      // The transaction goes through RoomDatabase rather than _db directly, so Room's own
      // transaction hooks see it.
      super.beginTransaction()
      // The deletes remove rows but keep the tables. The twelve names must match the tables in
      // createAllTables.
      _db.execSQL("DELETE FROM `video_convert_history`")
      _db.execSQL("DELETE FROM `room_info`")
      _db.execSQL("DELETE FROM `room_music_info`")
      _db.execSQL("DELETE FROM `room_music_play_history`")
      _db.execSQL("DELETE FROM `cache_url`")
      _db.execSQL("DELETE FROM `search_history`")
      _db.execSQL("DELETE FROM `cache_info`")
      _db.execSQL("DELETE FROM `video_info`")
      _db.execSQL("DELETE FROM `play_history_info`")
      _db.execSQL("DELETE FROM `transfer_playlist_info`")
      _db.execSQL("DELETE FROM `news_data_info`")
      _db.execSQL("DELETE FROM `video_convert_info`")
      // Marked successful only after all twelve deletes ran. If any of them throws, this line is
      // skipped and endTransaction rolls every delete back.
      super.setTransactionSuccessful()
    } finally {
      // Commits or rolls back, depending on whether setTransactionSuccessful was reached.
      super.endTransaction()
      // A FULL checkpoint copies pages from the write-ahead log into the main file. The returned
      // cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM fails inside a transaction, so it runs only when no transaction is open on this
      // connection, for example when clearAllTables was called from inside an outer transaction.
      if (!_db.inTransaction()) {
        // Rebuilds the file so that the space freed by the deletes is given back.
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Builds the tracker through which observers learn that tables changed.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty because the schema has no full-text shadow tables and no views whose
    // base tables would need mapping.
    val _shadowTablesMap: HashMap<String, String> = HashMap(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap(0)
    // The twelve observed tables. A table missing from this list would never notify observers of
    // writes to it, so new tables must be added here as well.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "video_convert_history", "room_info",
        "room_music_info", "room_music_play_history", "cache_url", "search_history", "cache_info",
        "video_info", "play_history_info", "transfer_playlist_info", "news_data_info",
        "video_convert_info")
  }

  /**
   * Lists the type converters each DAO needs. Every DAO maps to an empty list, so none are
   * required.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    // A fresh map is returned on each call, so callers cannot affect later results.
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap()
    // The first entry keyed by the VideoConvertDao class.
    _typeConvertersMap.put(VideoConvertDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(MusicDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(SearchHistoryDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(CacheInfoDao::class.java, Collections.emptyList())
    // VideoConvertHistoryDao is an import alias of VideoConvertDao, so this put reuses the key
    // from the first entry and replaces an empty list with an empty list. The finished map
    // therefore holds eight keys from nine puts.
    _typeConvertersMap.put(VideoConvertHistoryDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(PlayHistoryDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(TransferPlaylistDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(NewsDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(VideoConvertInfoDao::class.java, Collections.emptyList())
    // Returned as the declared Map type, although the concrete object is a HashMap.
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are needed, so an empty set is returned.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no migrations. Upgrades from earlier schema versions therefore depend only on what the
   * database builder supplies.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, @JvmSuppressWildcards AutoMigrationSpec>):
      List<Migration> {
    // A new empty list is created for each call.
    val _autoMigrations: ArrayList<Migration> = ArrayList()
    return _autoMigrations
  }

  /**
   * The declared return type is VideoConvertDao, and the instance behind it is a
   * VideoConvertHistoryDaoImpl cached in roomInfoDao.
   */
  public override fun transferPlaylistDao(): VideoConvertDao {
    // Fast path: once the DAO exists, it is returned without taking the lock.
    if (this.roomInfoDao != null) {
      return this.roomInfoDao!!
    } else {
      // The lock is on this database object, which all eight accessors share, so only one of them
      // can build its DAO at a time.
      synchronized(this) {
        // Checked again under the lock because another thread may have built the DAO between the
        // first check and acquiring the lock. Without this check two instances could be created
        // and one of them returned to a caller while the field holds the other.
        if(this.roomInfoDao == null) {
          this.roomInfoDao = VideoConvertHistoryDaoImpl(this)
        }
        // Always non-null here, since the field was set either by this thread or by the thread
        // that held the lock before it.
        return this.roomInfoDao!!
      }
    }
  }

  /**
   * Same lazy, once-only creation as transferPlaylistDao(), cached in transferPlaylistDao.
   */
  public override fun videoInfoDao(): MusicDao {
    if (this.transferPlaylistDao != null) {
      return this.transferPlaylistDao!!
    } else {
      // The lock is taken only on the first calls, while the cached field is still null.
      synchronized(this) {
        if(this.transferPlaylistDao == null) {
          this.transferPlaylistDao = MusicDaoImpl(this)
        }
        return this.transferPlaylistDao!!
      }
    }
  }

  /**
   * Returns a SearchHistoryDao backed by a SearchHistoryDaoImpl cached in videoConvertDao. It is
   * built at most once, under the same two-check locking as the other accessors.
   */
  public override fun videoConvertDao(): SearchHistoryDao {
    if (this.videoConvertDao != null) {
      return this.videoConvertDao!!
    } else {
      synchronized(this) {
        if(this.videoConvertDao == null) {
          this.videoConvertDao = SearchHistoryDaoImpl(this)
        }
        return this.videoConvertDao!!
      }
    }
  }

  /**
   * Returns a CacheInfoDao backed by a CacheInfoDaoImpl cached in roomMusicDao. It is built at
   * most once, under the shared lock.
   */
  public override fun searchHistoryDao(): CacheInfoDao {
    if (this.roomMusicDao != null) {
      return this.roomMusicDao!!
    } else {
      synchronized(this) {
        if(this.roomMusicDao == null) {
          this.roomMusicDao = CacheInfoDaoImpl(this)
        }
        return this.roomMusicDao!!
      }
    }
  }

  /**
   * Returns the PlayHistoryDao cached in playHistoryDao. It is created on first use and reused by
   * every later call.
   */
  public override fun playHistoryDao(): PlayHistoryDao {
    if (this.playHistoryDao != null) {
      return this.playHistoryDao!!
    } else {
      synchronized(this) {
        if(this.playHistoryDao == null) {
          this.playHistoryDao = PlayHistoryDaoImpl(this)
        }
        return this.playHistoryDao!!
      }
    }
  }

  /**
   * Returns a TransferPlaylistDao backed by a TransferPlaylistDaoImpl cached in
   * videoConvertInfoDao. It is built at most once, under the shared lock.
   */
  public override fun newsDataDao(): TransferPlaylistDao {
    if (this.videoConvertInfoDao != null) {
      return this.videoConvertInfoDao!!
    } else {
      synchronized(this) {
        if(this.videoConvertInfoDao == null) {
          this.videoConvertInfoDao = TransferPlaylistDaoImpl(this)
        }
        return this.videoConvertInfoDao!!
      }
    }
  }

  /**
   * Returns a NewsDao backed by a NewsDaoImpl cached in newsDao. It is built at most once, under
   * the shared lock.
   */
  public override fun roomInfoDao(): NewsDao {
    if (this.newsDao != null) {
      return this.newsDao!!
    } else {
      synchronized(this) {
        if(this.newsDao == null) {
          this.newsDao = NewsDaoImpl(this)
        }
        return this.newsDao!!
      }
    }
  }

  /**
   * Returns a VideoConvertInfoDao backed by a VideoConvertInfoDaoImpl cached in
   * videoConvertHistoryDao. It is built at most once, under the shared lock.
   */
  public override fun cacheUrlDao(): VideoConvertInfoDao {
    if (this.videoConvertHistoryDao != null) {
      return this.videoConvertHistoryDao!!
    } else {
      synchronized(this) {
        if(this.videoConvertHistoryDao == null) {
          this.videoConvertHistoryDao = VideoConvertInfoDaoImpl(this)
        }
        return this.videoConvertHistoryDao!!
      }
    }
  }
}
