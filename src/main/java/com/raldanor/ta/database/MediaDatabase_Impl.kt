/*
 * Builds and checks the SQLite schema behind MediaDatabase through Room's open-helper hooks, and
 * hands out one lazily built DAO for each data area. createOpenHelper wires in a
 * RoomOpenHelper.Delegate whose createAllTables, dropAllTables and onValidateSchema all cover the
 * same 17 tables. createInvalidationTracker and clearAllTables repeat that list, so a table that
 * is added, renamed or reshaped in one place must change in every one of them. The identity string
 * given to RoomOpenHelper is the value Room compares with the row stored in room_master_table.
 * Each time the file opens, the delegate turns on foreign-key enforcement before any user callback
 * runs, and the two cascading foreign keys need that.
 */
package com.raldanor.ta.database

import androidx.room.DatabaseConfiguration
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.audio.dao.AudioHistoryDaoImpl
import app.audio.dao.AudioInfoDao
import app.audio.dao.VideoHistoryInfoDao
import app.audio.dao.AudioInfoDaoImpl
import app.audio.dao.AudioSyncDao
import app.audio.dao.FixAudioDao
import app.audio.dao.FixAudioInfoDaoImpl
import app.audio.dao.IgnorePathDao
import app.audio.dao.IgnorePathDaoImpl
import app.audio.dao.VideoCollectionDao
import app.audio.dao.OnlineLyricsDao
import app.audio.dao.LyricsInfoDaoImpl
import app.audio.dao.Mp3ConvertDao
import app.audio.dao.Mp3ConvertDaoImpl
import app.audio.dao.OnlineLyricsDaoImpl
import app.audio.dao.PlaylistDao
import app.audio.dao.PlaylistDaoImpl
import app.audio.dao.PlaylistHistoryDao
import app.audio.dao.PlaylistHistoryDaoImpl
import app.audio.dao.VideoBookmarkDao
import app.audio.dao.AudioHistoryDao
import app.audio.dao.AudioSyncDaoImpl
import app.audio.dao.VideoBookmarkDaoBundle
import app.audio.dao.VideoCollectionDaoImpl
import app.audio.dao.LyricsInfoDao
import app.audio.dao.VideoHistoryInfoDaoImpl
import app.audio.dao.VideoInfoDao
import app.audio.dao.VideoInfoDaoImpl
import java.util.Collections
import dbutil.MapUtils
import dbutil.SqlUtil

/**
 * The concrete MediaDatabase. Each field is one Lazy per DAO, and each DAO is built around this
 * database instance. The overrides below supply the schema hooks, the invalidation tracker and the
 * table wipe that RoomDatabase calls while it initialises and while it is in use.
 */
class MediaDatabase_Impl : MediaDatabase() {
    /**
     * Kotlin's lazy uses the synchronized mode by default. AudioSyncDaoImpl is therefore built at
     * most once, on the first syncAudioDao() call, even when two threads ask at the same moment,
     * and every later call returns that same instance. The same holds for every Lazy field below.
     */
    private val _syncAudioDao: Lazy<AudioSyncDao> = lazy {
        AudioSyncDaoImpl(this)
    }

    /**
     * The bookmark DAO instance comes from VideoBookmarkDaoBundle. videoBookmarkDao() hands it out
     * through the VideoBookmarkDao type, so that class must keep implementing VideoBookmarkDao.
     */
    private val _videoBookmarkDao: Lazy<VideoBookmarkDao> = lazy {
        VideoBookmarkDaoBundle(this)
    }

    private val _videoInfoDao: Lazy<VideoInfoDao> = lazy {
        VideoInfoDaoImpl(this)
    }

    private val _playlistDao: Lazy<PlaylistDao> = lazy {
        PlaylistDaoImpl(this)
    }

    private val _audioDao: Lazy<AudioInfoDao> = lazy {
        AudioInfoDaoImpl(this)
    }

    private val _lyricsInfoDao: Lazy<LyricsInfoDao> = lazy {
        LyricsInfoDaoImpl(this)
    }

    private val _videoCollectionDao: Lazy<VideoCollectionDao> = lazy {
        VideoCollectionDaoImpl(this)
    }

    private val _fixAudioDao: Lazy<FixAudioDao> = lazy {
        FixAudioInfoDaoImpl(this)
    }

    private val _audioHistoryDao: Lazy<AudioHistoryDao> = lazy {
        AudioHistoryDaoImpl(this)
    }

    private val _videoHistoryInfoDao: Lazy<VideoHistoryInfoDao> = lazy {
        VideoHistoryInfoDaoImpl(this)
    }

    private val _ignorePathDao: Lazy<IgnorePathDao> = lazy {
        IgnorePathDaoImpl(this)
    }

    private val _mp3ConvertDao: Lazy<Mp3ConvertDao> = lazy {
        Mp3ConvertDaoImpl(this)
    }

    private val _onlineLyricsDao: Lazy<OnlineLyricsDao> = lazy {
        OnlineLyricsDaoImpl(this)
    }

    private val _playlistHistoryDao: Lazy<PlaylistHistoryDao> = lazy {
        PlaylistHistoryDaoImpl(this)
    }

    /**
     * Builds the tracker that tells observers which tables changed after a write. The first empty
     * map declares no shadow tables and the second declares no views. The trailing names are the
     * 17 tables it watches. A table left out of this list would never invalidate queries that read
     * it, so the list must stay in step with createAllTables, dropAllTables and clearAllTables.
     */
    override fun createInvalidationTracker(): androidx.room.InvalidationTracker =
            androidx.room.InvalidationTracker(this, HashMap(0), HashMap(0), "video_info",
            "video_history_info", "video_collection_info", "video_play_list",
            "playlist_video_cross_ref", "audio_info", "audio_history_info", "mp3_convert_info",
            "ignore_path", "video_bookmark_info", "lyrics_info", "fix_audio_info",
            "play_list_history_info", "audio_complete_history_info",
            "audio_week_complete_history_info",
            "sync_audio_info","online_audio_lyrics_info")

    /**
     * Returns the SupportSQLiteOpenHelper that Room opens the file through. RoomOpenHelper wraps
     * the delegate below. For a file with no tables it calls createAllTables and then onCreate.
     * For a file at another version it runs onPreMigrate, the configured migrations,
     * onValidateSchema and onPostMigrate. If destructive fallback is allowed and no migration
     * exists, it runs dropAllTables and createAllTables instead. On every open it checks the
     * stored identity and then calls onOpen.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // 29 is the schema version this delegate reports to RoomOpenHelper. A stored file at any
        // other version goes through the migration path before it can be used, and the identity
        // string and legacy hash passed after the delegate are checked against the file's record.
        val _openCallback: RoomOpenHelper = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(29) {
            // Runs for a database that has no tables yet, and again after dropAllTables during
            // destructive migration. Every statement uses IF NOT EXISTS, so running it over a file
            // that already holds these tables changes nothing, even when an existing table's
            // columns differ. Only onValidateSchema catches such a difference.
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // video_info keys its rows by a TEXT id, and path and parent_folder get non-unique
                // indices for lookups. video_history_info is keyed by videoId alone, so there is
                // one history row per video, and a second plain insert with the same videoId
                // conflicts with the first.
                SqlUtil.execAll(db, "CREATE TABLE IF NOT EXISTS `video_info` (`id` TEXT NOT NULL, `duration_time` INTEGER NOT NULL, `parent_folder` TEXT, `date_modify` INTEGER NOT NULL, `resolution` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `rotation_degrees` INTEGER NOT NULL, `size` INTEGER NOT NULL, `mime_type` TEXT, `is_external_sd` INTEGER NOT NULL, `is_encrpypted` INTEGER, `is_new` INTEGER NOT NULL, `is_load_detail` INTEGER NOT NULL, `audio_path` TEXT, `thumbnail_path` TEXT, `is_hidden` INTEGER NOT NULL, `no_meida` INTEGER NOT NULL, `md5` TEXT NOT NULL, `hide_status` INTEGER NOT NULL, `path` TEXT, `title` TEXT, `media_id` TEXT, `ext` TEXT, `insert_time` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                        "CREATE INDEX IF NOT EXISTS `index_video_info_path` ON `video_info` (`path`)",
                        "CREATE INDEX IF NOT EXISTS `index_video_info_parent_folder` ON `video_info` (`parent_folder`)",
                        "CREATE TABLE IF NOT EXISTS `video_history_info` (`videoId` TEXT NOT NULL, `current_pos` INTEGER NOT NULL, `play_time` INTEGER NOT NULL, `subbtitle_path` TEXT, `subbtitle_offset` INTEGER, `subbtitle_text_size` INTEGER, `subttitle_color` INTEGER, `subbtitle_background_color` INTEGER, `subbtitle_text_alignment` INTEGER, `subbtitle_text_position` INTEGER, `subbtitle_bottom_factor` REAL, `video_mode` INTEGER, `decoder_type` INTEGER, `select_subtitle_id_or_path` TEXT, `audio_track_id` TEXT, `position_key_value` TEXT, `is_enable` INTEGER NOT NULL, `common_ext` TEXT, PRIMARY KEY(`videoId`))")
                // playlist_video_cross_ref has the composite key (playlistId, videoId), so a video
                // appears at most once in a given playlist. Its foreign key cascades deletes from
                // video_play_list: deleting playlist "p1" removes every cross-ref row whose
                // playlistId is "p1". This only happens while foreign_keys is on, which onOpen
                // sets.
                SqlUtil.execAll(db, "CREATE TABLE IF NOT EXISTS `video_collection_info` (`videoId` TEXT NOT NULL, `collection_time` INTEGER NOT NULL, PRIMARY KEY(`videoId`))",
                        "CREATE TABLE IF NOT EXISTS `video_play_list` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `cover` TEXT NOT NULL, `dateAdd` INTEGER NOT NULL, `sortType` INTEGER NOT NULL, `is_desc` INTEGER NOT NULL, `last_play_video_id` TEXT, `file_type` INTEGER, `description` TEXT, `sync_status` INTEGER NOT NULL, `server_id` TEXT NOT NULL, PRIMARY KEY(`id`))",
                        "CREATE TABLE IF NOT EXISTS `playlist_video_cross_ref` (`playlistId` TEXT NOT NULL, `videoId` TEXT NOT NULL, `addDate` INTEGER NOT NULL, `playOrder` INTEGER NOT NULL, `playCount` INTEGER NOT NULL, `sync_status` INTEGER NOT NULL, PRIMARY KEY(`playlistId`, `videoId`), FOREIGN KEY(`playlistId`) REFERENCES `video_play_list`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
                        "CREATE INDEX IF NOT EXISTS `index_playlist_video_cross_ref_playlistId` ON `playlist_video_cross_ref` (`playlistId`)")
                // Each CREATE INDEX comes after its table's CREATE TABLE, because an index cannot
                // be built on a table that does not exist yet. The videoId index here pairs with
                // the playlistId index in the group above, and onValidateSchema expects both of
                // them.
                SqlUtil.execAll(db, "CREATE INDEX IF NOT EXISTS `index_playlist_video_cross_ref_videoId` ON `playlist_video_cross_ref` (`videoId`)",
                        "CREATE TABLE IF NOT EXISTS `audio_info` (`id` TEXT NOT NULL, `duration_time` INTEGER NOT NULL, `parent_folder` TEXT, `date_modify` INTEGER NOT NULL, `size` INTEGER NOT NULL, `mime_type` TEXT, `is_external_sd` INTEGER NOT NULL, `is_new` INTEGER NOT NULL, `is_hidden` INTEGER NOT NULL, `artist` TEXT, `artist_id` INTEGER NOT NULL, `album` TEXT, `album_id` INTEGER NOT NULL, `no_meida` INTEGER NOT NULL, `is_load_detail` INTEGER NOT NULL, `song_status` INTEGER NOT NULL, `song_hide_time` INTEGER NOT NULL, `song_name` TEXT, `user_song_cover` TEXT, `user_artist` TEXT, `user_album` TEXT, `user_song_name` TEXT, `tag` TEXT, `album_cover` TEXT, `language` TEXT, `issued_time` TEXT, `score` REAL, `fix_song_status` INTEGER NOT NULL, `fix_song_cover` TEXT, `fix_artist` TEXT, `fix_album` TEXT, `fix_song_name` TEXT, `fix_match_type` INTEGER, `fix_id` INTEGER, `has_embedded_cover` INTEGER NOT NULL, `md5` TEXT NOT NULL, `clarify_song_cover` TEXT, `path` TEXT, `title` TEXT, `media_id` TEXT, `ext` TEXT, `insert_time` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                        "CREATE INDEX IF NOT EXISTS `index_audio_info_path` ON `audio_info` (`path`)",
                        "CREATE INDEX IF NOT EXISTS `index_audio_info_parent_folder` ON `audio_info` (`parent_folder`)")
                // mp3_convert_info is keyed by audioId and references audio_info(id) with ON
                // DELETE CASCADE, so removing an audio row also removes its conversion row. Its
                // videoId column carries no constraint. ignore_path uses the path itself as its
                // key, so any given path can be stored only once.
                SqlUtil.execAll(db, "CREATE TABLE IF NOT EXISTS `audio_history_info` (`audioId` TEXT NOT NULL, `play_time` INTEGER NOT NULL, `play_count` INTEGER NOT NULL, PRIMARY KEY(`audioId`))",
                        "CREATE TABLE IF NOT EXISTS `mp3_convert_info` (`videoId` TEXT NOT NULL, `audioId` TEXT NOT NULL, `addDate` INTEGER NOT NULL, PRIMARY KEY(`audioId`), FOREIGN KEY(`audioId`) REFERENCES `audio_info`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
                        "CREATE TABLE IF NOT EXISTS `ignore_path` (`path` TEXT NOT NULL, `path_type` INTEGER NOT NULL, `add_date` INTEGER NOT NULL, PRIMARY KEY(`path`))",
                        "CREATE TABLE IF NOT EXISTS `video_bookmark_info` (`id` TEXT NOT NULL, `video_id` TEXT NOT NULL, `bookmark_name` TEXT NOT NULL, `video_position` INTEGER NOT NULL, `c_time` INTEGER NOT NULL, `u_time` INTEGER NOT NULL, `is_enable` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // fix_audio_info has the composite key (audio_id, fix_id), which allows several
                // rows per audio as long as fix_id differs, for example ("a1", 1) and ("a1", 2).
                // lyrics_info is keyed by audio_id alone, so it holds at most one row per audio.
                SqlUtil.execAll(db, "CREATE TABLE IF NOT EXISTS `lyrics_info` (`audio_id` TEXT NOT NULL, `lyrics_path` TEXT NOT NULL, `lyrics_type` INTEGER NOT NULL, `fix_lyrics_path` TEXT, `lrc_offset` INTEGER NOT NULL, `musix_search_lyrics_status` INTEGER NOT NULL, `search_lyrics_status` INTEGER NOT NULL, `lyrics_text_type` INTEGER NOT NULL, `folder_lyrics_status` INTEGER NOT NULL, PRIMARY KEY(`audio_id`))",
                        "CREATE TABLE IF NOT EXISTS `fix_audio_info` (`audio_id` TEXT NOT NULL, `fix_id` INTEGER NOT NULL, `song_name` TEXT, `singer_name` TEXT, `song_cover` TEXT, `duration` INTEGER, `tag` TEXT, `album_name` TEXT, `album_cover` TEXT, `language` TEXT, `issued_time` TEXT, `lyrics` TEXT, `score` REAL, `match_type` INTEGER, `md5` TEXT NOT NULL, `filename` TEXT, PRIMARY KEY(`audio_id`, `fix_id`))",
                        "CREATE TABLE IF NOT EXISTS `play_list_history_info` (`id` TEXT NOT NULL, `play_time` INTEGER NOT NULL, `play_count` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                        "CREATE TABLE IF NOT EXISTS `audio_complete_history_info` (`audioId` TEXT NOT NULL, `play_time` INTEGER NOT NULL, `play_count` INTEGER NOT NULL, PRIMARY KEY(`audioId`))")
                // room_master_table stores the identity string Room uses to tell whether an
                // existing file was built with this exact schema. It is created in this last
                // group, so it exists before the insert that follows.
                SqlUtil.execAll(db, "CREATE TABLE IF NOT EXISTS `audio_week_complete_history_info` (`key` TEXT NOT NULL, `audioId` TEXT NOT NULL, `play_time` INTEGER NOT NULL, PRIMARY KEY(`key`))",
                        "CREATE TABLE IF NOT EXISTS `sync_audio_info` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `singer` TEXT NOT NULL, `md5` TEXT NOT NULL, PRIMARY KEY(`id`))",
                        "CREATE TABLE IF NOT EXISTS `online_audio_lyrics_info` (`audio_id` TEXT NOT NULL, `lyrics_path` TEXT NOT NULL, `lrc_offset` INTEGER NOT NULL, `musix_search_lyrics_status` INTEGER NOT NULL, `search_lyrics_status` INTEGER NOT NULL, `lyrics_text_type` INTEGER NOT NULL, PRIMARY KEY(`audio_id`))",
                        "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE on a fixed id keeps a single row, so running createAllTables
                // again overwrites the identity instead of adding a second row. The value written
                // equals the identity string passed to RoomOpenHelper after the delegate. If the
                // two ever differ, Room rejects the file when it checks identity on open.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '083b13f085c49bf9481adc84f029c5a5')")
            }

            // Runs during destructive migration. It drops all 17 schema tables and then informs
            // every registered callback. room_master_table is left in place, and recreation still
            // works because createAllTables uses IF NOT EXISTS and overwrites the identity row.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                // Statements go to SqlUtil.execAll in groups of four. Together with the single
                // statement at the end, this covers the same 17 tables that createAllTables makes.
                SqlUtil.execAll(db, "DROP TABLE IF EXISTS `video_info`", "DROP TABLE IF EXISTS `video_history_info`",
                        "DROP TABLE IF EXISTS `video_collection_info`", "DROP TABLE IF EXISTS `video_play_list`")
                SqlUtil.execAll(db, "DROP TABLE IF EXISTS `playlist_video_cross_ref`", "DROP TABLE IF EXISTS `audio_info`",
                        "DROP TABLE IF EXISTS `audio_history_info`", "DROP TABLE IF EXISTS `mp3_convert_info`")
                SqlUtil.execAll(db, "DROP TABLE IF EXISTS `ignore_path`", "DROP TABLE IF EXISTS `video_bookmark_info`",
                        "DROP TABLE IF EXISTS `lyrics_info`", "DROP TABLE IF EXISTS `fix_audio_info`")
                SqlUtil.execAll(db, "DROP TABLE IF EXISTS `play_list_history_info`",
                        "DROP TABLE IF EXISTS `audio_complete_history_info`",
                        "DROP TABLE IF EXISTS `audio_week_complete_history_info`",
                        "DROP TABLE IF EXISTS `sync_audio_info`")
                // IF EXISTS lets this run over a partly created file without failing on a table
                // that is missing.
                db.execSQL("DROP TABLE IF EXISTS `online_audio_lyrics_info`")
                // mCallbacks can be null, and the null check then skips the loop. The callbacks
                // run only after every table has been dropped, so onDestructiveMigration sees the
                // schema already emptied.
                val _callbacks = this@MediaDatabase_Impl.mCallbacks
                if (_callbacks != null) {
                    for (_callback: RoomDatabase.Callback in _callbacks) {
                        _callback.onDestructiveMigration(db)
                    }
                }
            }

            // Called for a brand-new file once createAllTables has run. It only forwards to the
            // builder callbacks, in the order of their list.
            override fun onCreate(db: SupportSQLiteDatabase) {
                val _callbacks = this@MediaDatabase_Impl.mCallbacks
                if (_callbacks != null) {
                    for (_callback: RoomDatabase.Callback in _callbacks) {
                        _callback.onCreate(db)
                    }
                }
            }

            // Runs each time the file is opened, after any creation or migration has finished. The
            // three steps before the callbacks must keep their order.
            override fun onOpen(db: SupportSQLiteDatabase) {
                // Stores the open handle on RoomDatabase first, so that code reached from the
                // tracker set-up or from the callbacks below already finds the database.
                mDatabase = db
                db.execSQL("PRAGMA foreign_keys = ON")
                // Prepares the tracker on this connection before the user callbacks receive the
                // database, so the tracker is ready for whatever those callbacks do.
                internalInitInvalidationTracker(db)
                // User onOpen callbacks come last and see a database with foreign keys on and the
                // tracker initialised.
                val _callbacks = this@MediaDatabase_Impl.mCallbacks
                if (_callbacks != null) {
                    for (_callback: RoomDatabase.Callback in _callbacks) {
                        _callback.onOpen(db)
                    }
                }
            }

            // No work is needed before migrations, so this hook stays empty.
            override fun onPreMigrate(db: SupportSQLiteDatabase) {
            }

            // After migrations finish, drops any triggers that carry Room's FTS content-sync
            // naming. The schema here declares no FTS tables.
            override fun onPostMigrate(db: SupportSQLiteDatabase) {
                dropFtsSyncTriggers(db)
            }

            // Builds the expected TableInfo for each table in turn, reads the live table with
            // TableInfo.read, and returns a failed result at the first mismatch. A file with two
            // bad tables therefore reports only the earlier one in this order. Only when all 17
            // tables match does it return a valid result. RoomOpenHelper turns a failed result
            // into an error that carries the message.
            override fun onValidateSchema(db: SupportSQLiteDatabase):
                    RoomOpenHelper.ValidationResult {
                // The capacity given to each column map equals that table's column count: 25 here
                // and 42 for audio_info.
                val _columnsVideoInfo: MutableMap<String, TableInfo.Column> = HashMap(25)
                // Column arguments are the name, the declared type, not-null, the primary-key
                // position and the default value. Position 1 marks id as the first and only key
                // column, and 0 marks a column outside the key. The not-null flag must agree with
                // NOT NULL in the CREATE statement, or the comparison fails.
                _columnsVideoInfo.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoInfo.put("duration_time", TableInfo.Column("duration_time", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoInfo.put("parent_folder", TableInfo.Column("parent_folder", "TEXT",
                        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoInfo.put("date_modify", TableInfo.Column("date_modify", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoInfo.put("resolution", TableInfo.Column("resolution", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoInfo.put("width", TableInfo.Column("width", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoInfo.put("height", TableInfo.Column("height", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoInfo.put("rotation_degrees", TableInfo.Column("rotation_degrees",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoInfo.put("size", TableInfo.Column("size", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoInfo.put("mime_type", TableInfo.Column("mime_type", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoInfo.put("is_external_sd", TableInfo.Column("is_external_sd", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // is_encrpypted is the only INTEGER column of video_info that may be null. That is
                // why its flag is false, and the CREATE statement omits NOT NULL for it.
                _columnsVideoInfo.put("is_encrpypted", TableInfo.Column("is_encrpypted", "INTEGER",
                        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoInfo.put("is_new", TableInfo.Column("is_new", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoInfo.put("is_load_detail", TableInfo.Column("is_load_detail", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoInfo.put("audio_path", TableInfo.Column("audio_path", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoInfo.put("thumbnail_path", TableInfo.Column("thumbnail_path", "TEXT",
                        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoInfo.put("is_hidden", TableInfo.Column("is_hidden", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoInfo.put("no_meida", TableInfo.Column("no_meida", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoInfo.put("md5", TableInfo.Column("md5", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoInfo.put("hide_status", TableInfo.Column("hide_status", "INTEGER", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoInfo.put("path", TableInfo.Column("path", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoInfo.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoInfo.put("media_id", TableInfo.Column("media_id", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoInfo.put("ext", TableInfo.Column("ext", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                // The last column of each table is not put into the map on its own line. It goes,
                // together with the column map, to MapUtils.putAndNewSet, and the set that call
                // returns serves as the table's foreign-key set. The trailing argument is 0 for
                // tables that add no foreign key afterwards and 1 for the two tables that add one.
                val _foreignKeysVideoInfo: MutableSet<TableInfo.ForeignKey> = MapUtils.putAndNewSet(
                        _columnsVideoInfo, "insert_time", TableInfo.Column("insert_time", "INTEGER", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY), 0)
                // Both expected indices are non-unique, cover one column each and sort ascending.
                // Their names and columns must match the CREATE INDEX statements above, because
                // the live side is read from the file.
                val _indicesVideoInfo: MutableSet<TableInfo.Index> = HashSet(2)
                _indicesVideoInfo.add(TableInfo.Index("index_video_info_path", false,
                        listOf("path"), listOf("ASC")))
                _indicesVideoInfo.add(TableInfo.Index("index_video_info_parent_folder", false,
                        listOf("parent_folder"), listOf("ASC")))
                val _infoVideoInfo: TableInfo = TableInfo("video_info", _columnsVideoInfo,
                        _foreignKeysVideoInfo, _indicesVideoInfo)
                val _existingVideoInfo: TableInfo = TableInfo.read(db, "video_info")
                // The message names the table and its entity class, then prints the expected and
                // the found descriptions on separate lines. A failed migration can be traced by
                // comparing the two descriptions.
                if (!_infoVideoInfo.equals(_existingVideoInfo)) {
                    return RoomOpenHelper.ValidationResult(false,
                            StringUtils.concat("video_info(com.raldanor.tu.mediadata.database.entity.video.VideoInfo).\n Expected:\n",
                            _infoVideoInfo, "\n Found:\n", _existingVideoInfo))
                }
                // video_history_info has 18 columns. Only videoId, current_pos, play_time and
                // is_enable are NOT NULL; every subtitle, mode, track and extra field may be null,
                // matching the CREATE statement.
                val _columnsVideoHistoryInfo: MutableMap<String, TableInfo.Column> = HashMap(18)
                _columnsVideoHistoryInfo.put("videoId", TableInfo.Column("videoId", "TEXT", true, 1,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoHistoryInfo.put("current_pos", TableInfo.Column("current_pos",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoHistoryInfo.put("play_time", TableInfo.Column("play_time", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoHistoryInfo.put("subbtitle_path", TableInfo.Column("subbtitle_path",
                        "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoHistoryInfo.put("subbtitle_offset", TableInfo.Column("subbtitle_offset",
                        "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoHistoryInfo.put("subbtitle_text_size", TableInfo.Column("subbtitle_text_size",
                        "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // Columns are matched by exact name, so subttitle_color must keep the spelling
                // used in the CREATE statement.
                _columnsVideoHistoryInfo.put("subttitle_color",
                        TableInfo.Column("subttitle_color", "INTEGER", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoHistoryInfo.put("subbtitle_background_color",
                        TableInfo.Column("subbtitle_background_color", "INTEGER", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoHistoryInfo.put("subbtitle_text_alignment",
                        TableInfo.Column("subbtitle_text_alignment", "INTEGER", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoHistoryInfo.put("subbtitle_text_position",
                        TableInfo.Column("subbtitle_text_position", "INTEGER", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                // subbtitle_bottom_factor is the only REAL column in this table.
                _columnsVideoHistoryInfo.put("subbtitle_bottom_factor",
                        TableInfo.Column("subbtitle_bottom_factor", "REAL", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoHistoryInfo.put("video_mode", TableInfo.Column("video_mode", "INTEGER",
                        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoHistoryInfo.put("decoder_type", TableInfo.Column("decoder_type",
                        "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoHistoryInfo.put("select_subtitle_id_or_path",
                        TableInfo.Column("select_subtitle_id_or_path", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoHistoryInfo.put("audio_track_id", TableInfo.Column("audio_track_id",
                        "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoHistoryInfo.put("position_key_value",
                        TableInfo.Column("position_key_value", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoHistoryInfo.put("is_enable", TableInfo.Column("is_enable", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // common_ext is nullable TEXT and is the last of the 18 columns, so it is the
                // column that goes through putAndNewSet.
                val _foreignKeysVideoHistoryInfo: MutableSet<TableInfo.ForeignKey> = MapUtils.putAndNewSet(
                        _columnsVideoHistoryInfo, "common_ext", TableInfo.Column("common_ext", "TEXT",
                        false, 0, null, TableInfo.CREATED_FROM_ENTITY), 0)
                // An empty expected index set means the live table must have no indices either, or
                // the comparison fails.
                val _indicesVideoHistoryInfo: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoVideoHistoryInfo: TableInfo = TableInfo("video_history_info",
                        _columnsVideoHistoryInfo, _foreignKeysVideoHistoryInfo, _indicesVideoHistoryInfo)
                val _existingVideoHistoryInfo: TableInfo = TableInfo.read(db, "video_history_info")
                if (!_infoVideoHistoryInfo.equals(_existingVideoHistoryInfo)) {
                    return RoomOpenHelper.ValidationResult(false,
                            StringUtils.concat("video_history_info(com.raldanor.tu.mediadata.database.entity.video.VideoHistoryInfo).\n Expected:\n",
                            _infoVideoHistoryInfo, "\n Found:\n", _existingVideoHistoryInfo))
                }
                // video_collection_info has two columns: videoId as its only key, and
                // collection_time. That gives one row per collected video.
                val _columnsVideoCollectionInfo: MutableMap<String, TableInfo.Column> = HashMap(2)
                _columnsVideoCollectionInfo.put("videoId", TableInfo.Column("videoId", "TEXT", true,
                        1, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysVideoCollectionInfo: MutableSet<TableInfo.ForeignKey> = MapUtils.putAndNewSet(
                        _columnsVideoCollectionInfo, "collection_time",
                        TableInfo.Column("collection_time", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY), 0)
                val _indicesVideoCollectionInfo: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoVideoCollectionInfo: TableInfo = TableInfo("video_collection_info",
                        _columnsVideoCollectionInfo, _foreignKeysVideoCollectionInfo,
                        _indicesVideoCollectionInfo)
                val _existingVideoCollectionInfo: TableInfo = TableInfo.read(db, "video_collection_info")
                if (!_infoVideoCollectionInfo.equals(_existingVideoCollectionInfo)) {
                    return RoomOpenHelper.ValidationResult(false,
                            StringUtils.concat("video_collection_info(com.raldanor.tu.mediadata.database.entity.video.VideoCollectionInfo).\n Expected:\n",
                            _infoVideoCollectionInfo, "\n Found:\n", _existingVideoCollectionInfo))
                }
                // video_play_list has 11 columns. last_play_video_id, file_type and description
                // may be null, and every other column may not.
                val _columnsVideoPlayList: MutableMap<String, TableInfo.Column> = HashMap(11)
                _columnsVideoPlayList.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoPlayList.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoPlayList.put("cover", TableInfo.Column("cover", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoPlayList.put("dateAdd", TableInfo.Column("dateAdd", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoPlayList.put("sortType", TableInfo.Column("sortType", "INTEGER", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoPlayList.put("is_desc", TableInfo.Column("is_desc", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoPlayList.put("last_play_video_id",
                        TableInfo.Column("last_play_video_id", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoPlayList.put("file_type", TableInfo.Column("file_type", "INTEGER",
                        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoPlayList.put("description", TableInfo.Column("description", "TEXT", false,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoPlayList.put("sync_status", TableInfo.Column("sync_status", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysVideoPlayList: MutableSet<TableInfo.ForeignKey> = MapUtils.putAndNewSet(
                        _columnsVideoPlayList, "server_id", TableInfo.Column("server_id", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY), 0)
                val _indicesVideoPlayList: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoVideoPlayList: TableInfo = TableInfo("video_play_list", _columnsVideoPlayList,
                        _foreignKeysVideoPlayList, _indicesVideoPlayList)
                val _existingVideoPlayList: TableInfo = TableInfo.read(db, "video_play_list")
                if (!_infoVideoPlayList.equals(_existingVideoPlayList)) {
                    return RoomOpenHelper.ValidationResult(false,
                            StringUtils.concat("video_play_list(com.raldanor.tu.mediadata.database.entity.Playlist).\n Expected:\n",
                            _infoVideoPlayList, "\n Found:\n", _existingVideoPlayList))
                }
                // This table has six columns and a two-part key: playlistId at position 1 and
                // videoId at position 2, matching PRIMARY KEY(`playlistId`, `videoId`). The key
                // positions are part of each expected column, so swapping them would break the
                // match even though the column set is the same.
                val _columnsPlaylistVideoCrossRef: MutableMap<String, TableInfo.Column> = HashMap(6)
                _columnsPlaylistVideoCrossRef.put("playlistId", TableInfo.Column("playlistId", "TEXT",
                        true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                // A key position of 2 marks videoId as the second column of the composite key, not
                // a key of its own.
                _columnsPlaylistVideoCrossRef.put("videoId", TableInfo.Column("videoId", "TEXT", true,
                        2, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPlaylistVideoCrossRef.put("addDate", TableInfo.Column("addDate", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPlaylistVideoCrossRef.put("playOrder", TableInfo.Column("playOrder",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPlaylistVideoCrossRef.put("playCount", TableInfo.Column("playCount",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // The trailing argument is 1 here, and the line after it adds the one foreign key
                // this table declares.
                val _foreignKeysPlaylistVideoCrossRef: MutableSet<TableInfo.ForeignKey> = MapUtils.putAndNewSet(
                        _columnsPlaylistVideoCrossRef, "sync_status", TableInfo.Column("sync_status",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY), 1)
                // The arguments are the referenced table, the on-delete action, the on-update
                // action, the local columns and the referenced columns. Here playlistId points to
                // video_play_list.id, with CASCADE on delete and NO ACTION on update, as in the
                // CREATE statement.
                _foreignKeysPlaylistVideoCrossRef.add(TableInfo.ForeignKey("video_play_list",
                        "CASCADE", "NO ACTION", listOf("playlistId"), listOf("id")))
                // Two single-column ascending indices, one for each key column, so lookups by
                // playlist and lookups by video each have their own index.
                val _indicesPlaylistVideoCrossRef: MutableSet<TableInfo.Index> = HashSet(2)
                _indicesPlaylistVideoCrossRef.add(TableInfo.Index("index_playlist_video_cross_ref_playlistId", false, listOf("playlistId"), listOf("ASC")))
                _indicesPlaylistVideoCrossRef.add(TableInfo.Index("index_playlist_video_cross_ref_videoId", false, listOf("videoId"), listOf("ASC")))
                val _infoPlaylistVideoCrossRef: TableInfo = TableInfo("playlist_video_cross_ref",
                        _columnsPlaylistVideoCrossRef, _foreignKeysPlaylistVideoCrossRef,
                        _indicesPlaylistVideoCrossRef)
                val _existingPlaylistVideoCrossRef: TableInfo = TableInfo.read(db, "playlist_video_cross_ref")
                if (!_infoPlaylistVideoCrossRef.equals(_existingPlaylistVideoCrossRef)) {
                    return RoomOpenHelper.ValidationResult(false,
                            StringUtils.concat("playlist_video_cross_ref(com.raldanor.tu.mediadata.database.entity.PlaylistCrossRef).\n Expected:\n",
                            _infoPlaylistVideoCrossRef, "\n Found:\n", _existingPlaylistVideoCrossRef))
                }
                // audio_info mirrors its 42-column CREATE statement. artist_id, album_id,
                // song_status, song_hide_time, fix_song_status and has_embedded_cover are NOT NULL
                // integers. score, fix_match_type and fix_id may be null.
                val _columnsAudioInfo: MutableMap<String, TableInfo.Column> = HashMap(42)
                _columnsAudioInfo.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("duration_time", TableInfo.Column("duration_time", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("parent_folder", TableInfo.Column("parent_folder", "TEXT",
                        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("date_modify", TableInfo.Column("date_modify", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("size", TableInfo.Column("size", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("mime_type", TableInfo.Column("mime_type", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("is_external_sd", TableInfo.Column("is_external_sd", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("is_new", TableInfo.Column("is_new", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("is_hidden", TableInfo.Column("is_hidden", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("artist", TableInfo.Column("artist", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("artist_id", TableInfo.Column("artist_id", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("album", TableInfo.Column("album", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("album_id", TableInfo.Column("album_id", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("no_meida", TableInfo.Column("no_meida", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("is_load_detail", TableInfo.Column("is_load_detail", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("song_status", TableInfo.Column("song_status", "INTEGER", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("song_hide_time", TableInfo.Column("song_hide_time", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("song_name", TableInfo.Column("song_name", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("user_song_cover", TableInfo.Column("user_song_cover", "TEXT",
                        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("user_artist", TableInfo.Column("user_artist", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("user_album", TableInfo.Column("user_album", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("user_song_name", TableInfo.Column("user_song_name", "TEXT",
                        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("tag", TableInfo.Column("tag", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("album_cover", TableInfo.Column("album_cover", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("language", TableInfo.Column("language", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("issued_time", TableInfo.Column("issued_time", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("score", TableInfo.Column("score", "REAL", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("fix_song_status", TableInfo.Column("fix_song_status",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("fix_song_cover", TableInfo.Column("fix_song_cover", "TEXT",
                        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("fix_artist", TableInfo.Column("fix_artist", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("fix_album", TableInfo.Column("fix_album", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("fix_song_name", TableInfo.Column("fix_song_name", "TEXT",
                        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("fix_match_type", TableInfo.Column("fix_match_type", "INTEGER",
                        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("fix_id", TableInfo.Column("fix_id", "INTEGER", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("has_embedded_cover", TableInfo.Column("has_embedded_cover",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("md5", TableInfo.Column("md5", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("clarify_song_cover", TableInfo.Column("clarify_song_cover",
                        "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("path", TableInfo.Column("path", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("media_id", TableInfo.Column("media_id", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioInfo.put("ext", TableInfo.Column("ext", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                // insert_time is the last column of both video_info and audio_info, and it goes
                // through putAndNewSet like the last column of every other table.
                val _foreignKeysAudioInfo: MutableSet<TableInfo.ForeignKey> = MapUtils.putAndNewSet(
                        _columnsAudioInfo, "insert_time", TableInfo.Column("insert_time", "INTEGER", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY), 0)
                val _indicesAudioInfo: MutableSet<TableInfo.Index> = HashSet(2)
                _indicesAudioInfo.add(TableInfo.Index("index_audio_info_path", false,
                        listOf("path"), listOf("ASC")))
                _indicesAudioInfo.add(TableInfo.Index("index_audio_info_parent_folder", false,
                        listOf("parent_folder"), listOf("ASC")))
                val _infoAudioInfo: TableInfo = TableInfo("audio_info", _columnsAudioInfo,
                        _foreignKeysAudioInfo, _indicesAudioInfo)
                val _existingAudioInfo: TableInfo = TableInfo.read(db, "audio_info")
                if (!_infoAudioInfo.equals(_existingAudioInfo)) {
                    return RoomOpenHelper.ValidationResult(false,
                            StringUtils.concat("audio_info(com.raldanor.tu.mediadata.database.entity.audio.AudioInfo).\n Expected:\n",
                            _infoAudioInfo, "\n Found:\n", _existingAudioInfo))
                }
                // audio_history_info holds one row per audioId, with play_time and play_count both
                // NOT NULL.
                val _columnsAudioHistoryInfo: MutableMap<String, TableInfo.Column> = HashMap(3)
                _columnsAudioHistoryInfo.put("audioId", TableInfo.Column("audioId", "TEXT", true, 1,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioHistoryInfo.put("play_time", TableInfo.Column("play_time", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysAudioHistoryInfo: MutableSet<TableInfo.ForeignKey> = MapUtils.putAndNewSet(
                        _columnsAudioHistoryInfo, "play_count", TableInfo.Column("play_count", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY), 0)
                val _indicesAudioHistoryInfo: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoAudioHistoryInfo: TableInfo = TableInfo("audio_history_info",
                        _columnsAudioHistoryInfo, _foreignKeysAudioHistoryInfo,
                        _indicesAudioHistoryInfo)
                val _existingAudioHistoryInfo: TableInfo = TableInfo.read(db, "audio_history_info")
                if (!_infoAudioHistoryInfo.equals(_existingAudioHistoryInfo)) {
                    return RoomOpenHelper.ValidationResult(false,
                            StringUtils.concat("audio_history_info(com.raldanor.tu.mediadata.database.entity.audio.AudioHistoryInfo).\n Expected:\n",
                            _infoAudioHistoryInfo, "\n Found:\n", _existingAudioHistoryInfo))
                }
                // mp3_convert_info is keyed by audioId alone, matching PRIMARY KEY(`audioId`), so
                // each audio has at most one conversion row.
                val _columnsMp3ConvertInfo: MutableMap<String, TableInfo.Column> = HashMap(3)
                _columnsMp3ConvertInfo.put("videoId", TableInfo.Column("videoId", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                // audioId holds key position 1, while videoId above is a NOT NULL column at
                // position 0. The key therefore sits on the audio side only.
                _columnsMp3ConvertInfo.put("audioId", TableInfo.Column("audioId", "TEXT", true, 1,
                        null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysMp3ConvertInfo: MutableSet<TableInfo.ForeignKey> = MapUtils.putAndNewSet(
                        _columnsMp3ConvertInfo, "addDate", TableInfo.Column("addDate", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY), 1)
                // audioId points to audio_info.id with CASCADE on delete. This is the second and
                // last foreign key in the schema, and no other table references another.
                _foreignKeysMp3ConvertInfo.add(TableInfo.ForeignKey("audio_info", "CASCADE",
                        "NO ACTION", listOf("audioId"), listOf("id")))
                val _indicesMp3ConvertInfo: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoMp3ConvertInfo: TableInfo = TableInfo("mp3_convert_info",
                        _columnsMp3ConvertInfo, _foreignKeysMp3ConvertInfo, _indicesMp3ConvertInfo)
                val _existingMp3ConvertInfo: TableInfo = TableInfo.read(db, "mp3_convert_info")
                if (!_infoMp3ConvertInfo.equals(_existingMp3ConvertInfo)) {
                    return RoomOpenHelper.ValidationResult(false,
                            StringUtils.concat("mp3_convert_info(com.raldanor.tu.mediadata.database.entity.audio.Mp3ConvertInfo).\n Expected:\n",
                            _infoMp3ConvertInfo, "\n Found:\n", _existingMp3ConvertInfo))
                }
                // ignore_path uses path as its key, and path_type and add_date are NOT NULL
                // integers.
                val _columnsIgnorePath: MutableMap<String, TableInfo.Column> = HashMap(3)
                _columnsIgnorePath.put("path", TableInfo.Column("path", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsIgnorePath.put("path_type", TableInfo.Column("path_type", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysIgnorePath: MutableSet<TableInfo.ForeignKey> = MapUtils.putAndNewSet(
                        _columnsIgnorePath, "add_date", TableInfo.Column("add_date", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY), 0)
                val _indicesIgnorePath: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoIgnorePath: TableInfo = TableInfo("ignore_path", _columnsIgnorePath,
                        _foreignKeysIgnorePath, _indicesIgnorePath)
                val _existingIgnorePath: TableInfo = TableInfo.read(db, "ignore_path")
                if (!_infoIgnorePath.equals(_existingIgnorePath)) {
                    return RoomOpenHelper.ValidationResult(false,
                            StringUtils.concat("ignore_path(com.raldanor.tu.mediadata.database.entity.IgnorePath).\n Expected:\n",
                            _infoIgnorePath, "\n Found:\n", _existingIgnorePath))
                }
                // video_bookmark_info is keyed by its own id, with video_id as a plain NOT NULL
                // column, so one video can have many bookmarks. There is no foreign key to
                // video_info, so removing a video leaves its bookmark rows in place.
                val _columnsVideoBookmarkInfo: MutableMap<String, TableInfo.Column> = HashMap(7)
                _columnsVideoBookmarkInfo.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoBookmarkInfo.put("video_id", TableInfo.Column("video_id", "TEXT", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoBookmarkInfo.put("bookmark_name", TableInfo.Column("bookmark_name",
                        "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoBookmarkInfo.put("video_position", TableInfo.Column("video_position",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoBookmarkInfo.put("c_time", TableInfo.Column("c_time", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideoBookmarkInfo.put("u_time", TableInfo.Column("u_time", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysVideoBookmarkInfo: MutableSet<TableInfo.ForeignKey> = MapUtils.putAndNewSet(
                        _columnsVideoBookmarkInfo, "is_enable", TableInfo.Column("is_enable", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY), 0)
                val _indicesVideoBookmarkInfo: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoVideoBookmarkInfo: TableInfo = TableInfo("video_bookmark_info",
                        _columnsVideoBookmarkInfo, _foreignKeysVideoBookmarkInfo,
                        _indicesVideoBookmarkInfo)
                val _existingVideoBookmarkInfo: TableInfo = TableInfo.read(db, "video_bookmark_info")
                if (!_infoVideoBookmarkInfo.equals(_existingVideoBookmarkInfo)) {
                    return RoomOpenHelper.ValidationResult(false,
                            StringUtils.concat("video_bookmark_info(com.raldanor.tu.mediadata.database.entity.video.VideoBookmarkInfo).\n Expected:\n",
                            _infoVideoBookmarkInfo, "\n Found:\n", _existingVideoBookmarkInfo))
                }
                // lyrics_info has nine columns, and only fix_lyrics_path may be null.
                val _columnsLyricsInfo: MutableMap<String, TableInfo.Column> = HashMap(9)
                _columnsLyricsInfo.put("audio_id", TableInfo.Column("audio_id", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsLyricsInfo.put("lyrics_path", TableInfo.Column("lyrics_path", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLyricsInfo.put("lyrics_type", TableInfo.Column("lyrics_type", "INTEGER", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLyricsInfo.put("fix_lyrics_path", TableInfo.Column("fix_lyrics_path", "TEXT",
                        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLyricsInfo.put("lrc_offset", TableInfo.Column("lrc_offset", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLyricsInfo.put("musix_search_lyrics_status",
                        TableInfo.Column("musix_search_lyrics_status", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsLyricsInfo.put("search_lyrics_status",
                        TableInfo.Column("search_lyrics_status", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsLyricsInfo.put("lyrics_text_type", TableInfo.Column("lyrics_text_type",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysLyricsInfo: MutableSet<TableInfo.ForeignKey> = MapUtils.putAndNewSet(
                        _columnsLyricsInfo, "folder_lyrics_status",
                        TableInfo.Column("folder_lyrics_status", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY), 0)
                val _indicesLyricsInfo: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoLyricsInfo: TableInfo = TableInfo("lyrics_info", _columnsLyricsInfo,
                        _foreignKeysLyricsInfo, _indicesLyricsInfo)
                val _existingLyricsInfo: TableInfo = TableInfo.read(db, "lyrics_info")
                if (!_infoLyricsInfo.equals(_existingLyricsInfo)) {
                    return RoomOpenHelper.ValidationResult(false,
                            StringUtils.concat("lyrics_info(com.raldanor.tu.mediadata.database.entity.audio.AudioLyricsInfo).\n Expected:\n",
                            _infoLyricsInfo, "\n Found:\n", _existingLyricsInfo))
                }
                // fix_audio_info has 16 columns. Only audio_id, fix_id and md5 are NOT NULL; every
                // descriptive field may be null.
                val _columnsFixAudioInfo: MutableMap<String, TableInfo.Column> = HashMap(16)
                _columnsFixAudioInfo.put("audio_id", TableInfo.Column("audio_id", "TEXT", true, 1,
                        null, TableInfo.CREATED_FROM_ENTITY))
                // fix_id takes key position 2 after audio_id at position 1, matching PRIMARY
                // KEY(`audio_id`, `fix_id`).
                _columnsFixAudioInfo.put("fix_id", TableInfo.Column("fix_id", "INTEGER", true, 2,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFixAudioInfo.put("song_name", TableInfo.Column("song_name", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFixAudioInfo.put("singer_name", TableInfo.Column("singer_name", "TEXT", false,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFixAudioInfo.put("song_cover", TableInfo.Column("song_cover", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFixAudioInfo.put("duration", TableInfo.Column("duration", "INTEGER", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFixAudioInfo.put("tag", TableInfo.Column("tag", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsFixAudioInfo.put("album_name", TableInfo.Column("album_name", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFixAudioInfo.put("album_cover", TableInfo.Column("album_cover", "TEXT", false,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFixAudioInfo.put("language", TableInfo.Column("language", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFixAudioInfo.put("issued_time", TableInfo.Column("issued_time", "TEXT", false,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFixAudioInfo.put("lyrics", TableInfo.Column("lyrics", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsFixAudioInfo.put("score", TableInfo.Column("score", "REAL", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsFixAudioInfo.put("match_type", TableInfo.Column("match_type", "INTEGER", false,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFixAudioInfo.put("md5", TableInfo.Column("md5", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysFixAudioInfo: MutableSet<TableInfo.ForeignKey> = MapUtils.putAndNewSet(
                        _columnsFixAudioInfo, "filename", TableInfo.Column("filename", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY), 0)
                val _indicesFixAudioInfo: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoFixAudioInfo: TableInfo = TableInfo("fix_audio_info", _columnsFixAudioInfo,
                        _foreignKeysFixAudioInfo, _indicesFixAudioInfo)
                val _existingFixAudioInfo: TableInfo = TableInfo.read(db, "fix_audio_info")
                if (!_infoFixAudioInfo.equals(_existingFixAudioInfo)) {
                    return RoomOpenHelper.ValidationResult(false,
                            StringUtils.concat("fix_audio_info(com.raldanor.tu.mediadata.database.entity.audio.FixAudioInfo).\n Expected:\n",
                            _infoFixAudioInfo, "\n Found:\n", _existingFixAudioInfo))
                }
                // play_list_history_info has the same three-column shape as audio_history_info,
                // but it is keyed by id.
                val _columnsPlaylistHistoryInfo: MutableMap<String, TableInfo.Column> = HashMap(3)
                _columnsPlaylistHistoryInfo.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsPlaylistHistoryInfo.put("play_time", TableInfo.Column("play_time", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysPlaylistHistoryInfo: MutableSet<TableInfo.ForeignKey> = MapUtils.putAndNewSet(
                        _columnsPlaylistHistoryInfo, "play_count", TableInfo.Column("play_count", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY), 0)
                val _indicesPlaylistHistoryInfo: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoPlaylistHistoryInfo: TableInfo = TableInfo("play_list_history_info",
                        _columnsPlaylistHistoryInfo, _foreignKeysPlaylistHistoryInfo,
                        _indicesPlaylistHistoryInfo)
                val _existingPlaylistHistoryInfo: TableInfo = TableInfo.read(db, "play_list_history_info")
                if (!_infoPlaylistHistoryInfo.equals(_existingPlaylistHistoryInfo)) {
                    return RoomOpenHelper.ValidationResult(false,
                            StringUtils.concat("play_list_history_info(com.raldanor.tu.mediadata.database.entity.PlaylistHistoryInfo).\n Expected:\n",
                            _infoPlaylistHistoryInfo, "\n Found:\n", _existingPlaylistHistoryInfo))
                }
                // audio_complete_history_info has the same columns as audio_history_info: an
                // audioId key, play_time and play_count. The two are separate tables and each is
                // checked on its own.
                val _columnsAudioCompleteHistoryInfo: MutableMap<String, TableInfo.Column> =
                        HashMap(3)
                _columnsAudioCompleteHistoryInfo.put("audioId", TableInfo.Column("audioId", "TEXT",
                        true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioCompleteHistoryInfo.put("play_time", TableInfo.Column("play_time",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysAudioCompleteHistoryInfo: MutableSet<TableInfo.ForeignKey> = MapUtils.putAndNewSet(
                        _columnsAudioCompleteHistoryInfo, "play_count", TableInfo.Column("play_count",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY), 0)
                val _indicesAudioCompleteHistoryInfo: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoAudioCompleteHistoryInfo: TableInfo = TableInfo("audio_complete_history_info",
                        _columnsAudioCompleteHistoryInfo, _foreignKeysAudioCompleteHistoryInfo,
                        _indicesAudioCompleteHistoryInfo)
                val _existingAudioCompleteHistoryInfo: TableInfo = TableInfo.read(db,
                        "audio_complete_history_info")
                if (!_infoAudioCompleteHistoryInfo.equals(_existingAudioCompleteHistoryInfo)) {
                    return RoomOpenHelper.ValidationResult(false,
                            StringUtils.concat("audio_complete_history_info(com.raldanor.tu.mediadata.database.entity.audio.AudioCompleteHistoryInfo).\n Expected:\n",
                            _infoAudioCompleteHistoryInfo, "\n Found:\n", _existingAudioCompleteHistoryInfo))
                }
                val _columnsAudioWeekCompleteHistoryInfo: MutableMap<String, TableInfo.Column> =
                        HashMap(3)
                // The key is the key column, not audioId, so several rows in this table can share
                // one audioId.
                _columnsAudioWeekCompleteHistoryInfo.put("key", TableInfo.Column("key", "TEXT", true,
                        1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioWeekCompleteHistoryInfo.put("audioId", TableInfo.Column("audioId", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysAudioWeekCompleteHistoryInfo: MutableSet<TableInfo.ForeignKey> =
                        MapUtils.putAndNewSet(_columnsAudioWeekCompleteHistoryInfo, "play_time",
                        TableInfo.Column("play_time", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY), 0)
                val _indicesAudioWeekCompleteHistoryInfo: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoAudioWeekCompleteHistoryInfo: TableInfo =
                        TableInfo("audio_week_complete_history_info",
                        _columnsAudioWeekCompleteHistoryInfo,
                        _foreignKeysAudioWeekCompleteHistoryInfo, _indicesAudioWeekCompleteHistoryInfo)
                val _existingAudioWeekCompleteHistoryInfo: TableInfo = TableInfo.read(db,
                        "audio_week_complete_history_info")
                if (!_infoAudioWeekCompleteHistoryInfo.equals(_existingAudioWeekCompleteHistoryInfo)) {
                    return RoomOpenHelper.ValidationResult(false,
                            StringUtils.concat("audio_week_complete_history_info(com.raldanor.tu.mediadata.database.entity.audio.AudioWeekCompleteHistoryInfo).\n Expected:\n",
                            _infoAudioWeekCompleteHistoryInfo, "\n Found:\n", _existingAudioWeekCompleteHistoryInfo))
                }
                // sync_audio_info has four TEXT columns, all NOT NULL, and id is its key.
                val _columnsSyncAudioInfo: MutableMap<String, TableInfo.Column> = HashMap(4)
                _columnsSyncAudioInfo.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
                    TableInfo.CREATED_FROM_ENTITY))
                _columnsSyncAudioInfo.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
                    TableInfo.CREATED_FROM_ENTITY))
                _columnsSyncAudioInfo.put("singer", TableInfo.Column("singer", "TEXT", true, 0, null,
                    TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysSyncAudioInfo: MutableSet<TableInfo.ForeignKey> = MapUtils.putAndNewSet(
                    _columnsSyncAudioInfo, "md5", TableInfo.Column("md5", "TEXT", true, 0, null,
                    TableInfo.CREATED_FROM_ENTITY), 0)
                val _indicesSyncAudioInfo: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoSyncAudioInfo: TableInfo = TableInfo("sync_audio_info",
                    _columnsSyncAudioInfo,
                    _foreignKeysSyncAudioInfo, _indicesSyncAudioInfo)
                val _existingSyncAudioInfo: TableInfo = TableInfo.read(db,
                    "sync_audio_info")
                if (!_infoSyncAudioInfo.equals(_existingSyncAudioInfo)) {
                    return RoomOpenHelper.ValidationResult(false,
                        StringUtils.concat("sync_audio_info(com.raldanor.tu.mediadata.database.entity.audio.SyncAudioInfo).\n Expected:\n",
                        _infoSyncAudioInfo, "\n Found:\n", _existingSyncAudioInfo))
                }
                // online_audio_lyrics_info has the fields of lyrics_info except lyrics_type,
                // fix_lyrics_path and folder_lyrics_status. All six of its columns are NOT NULL.
                val _columnsOnlineAudioLyricsInfo: MutableMap<String, TableInfo.Column> = HashMap(6)
                _columnsOnlineAudioLyricsInfo.put("audio_id", TableInfo.Column("audio_id", "TEXT", true, 1,
                    null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOnlineAudioLyricsInfo.put("lyrics_path", TableInfo.Column("lyrics_path", "TEXT", true, 0,
                    null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOnlineAudioLyricsInfo.put("lrc_offset", TableInfo.Column("lrc_offset", "INTEGER", true, 0,
                    null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOnlineAudioLyricsInfo.put("musix_search_lyrics_status",
                    TableInfo.Column("musix_search_lyrics_status", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsOnlineAudioLyricsInfo.put("search_lyrics_status",
                    TableInfo.Column("search_lyrics_status", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysOnlineAudioLyricsInfo: MutableSet<TableInfo.ForeignKey> = MapUtils.putAndNewSet(
                    _columnsOnlineAudioLyricsInfo, "lyrics_text_type", TableInfo.Column("lyrics_text_type",
                    "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY), 0)
                val _indicesOnlineAudioLyricsInfo: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoOnlineAudioLyricsInfo: TableInfo = TableInfo("online_audio_lyrics_info", _columnsOnlineAudioLyricsInfo,
                    _foreignKeysOnlineAudioLyricsInfo, _indicesOnlineAudioLyricsInfo)
                // This is the last of the 17 checks, so a mismatch here is reported only if every
                // earlier table matched.
                val _existingOnlineAudioLyricsInfo: TableInfo = TableInfo.read(db, "online_audio_lyrics_info")
                if (!_infoOnlineAudioLyricsInfo.equals(_existingOnlineAudioLyricsInfo)) {
                    return RoomOpenHelper.ValidationResult(false,
                        StringUtils.concat("online_audio_lyrics_info(com.raldanor.tu.mediadata.database.entity.audio.OnLineAudioLyricsInfo).\n Expected:\n",
                        _infoOnlineAudioLyricsInfo, "\n Found:\n", _existingOnlineAudioLyricsInfo))
                }
                // Reached only when all 17 tables matched. A valid result carries no message, so
                // null is passed.
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, "083b13f085c49bf9481adc84f029c5a5", "2c361c9559c7328e3cb5b9b11993dff0")
        // Passes the context, the file name and the RoomOpenHelper callback. Under the standard
        // open-helper contract, a null config.name gives an in-memory database.
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
                SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
        // The factory comes from the builder configuration, so the same callback drives whichever
        // SQLite helper the app set up. The file is opened, and the delegate's hooks run, when a
        // readable or writable database is first requested.
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
        return _helper
    }

    /**
     * Empties every table of the schema in one transaction (foreign keys deferred), then
     * checkpoints the log and compacts the file.
     */
    override fun clearAllTables() {
        // Room throws here when called on the main thread unless main-thread queries were allowed
        // on the builder, because the wipe and the VACUUM below can take a long time.
        super.assertNotMainThread()
        // Getting the writable database opens the file if needed, so any pending creation or
        // migration finishes before the deletes start.
        val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
        // If any DELETE throws, setTransactionSuccessful is never reached and endTransaction rolls
        // all deletions back. The finally block still runs, and then the exception propagates.
        try {
            // RoomDatabase's own beginTransaction is used rather than one on _db, so the
            // invalidation tracker takes part in the transaction and can notify observers of the
            // emptied tables once it ends.
            super.beginTransaction()
            // Defers foreign-key checks until commit, so the deletes can run in table order
            // without a violation in the middle. By commit every table is empty, leaving nothing
            // to violate. CASCADE actions still fire at once: deleting video_play_list rows
            // removes their cross-ref rows before playlist_video_cross_ref's own DELETE runs.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
            // Tables are emptied in the same order createAllTables uses. The deferred checks above
            // leave that order free.
            _db.execSQL("DELETE FROM `video_info`")
            _db.execSQL("DELETE FROM `video_history_info`")
            _db.execSQL("DELETE FROM `video_collection_info`")
            _db.execSQL("DELETE FROM `video_play_list`")
            _db.execSQL("DELETE FROM `playlist_video_cross_ref`")
            _db.execSQL("DELETE FROM `audio_info`")
            _db.execSQL("DELETE FROM `audio_history_info`")
            _db.execSQL("DELETE FROM `mp3_convert_info`")
            _db.execSQL("DELETE FROM `ignore_path`")
            _db.execSQL("DELETE FROM `video_bookmark_info`")
            _db.execSQL("DELETE FROM `lyrics_info`")
            _db.execSQL("DELETE FROM `fix_audio_info`")
            _db.execSQL("DELETE FROM `play_list_history_info`")
            _db.execSQL("DELETE FROM `audio_complete_history_info`")
            _db.execSQL("DELETE FROM `audio_week_complete_history_info`")
            _db.execSQL("DELETE FROM `sync_audio_info`")
            _db.execSQL("DELETE FROM `online_audio_lyrics_info`")
            // Marks the transaction for commit. Without this call, endTransaction would roll every
            // DELETE back.
            super.setTransactionSuccessful()
        } finally {
            // Commits or rolls back. When clearAllTables is called inside an outer transaction,
            // this closes only the nested level, and the deletes wait for the outer commit.
            super.endTransaction()
            // A full WAL checkpoint copies logged pages into the main file before compaction. The
            // cursor is closed at once because its rows are not read.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite refuses VACUUM inside a transaction. Compaction is therefore skipped while an
            // outer transaction is still open, as in the nested case above.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * No auto-migrations are defined, so moving between versions depends on the migrations or the
     * destructive fallback given on the builder.
     */
    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
            List<Migration> = ArrayList()

    /**
     * Empty because there are no auto-migrations that could need a spec class.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = HashSet()

    /**
     * Maps each of the 14 DAO interfaces to the type converter classes that must be supplied when
     * the database is built. Every list is empty, so Room requires no supplied converter for any
     * DAO.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap()
        _typeConvertersMap.put(AudioSyncDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(VideoBookmarkDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(VideoInfoDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(PlaylistDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(AudioInfoDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(LyricsInfoDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(VideoCollectionDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(FixAudioDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(AudioHistoryDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(VideoHistoryInfoDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(IgnorePathDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(Mp3ConvertDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(OnlineLyricsDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(PlaylistHistoryDao::class.java, Collections.emptyList())
        return _typeConvertersMap
    }

    /**
     * Each accessor returns its Lazy's value. The DAO is created on the first call, and that same
     * instance is returned on every later call.
     */
    override fun syncAudioDao(): AudioSyncDao = _syncAudioDao.value

    override fun videoBookmarkDao(): VideoBookmarkDao = _videoBookmarkDao.value

    override fun videoInfoDao(): VideoInfoDao = _videoInfoDao.value

    override fun playlistDao(): PlaylistDao = _playlistDao.value

    override fun audioDao(): AudioInfoDao = _audioDao.value

    override fun lyricsInfoDao(): LyricsInfoDao = _lyricsInfoDao.value

    override fun videoCollectionDao(): VideoCollectionDao = _videoCollectionDao.value

    override fun fixAudioDao(): FixAudioDao = _fixAudioDao.value

    override fun audioHistoryDao(): AudioHistoryDao = _audioHistoryDao.value

    override fun videoHistoryInfoDao(): VideoHistoryInfoDao = _videoHistoryInfoDao.value

    override fun ignorePathDao(): IgnorePathDao = _ignorePathDao.value

    override fun mp3ConvertDao(): Mp3ConvertDao = _mp3ConvertDao.value

    override fun onlineLyricsDao(): OnlineLyricsDao = _onlineLyricsDao.value

    override fun playlistHistoryDao(): PlaylistHistoryDao = _playlistHistoryDao.value
}

/** Joins the parts of a schema check message (the outline R8 made of the string concatenations). */
private object StringUtils {
    /**
     * Converts each part to text with toString and joins them with no separator, so a null part
     * becomes "null". For example, concat("t.\n Expected:\n", a, "\n Found:\n", b) gives the label
     * followed by the two TableInfo descriptions on their own lines.
     */
    fun concat(vararg parts: Any?): String = parts.joinToString("")
}
