/*
 * Builds, checks and opens the SQLite schema behind a Room media database, and hands out one
 * data-access object per getter. createOpenHelper wraps an anonymous RoomOpenHelper delegate,
 * whose callbacks create, drop, open and validate fifteen tables at schema version 18, and passes
 * that callback to the helper factory from the configuration. Each open turns on foreign-key
 * enforcement before the invalidation tracker and user callbacks run, and the tracker's table list
 * in createInvalidationTracker names the same fifteen tables. clearAllTables empties every table
 * in one transaction and then checkpoints and compacts the file. The DAO getters share this
 * database instance and build each DAO lazily, at most once, under a lock on this object.
 */
package com.raldanor.md.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.audio.dao.AudioInfoDao;
import app.audio.dao.AudioInfoDaoImpl;
import dao.AudioLyricsInfoDao;
import dao.AudioLyricsInfoDaoImpl;
import dao.CollectionVideoInfoDao;
import dao.CollectionVideoInfoDaoImpl;
import dao.FixAudioInfoDao;
import app.audio.dao.FixAudioInfoDaoImpl;
import dao.HistoryAudioInfoDao;
import dao.HistoryAudioInfoDaoImpl;
import dao.HistoryVideoInfoDao;
import dao.HistoryVideoInfoDaoImpl;
import app.audio.dao.IgnorePathDao;
import app.audio.dao.IgnorePathDaoImpl;
import dao.Mp3ConvertInfoDao;
import dao.Mp3ConvertInfoDaoImpl;
import app.audio.dao.PlaylistHistoryDao;
import app.audio.dao.PlaylistHistoryDaoImpl;
import dao.VideoBookmarkDao;
import dao.VideoBookmarkDaoImpl;
import app.audio.dao.VideoInfoDao;
import app.audio.dao.VideoInfoDaoImpl;
import dao.VideoPlaylistDao;
import dao.VideoPlaylistDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * All schema knowledge sits in this one class. A table's definition appears in createAllTables,
 * dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables, so any change to
 * a table has to be made in all five places to keep creation, validation, change tracking and
 * clearing in step.
 */
public final class MediaDatabase_Impl extends MediaDatabase {
    /**
     * Each DAO field starts null and is filled once by its getter. volatile lets the unlocked
     * first read in the getter see a fully constructed DAO published by another thread; without it
     * that read could observe a half-built object.
     */
    private volatile HistoryAudioInfoDao _historyAudioInfoDao;

    private volatile HistoryVideoInfoDao _historyVideoInfoDao;

    private volatile CollectionVideoInfoDao _collectionVideoInfoDao;

    private volatile IgnorePathDao _ignorePathDao;

    private volatile VideoInfoDao _videoInfoDao;

    private volatile AudioInfoDao _audioInfoDao;

    private volatile VideoPlaylistDao _videoPlaylistDao;

    private volatile FixAudioInfoDao _fixAudioInfoDao;

    private volatile AudioLyricsInfoDao _audioLyricsInfoDao;

    /**
     * The field name differs from its getter, playlistHistoryDao, but only that getter reads or
     * writes it.
     */
    private volatile PlaylistHistoryDao _playlistHistoryInfoDao;

    private volatile VideoBookmarkDao _videoBookmarkDao;

    private volatile Mp3ConvertInfoDao _mp3ConvertInfoDao;

    /**
     * Called by Room when the database is built. It only wires the delegate into a helper; no file
     * is opened here, and SQLite opens or creates it on the first getWritableDatabase or
     * getReadableDatabase call, which is when the delegate's callbacks fire.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper receives the configuration, this delegate with schema version 18, and two
        // hash strings. On open it compares the identity hash stored in room_master_table with the
        // first string, and when the file's version is lower than 18 it runs the configured
        // migrations or, if the configuration allows, falls back to dropAllTables followed by
        // createAllTables.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(18) {
            // Called for a new file and again after a destructive drop. Every statement uses IF
            // NOT EXISTS, so a table or index already present is left untouched instead of raising
            // an error. video_info keys on its TEXT id and gets separate non-unique indexes on
            // path and parent_folder, and video_history_info keys on videoId, giving one row per
            // video. Column types, NOT NULL flags, key order, foreign keys and index names here
            // must match the TableInfo objects built in onValidateSchema exactly, or the next open
            // fails validation.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
//noinspection PlaceholderCountMatchesArgumentCount
                androidx.compose.animation.i_2.c(_db,
                        "CREATE TABLE IF NOT EXISTS `video_info` (`id` TEXT NOT NULL, `duration_time` INTEGER NOT NULL, `parent_folder` TEXT, `date_modify` INTEGER NOT NULL, `resolution` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `rotation_degrees` INTEGER NOT NULL, `size` INTEGER NOT NULL, `mime_type` TEXT, `is_external_sd` INTEGER NOT NULL, `is_encrpypted` INTEGER, `is_new` INTEGER NOT NULL, `is_load_detail` INTEGER NOT NULL, `audio_path` TEXT, `thumbnail_path` TEXT, `is_hidden` INTEGER NOT NULL, `no_meida` INTEGER NOT NULL, `path` TEXT, `title` TEXT, `media_id` TEXT, `ext` TEXT, `insert_time` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                        "CREATE INDEX IF NOT EXISTS `index_video_info_path` ON `video_info` (`path`)",
                        "CREATE INDEX IF NOT EXISTS `index_video_info_parent_folder` ON `video_info` (`parent_folder`)",
                        "CREATE TABLE IF NOT EXISTS `video_history_info` (`videoId` TEXT NOT NULL, `current_pos` INTEGER NOT NULL, `play_time` INTEGER NOT NULL, `subbtitle_path` TEXT, `subbtitle_offset` INTEGER, `subbtitle_text_size` INTEGER, `subttitle_color` INTEGER, `subbtitle_background_color` INTEGER, `subbtitle_text_alignment` INTEGER, `subbtitle_text_position` INTEGER, `subbtitle_bottom_factor` REAL, `video_mode` INTEGER, `decoder_type` INTEGER, `select_subtitle_id_or_path` TEXT, `audio_track_id` TEXT, `position_key_value` TEXT, `is_enable` INTEGER NOT NULL, `common_ext` TEXT, PRIMARY KEY(`videoId`))");
                // video_collection_info keeps one row per videoId. playlist_video_cross_ref has a
                // composite key (playlistId, videoId), so a video can sit in many playlists but
                // only once in each, and its foreign key cascades deletes from video_play_list
                // once enforcement is on. The playlistId index is declared separately from the
                // key.
                androidx.compose.animation.i_2.c(_db,
                        "CREATE TABLE IF NOT EXISTS `video_collection_info` (`videoId` TEXT NOT NULL, `collection_time` INTEGER NOT NULL, PRIMARY KEY(`videoId`))",
                        "CREATE TABLE IF NOT EXISTS `video_play_list` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `cover` TEXT NOT NULL, `dateAdd` INTEGER NOT NULL, `sortType` INTEGER NOT NULL, `is_desc` INTEGER NOT NULL, `last_play_video_id` TEXT, `file_type` INTEGER, `description` TEXT, PRIMARY KEY(`id`))",
                        "CREATE TABLE IF NOT EXISTS `playlist_video_cross_ref` (`playlistId` TEXT NOT NULL, `videoId` TEXT NOT NULL, `addDate` INTEGER NOT NULL, `playOrder` INTEGER NOT NULL, `playCount` INTEGER NOT NULL, PRIMARY KEY(`playlistId`, `videoId`), FOREIGN KEY(`playlistId`) REFERENCES `video_play_list`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
                        "CREATE INDEX IF NOT EXISTS `index_playlist_video_cross_ref_playlistId` ON `playlist_video_cross_ref` (`playlistId`)");
                // The videoId index on the cross-ref table pairs with the playlistId index, so
                // lookups from the video side, such as which playlists hold a given video, do not
                // need a full scan. audio_info, with 33 columns, follows the same layout as
                // video_info: a TEXT id key plus non-unique path and parent_folder indexes.
                androidx.compose.animation.i_2.c(_db,
                        "CREATE INDEX IF NOT EXISTS `index_playlist_video_cross_ref_videoId` ON `playlist_video_cross_ref` (`videoId`)",
                        "CREATE TABLE IF NOT EXISTS `audio_info` (`id` TEXT NOT NULL, `duration_time` INTEGER NOT NULL, `parent_folder` TEXT, `date_modify` INTEGER NOT NULL, `size` INTEGER NOT NULL, `mime_type` TEXT, `is_external_sd` INTEGER NOT NULL, `is_new` INTEGER NOT NULL, `is_hidden` INTEGER NOT NULL, `artist` TEXT, `artist_id` INTEGER NOT NULL, `album` TEXT, `album_id` INTEGER NOT NULL, `no_meida` INTEGER NOT NULL, `is_load_detail` INTEGER NOT NULL, `song_status` INTEGER NOT NULL, `song_hide_time` INTEGER NOT NULL, `song_name` TEXT, `user_song_cover` TEXT, `user_artist` TEXT, `user_album` TEXT, `user_song_name` TEXT, `tag` TEXT, `album_cover` TEXT, `language` TEXT, `issued_time` TEXT, `score` REAL, `fix_song_status` INTEGER NOT NULL, `path` TEXT, `title` TEXT, `media_id` TEXT, `ext` TEXT, `insert_time` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                        "CREATE INDEX IF NOT EXISTS `index_audio_info_path` ON `audio_info` (`path`)",
                        "CREATE INDEX IF NOT EXISTS `index_audio_info_parent_folder` ON `audio_info` (`parent_folder`)");
                // mp3_convert_info keys on audioId and references audio_info(id) with ON DELETE
                // CASCADE, so deleting an audio_info row also removes its conversion row while
                // videoId carries no constraint at all. ignore_path keys on path, so a plain
                // insert of the same path twice violates the primary key.
                androidx.compose.animation.i_2.c(_db,
                        "CREATE TABLE IF NOT EXISTS `audio_history_info` (`audioId` TEXT NOT NULL, `play_time` INTEGER NOT NULL, `play_count` INTEGER NOT NULL, PRIMARY KEY(`audioId`))",
                        "CREATE TABLE IF NOT EXISTS `mp3_convert_info` (`videoId` TEXT NOT NULL, `audioId` TEXT NOT NULL, `addDate` INTEGER NOT NULL, PRIMARY KEY(`audioId`), FOREIGN KEY(`audioId`) REFERENCES `audio_info`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
                        "CREATE TABLE IF NOT EXISTS `ignore_path` (`path` TEXT NOT NULL, `path_type` INTEGER NOT NULL, `add_date` INTEGER NOT NULL, PRIMARY KEY(`path`))",
                        "CREATE TABLE IF NOT EXISTS `video_bookmark_info` (`id` TEXT NOT NULL, `video_id` TEXT NOT NULL, `bookmark_name` TEXT NOT NULL, `video_position` INTEGER NOT NULL, `c_time` INTEGER NOT NULL, `u_time` INTEGER NOT NULL, `is_enable` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // lyrics_info and fix_audio_info both key on audio_id but declare no foreign key,
                // so at the SQLite level deleting an audio_info row leaves their rows in place.
                // play_list_history_info and audio_complete_history_info hold one row per id or
                // audioId.
                androidx.compose.animation.i_2.c(_db,
                        "CREATE TABLE IF NOT EXISTS `lyrics_info` (`audio_id` TEXT NOT NULL, `lyrics_path` TEXT NOT NULL, `lyrics_type` INTEGER NOT NULL, `fix_lyrics_path` TEXT, PRIMARY KEY(`audio_id`))",
                        "CREATE TABLE IF NOT EXISTS `fix_audio_info` (`audio_id` TEXT NOT NULL, `song_name` TEXT, `singer_name` TEXT, `song_cover` TEXT, `duration` INTEGER, `tag` TEXT, `album_name` TEXT, `album_cover` TEXT, `language` TEXT, `issued_time` TEXT, `lyrics` TEXT, `score` REAL, PRIMARY KEY(`audio_id`))",
                        "CREATE TABLE IF NOT EXISTS `play_list_history_info` (`id` TEXT NOT NULL, `play_time` INTEGER NOT NULL, `play_count` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                        "CREATE TABLE IF NOT EXISTS `audio_complete_history_info` (`audioId` TEXT NOT NULL, `play_time` INTEGER NOT NULL, `play_count` INTEGER NOT NULL, PRIMARY KEY(`audioId`))");
                // This table keys on a separate key column, so unlike audio_complete_history_info
                // the same audioId may appear in several rows, one per distinct key value.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `audio_week_complete_history_info` (`key` TEXT NOT NULL, `audioId` TEXT NOT NULL, `play_time` INTEGER NOT NULL, PRIMARY KEY(`key`))");
                // room_master_table holds the identity hash Room reads on every later open to
                // confirm the file was built from this schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps one row under id 42 and overwrites any earlier hash. The
                // value written here must equal the identity hash passed to RoomOpenHelper at the
                // end of createOpenHelper, or the next open reports that it cannot verify data
                // integrity.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c6f78f59d680472f792306a8067fe01b')");
            }

            // Used for destructive migration. It drops all fifteen tables with IF EXISTS, so a
            // partly built file does not make it fail. room_master_table is not dropped;
            // createAllTables, which Room runs next, rewrites its hash row.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
//noinspection PlaceholderCountMatchesArgumentCount
                androidx.compose.animation.i_2.c(_db, "DROP TABLE IF EXISTS `video_info`",
                        "DROP TABLE IF EXISTS `video_history_info`", "DROP TABLE IF EXISTS `video_collection_info`",
                        "DROP TABLE IF EXISTS `video_play_list`");
                androidx.compose.animation.i_2.c(_db, "DROP TABLE IF EXISTS `playlist_video_cross_ref`",
                        "DROP TABLE IF EXISTS `audio_info`", "DROP TABLE IF EXISTS `audio_history_info`",
                        "DROP TABLE IF EXISTS `mp3_convert_info`");
                androidx.compose.animation.i_2.c(_db, "DROP TABLE IF EXISTS `ignore_path`",
                        "DROP TABLE IF EXISTS `video_bookmark_info`", "DROP TABLE IF EXISTS `lyrics_info`",
                        "DROP TABLE IF EXISTS `fix_audio_info`");
                _db.execSQL("DROP TABLE IF EXISTS `play_list_history_info`");
                _db.execSQL("DROP TABLE IF EXISTS `audio_complete_history_info`");
                _db.execSQL("DROP TABLE IF EXISTS `audio_week_complete_history_info`");
                // mCallbacks is inherited and may be null when no callback was registered, so the
                // null check skips notification. Callbacks hear onDestructiveMigration only after
                // every DROP has run, so they see a database with no tables of this schema.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after createAllTables for a new file and only forwards the handle to each
            // registered callback, in registration order, so callbacks see the tables already in
            // place.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // The order of steps matters. The handle is stored first so inherited code can reach
            // the open connection, foreign keys are switched on before anything else runs, the
            // invalidation tracker is bound to this connection, and only then do user callbacks
            // run, already under cascade enforcement.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Binds the tracker built by createInvalidationTracker to this connection. It has
                // to follow the assignment above and come before user callbacks, so that writes
                // those callbacks make can already be tracked.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs before any migration step and removes FTS sync triggers that Room may have left
            // in the file.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // No work is done after migrations. Schema checking happens separately in
            // onValidateSchema.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // For each table in creation order, this builds the expected definition, reads the
            // real one with TableInfo.read and compares the two, returning at the first mismatch.
            // A broken later table is therefore reported only once every earlier table passes. In
            // each Column call the arguments are name, SQL type, notNull, primary-key position,
            // default value and origin. Position 0 means the column is not in the key, and 1, 2
            // and so on give its order within the key. A false result makes RoomOpenHelper refuse
            // to open the database with an exception carrying the message.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Capacity 23 matches the 23 columns in video_info's CREATE TABLE. The map is
                // keyed by column name, so the order of the put calls does not matter for
                // comparison; only the primary-key position carries ordering.
                final HashMap<String, TableInfo.Column> _columnsVideoInfo = new HashMap<String, TableInfo.Column>(23);
                // true marks NOT NULL, and position 1 makes id the first and only key column.
                // Every other video_info column passes 0.
                _columnsVideoInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoInfo.put("duration_time", new TableInfo.Column("duration_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoInfo.put("parent_folder", new TableInfo.Column("parent_folder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoInfo.put("date_modify", new TableInfo.Column("date_modify", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoInfo.put("resolution", new TableInfo.Column("resolution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoInfo.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoInfo.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoInfo.put("rotation_degrees", new TableInfo.Column("rotation_degrees", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoInfo.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoInfo.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoInfo.put("is_external_sd", new TableInfo.Column("is_external_sd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // This INTEGER column has no NOT NULL in the DDL, so notNull is false here.
                // Changing the flag on only one side breaks validation on the next open.
                _columnsVideoInfo.put("is_encrpypted", new TableInfo.Column("is_encrpypted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoInfo.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoInfo.put("is_load_detail", new TableInfo.Column("is_load_detail", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoInfo.put("audio_path", new TableInfo.Column("audio_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoInfo.put("thumbnail_path", new TableInfo.Column("thumbnail_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoInfo.put("is_hidden", new TableInfo.Column("is_hidden", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoInfo.put("no_meida", new TableInfo.Column("no_meida", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoInfo.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoInfo.put("media_id", new TableInfo.Column("media_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoInfo.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoInfo.put("insert_time", new TableInfo.Column("insert_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // An empty set means the comparison expects no foreign keys at all on video_info.
                // A foreign key found in the file counts as a mismatch.
                final HashSet<TableInfo.ForeignKey> _foreignKeysVideoInfo = new HashSet<TableInfo.ForeignKey>(0);
                // Index names must match the CREATE INDEX statements character for character, and
                // false marks both indexes as non-unique, as created.
                final HashSet<TableInfo.Index> _indicesVideoInfo = new HashSet<TableInfo.Index>(2);
                _indicesVideoInfo.add(new TableInfo.Index("index_video_info_path", false, Arrays.asList("path")));
                _indicesVideoInfo.add(new TableInfo.Index("index_video_info_parent_folder", false, Arrays.asList("parent_folder")));
                // TableInfo.equals compares the table name, the column map and the foreign-key
                // set, and compares indices when both sides have them.
                final TableInfo _infoVideoInfo = new TableInfo("video_info", _columnsVideoInfo, _foreignKeysVideoInfo, _indicesVideoInfo);
                // Reads the live definition from the file. A table that does not exist yields a
                // TableInfo with no columns, which cannot equal the expected one.
                final TableInfo _existingVideoInfo = TableInfo.read(_db, "video_info");
                if (!_infoVideoInfo.equals(_existingVideoInfo)) {
                    // The message names the table and its entity class, then prints the expected
                    // and found definitions, which shows exactly which column, key or index
                    // differs.
                    return new RoomOpenHelper.ValidationResult(false, "video_info(com.heflash.feature.mediadata.database.entity.video.VideoInfo).\n"
                            + " Expected:\n" + _infoVideoInfo + "\n"
                            + " Found:\n" + _existingVideoInfo);
                }
                // 18 columns. Only videoId is in the key, and only videoId, current_pos, play_time
                // and is_enable are NOT NULL; every other column is nullable to match the DDL.
                final HashMap<String, TableInfo.Column> _columnsVideoHistoryInfo = new HashMap<String, TableInfo.Column>(18);
                _columnsVideoHistoryInfo.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistoryInfo.put("current_pos", new TableInfo.Column("current_pos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistoryInfo.put("play_time", new TableInfo.Column("play_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistoryInfo.put("subbtitle_path", new TableInfo.Column("subbtitle_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistoryInfo.put("subbtitle_offset", new TableInfo.Column("subbtitle_offset", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistoryInfo.put("subbtitle_text_size", new TableInfo.Column("subbtitle_text_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistoryInfo.put("subttitle_color", new TableInfo.Column("subttitle_color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistoryInfo.put("subbtitle_background_color", new TableInfo.Column("subbtitle_background_color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistoryInfo.put("subbtitle_text_alignment", new TableInfo.Column("subbtitle_text_alignment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistoryInfo.put("subbtitle_text_position", new TableInfo.Column("subbtitle_text_position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The type string must be REAL to match the DDL. INTEGER here would fail even
                // though SQLite itself would store the value either way.
                _columnsVideoHistoryInfo.put("subbtitle_bottom_factor", new TableInfo.Column("subbtitle_bottom_factor", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistoryInfo.put("video_mode", new TableInfo.Column("video_mode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistoryInfo.put("decoder_type", new TableInfo.Column("decoder_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistoryInfo.put("select_subtitle_id_or_path", new TableInfo.Column("select_subtitle_id_or_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistoryInfo.put("audio_track_id", new TableInfo.Column("audio_track_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistoryInfo.put("position_key_value", new TableInfo.Column("position_key_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistoryInfo.put("is_enable", new TableInfo.Column("is_enable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistoryInfo.put("common_ext", new TableInfo.Column("common_ext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVideoHistoryInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVideoHistoryInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVideoHistoryInfo = new TableInfo("video_history_info", _columnsVideoHistoryInfo, _foreignKeysVideoHistoryInfo, _indicesVideoHistoryInfo);
                final TableInfo _existingVideoHistoryInfo = TableInfo.read(_db, "video_history_info");
                if (!_infoVideoHistoryInfo.equals(_existingVideoHistoryInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "video_history_info(com.heflash.feature.mediadata.database.entity.video.VideoHistoryInfo).\n"
                            + " Expected:\n" + _infoVideoHistoryInfo + "\n"
                            + " Found:\n" + _existingVideoHistoryInfo);
                }
                // Two columns, both NOT NULL, with videoId as the sole key, so each video appears
                // in this table at most once.
                final HashMap<String, TableInfo.Column> _columnsVideoCollectionInfo = new HashMap<String, TableInfo.Column>(2);
                _columnsVideoCollectionInfo.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoCollectionInfo.put("collection_time", new TableInfo.Column("collection_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVideoCollectionInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVideoCollectionInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVideoCollectionInfo = new TableInfo("video_collection_info", _columnsVideoCollectionInfo, _foreignKeysVideoCollectionInfo, _indicesVideoCollectionInfo);
                final TableInfo _existingVideoCollectionInfo = TableInfo.read(_db, "video_collection_info");
                if (!_infoVideoCollectionInfo.equals(_existingVideoCollectionInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "video_collection_info(com.heflash.feature.mediadata.database.entity.video.VideoCollectionInfo).\n"
                            + " Expected:\n" + _infoVideoCollectionInfo + "\n"
                            + " Found:\n" + _existingVideoCollectionInfo);
                }
                // Nine columns with no foreign key on this side. The cascade that ties playlists
                // to their entries is declared on playlist_video_cross_ref, checked next.
                final HashMap<String, TableInfo.Column> _columnsVideoPlayList = new HashMap<String, TableInfo.Column>(9);
                _columnsVideoPlayList.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoPlayList.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoPlayList.put("cover", new TableInfo.Column("cover", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoPlayList.put("dateAdd", new TableInfo.Column("dateAdd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoPlayList.put("sortType", new TableInfo.Column("sortType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoPlayList.put("is_desc", new TableInfo.Column("is_desc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoPlayList.put("last_play_video_id", new TableInfo.Column("last_play_video_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoPlayList.put("file_type", new TableInfo.Column("file_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoPlayList.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVideoPlayList = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVideoPlayList = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVideoPlayList = new TableInfo("video_play_list", _columnsVideoPlayList, _foreignKeysVideoPlayList, _indicesVideoPlayList);
                final TableInfo _existingVideoPlayList = TableInfo.read(_db, "video_play_list");
                if (!_infoVideoPlayList.equals(_existingVideoPlayList)) {
                    return new RoomOpenHelper.ValidationResult(false, "video_play_list(com.heflash.feature.mediadata.database.entity.Playlist).\n"
                            + " Expected:\n" + _infoVideoPlayList + "\n"
                            + " Found:\n" + _existingVideoPlayList);
                }
                final HashMap<String, TableInfo.Column> _columnsPlaylistVideoCrossRef = new HashMap<String, TableInfo.Column>(5);
                // Positions 1 and 2 encode the composite key order (playlistId, videoId). Swapping
                // them would no longer match PRIMARY KEY(`playlistId`, `videoId`) and validation
                // would fail.
                _columnsPlaylistVideoCrossRef.put("playlistId", new TableInfo.Column("playlistId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPlaylistVideoCrossRef.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPlaylistVideoCrossRef.put("addDate", new TableInfo.Column("addDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPlaylistVideoCrossRef.put("playOrder", new TableInfo.Column("playOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPlaylistVideoCrossRef.put("playCount", new TableInfo.Column("playCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylistVideoCrossRef = new HashSet<TableInfo.ForeignKey>(1);
                // The arguments are referenced table, ON DELETE action, ON UPDATE action, local
                // columns and referenced columns, here CASCADE and NO ACTION with playlistId
                // pointing to id, exactly as in the DDL clause.
                _foreignKeysPlaylistVideoCrossRef.add(new TableInfo.ForeignKey("video_play_list", "CASCADE", "NO ACTION", Arrays.asList("playlistId"), Arrays.asList("id")));
                // Both single-column indexes are listed. The composite primary key's automatic
                // index is not part of this set.
                final HashSet<TableInfo.Index> _indicesPlaylistVideoCrossRef = new HashSet<TableInfo.Index>(2);
                _indicesPlaylistVideoCrossRef.add(new TableInfo.Index("index_playlist_video_cross_ref_playlistId", false, Arrays.asList("playlistId")));
                _indicesPlaylistVideoCrossRef.add(new TableInfo.Index("index_playlist_video_cross_ref_videoId", false, Arrays.asList("videoId")));
                final TableInfo _infoPlaylistVideoCrossRef = new TableInfo("playlist_video_cross_ref", _columnsPlaylistVideoCrossRef, _foreignKeysPlaylistVideoCrossRef, _indicesPlaylistVideoCrossRef);
                final TableInfo _existingPlaylistVideoCrossRef = TableInfo.read(_db, "playlist_video_cross_ref");
                if (!_infoPlaylistVideoCrossRef.equals(_existingPlaylistVideoCrossRef)) {
                    return new RoomOpenHelper.ValidationResult(false, "playlist_video_cross_ref(com.heflash.feature.mediadata.database.entity.PlaylistCrossRef).\n"
                            + " Expected:\n" + _infoPlaylistVideoCrossRef + "\n"
                            + " Found:\n" + _existingPlaylistVideoCrossRef);
                }
                // Capacity 33 matches the 33 columns of audio_info. Only id is in the key.
                final HashMap<String, TableInfo.Column> _columnsAudioInfo = new HashMap<String, TableInfo.Column>(33);
                _columnsAudioInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("duration_time", new TableInfo.Column("duration_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("parent_folder", new TableInfo.Column("parent_folder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("date_modify", new TableInfo.Column("date_modify", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("is_external_sd", new TableInfo.Column("is_external_sd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("is_hidden", new TableInfo.Column("is_hidden", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // artist_id and album_id are NOT NULL integers, while the artist and album text
                // columns beside them are nullable, as in the DDL.
                _columnsAudioInfo.put("artist_id", new TableInfo.Column("artist_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("album", new TableInfo.Column("album", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("album_id", new TableInfo.Column("album_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("no_meida", new TableInfo.Column("no_meida", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("is_load_detail", new TableInfo.Column("is_load_detail", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("song_status", new TableInfo.Column("song_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("song_hide_time", new TableInfo.Column("song_hide_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("song_name", new TableInfo.Column("song_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("user_song_cover", new TableInfo.Column("user_song_cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("user_artist", new TableInfo.Column("user_artist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("user_album", new TableInfo.Column("user_album", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("user_song_name", new TableInfo.Column("user_song_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("album_cover", new TableInfo.Column("album_cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("issued_time", new TableInfo.Column("issued_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("score", new TableInfo.Column("score", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // fix_song_status is NOT NULL, while score just above is a nullable REAL.
                _columnsAudioInfo.put("fix_song_status", new TableInfo.Column("fix_song_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("media_id", new TableInfo.Column("media_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioInfo.put("insert_time", new TableInfo.Column("insert_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAudioInfo = new HashSet<TableInfo.ForeignKey>(0);
                // Both audio_info indexes are non-unique, so two rows may share a path or
                // parent_folder value.
                final HashSet<TableInfo.Index> _indicesAudioInfo = new HashSet<TableInfo.Index>(2);
                _indicesAudioInfo.add(new TableInfo.Index("index_audio_info_path", false, Arrays.asList("path")));
                _indicesAudioInfo.add(new TableInfo.Index("index_audio_info_parent_folder", false, Arrays.asList("parent_folder")));
                final TableInfo _infoAudioInfo = new TableInfo("audio_info", _columnsAudioInfo, _foreignKeysAudioInfo, _indicesAudioInfo);
                final TableInfo _existingAudioInfo = TableInfo.read(_db, "audio_info");
                if (!_infoAudioInfo.equals(_existingAudioInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "audio_info(com.heflash.feature.mediadata.database.entity.audio.AudioInfo).\n"
                            + " Expected:\n" + _infoAudioInfo + "\n"
                            + " Found:\n" + _existingAudioInfo);
                }
                // Three NOT NULL columns keyed on audioId, giving one history row per audio id.
                final HashMap<String, TableInfo.Column> _columnsAudioHistoryInfo = new HashMap<String, TableInfo.Column>(3);
                _columnsAudioHistoryInfo.put("audioId", new TableInfo.Column("audioId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioHistoryInfo.put("play_time", new TableInfo.Column("play_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioHistoryInfo.put("play_count", new TableInfo.Column("play_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAudioHistoryInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAudioHistoryInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAudioHistoryInfo = new TableInfo("audio_history_info", _columnsAudioHistoryInfo, _foreignKeysAudioHistoryInfo, _indicesAudioHistoryInfo);
                final TableInfo _existingAudioHistoryInfo = TableInfo.read(_db, "audio_history_info");
                if (!_infoAudioHistoryInfo.equals(_existingAudioHistoryInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "audio_history_info(com.heflash.feature.mediadata.database.entity.audio.AudioHistoryInfo).\n"
                            + " Expected:\n" + _infoAudioHistoryInfo + "\n"
                            + " Found:\n" + _existingAudioHistoryInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsMp3ConvertInfo = new HashMap<String, TableInfo.Column>(3);
                // videoId is listed first but has position 0, so it is not part of the key.
                // audioId, with position 1, is the sole key column, as in PRIMARY KEY(`audioId`).
                _columnsMp3ConvertInfo.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMp3ConvertInfo.put("audioId", new TableInfo.Column("audioId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMp3ConvertInfo.put("addDate", new TableInfo.Column("addDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMp3ConvertInfo = new HashSet<TableInfo.ForeignKey>(1);
                // CASCADE on delete from audio_info(id) to audioId, with NO ACTION on update,
                // mirroring the DDL.
                _foreignKeysMp3ConvertInfo.add(new TableInfo.ForeignKey("audio_info", "CASCADE", "NO ACTION", Arrays.asList("audioId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesMp3ConvertInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMp3ConvertInfo = new TableInfo("mp3_convert_info", _columnsMp3ConvertInfo, _foreignKeysMp3ConvertInfo, _indicesMp3ConvertInfo);
                final TableInfo _existingMp3ConvertInfo = TableInfo.read(_db, "mp3_convert_info");
                if (!_infoMp3ConvertInfo.equals(_existingMp3ConvertInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "mp3_convert_info(com.heflash.feature.mediadata.database.entity.audio.Mp3ConvertInfo).\n"
                            + " Expected:\n" + _infoMp3ConvertInfo + "\n"
                            + " Found:\n" + _existingMp3ConvertInfo);
                }
                // Three NOT NULL columns keyed on path itself, with no indexes beyond the key.
                final HashMap<String, TableInfo.Column> _columnsIgnorePath = new HashMap<String, TableInfo.Column>(3);
                _columnsIgnorePath.put("path", new TableInfo.Column("path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIgnorePath.put("path_type", new TableInfo.Column("path_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIgnorePath.put("add_date", new TableInfo.Column("add_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIgnorePath = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIgnorePath = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoIgnorePath = new TableInfo("ignore_path", _columnsIgnorePath, _foreignKeysIgnorePath, _indicesIgnorePath);
                final TableInfo _existingIgnorePath = TableInfo.read(_db, "ignore_path");
                if (!_infoIgnorePath.equals(_existingIgnorePath)) {
                    return new RoomOpenHelper.ValidationResult(false, "ignore_path(com.heflash.feature.mediadata.database.entity.IgnorePath).\n"
                            + " Expected:\n" + _infoIgnorePath + "\n"
                            + " Found:\n" + _existingIgnorePath);
                }
                // All seven bookmark columns are NOT NULL, and only id is in the key, so one
                // video_id can have many bookmark rows.
                final HashMap<String, TableInfo.Column> _columnsVideoBookmarkInfo = new HashMap<String, TableInfo.Column>(7);
                _columnsVideoBookmarkInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoBookmarkInfo.put("video_id", new TableInfo.Column("video_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoBookmarkInfo.put("bookmark_name", new TableInfo.Column("bookmark_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoBookmarkInfo.put("video_position", new TableInfo.Column("video_position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoBookmarkInfo.put("c_time", new TableInfo.Column("c_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoBookmarkInfo.put("u_time", new TableInfo.Column("u_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoBookmarkInfo.put("is_enable", new TableInfo.Column("is_enable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVideoBookmarkInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVideoBookmarkInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVideoBookmarkInfo = new TableInfo("video_bookmark_info", _columnsVideoBookmarkInfo, _foreignKeysVideoBookmarkInfo, _indicesVideoBookmarkInfo);
                final TableInfo _existingVideoBookmarkInfo = TableInfo.read(_db, "video_bookmark_info");
                if (!_infoVideoBookmarkInfo.equals(_existingVideoBookmarkInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "video_bookmark_info(com.heflash.feature.mediadata.database.entity.video.VideoBookmarkInfo).\n"
                            + " Expected:\n" + _infoVideoBookmarkInfo + "\n"
                            + " Found:\n" + _existingVideoBookmarkInfo);
                }
                // The variable names differ from the table, but the string passed to TableInfo and
                // TableInfo.read must be lyrics_info, the name used in createAllTables.
                final HashMap<String, TableInfo.Column> _columnsAudioLyricsInfo = new HashMap<String, TableInfo.Column>(4);
                _columnsAudioLyricsInfo.put("audio_id", new TableInfo.Column("audio_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioLyricsInfo.put("lyrics_path", new TableInfo.Column("lyrics_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioLyricsInfo.put("lyrics_type", new TableInfo.Column("lyrics_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // fix_lyrics_path is the only nullable column in lyrics_info.
                _columnsAudioLyricsInfo.put("fix_lyrics_path", new TableInfo.Column("fix_lyrics_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAudioLyricsInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAudioLyricsInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAudioLyricsInfo = new TableInfo("lyrics_info", _columnsAudioLyricsInfo, _foreignKeysAudioLyricsInfo, _indicesAudioLyricsInfo);
                final TableInfo _existingAudioLyricsInfo = TableInfo.read(_db, "lyrics_info");
                if (!_infoAudioLyricsInfo.equals(_existingAudioLyricsInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "lyrics_info(com.heflash.feature.mediadata.database.entity.audio.AudioLyricsInfo).\n"
                            + " Expected:\n" + _infoAudioLyricsInfo + "\n"
                            + " Found:\n" + _existingAudioLyricsInfo);
                }
                // 12 columns, of which only audio_id is NOT NULL. It is also the key.
                final HashMap<String, TableInfo.Column> _columnsFixAudioInfo = new HashMap<String, TableInfo.Column>(12);
                _columnsFixAudioInfo.put("audio_id", new TableInfo.Column("audio_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFixAudioInfo.put("song_name", new TableInfo.Column("song_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFixAudioInfo.put("singer_name", new TableInfo.Column("singer_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFixAudioInfo.put("song_cover", new TableInfo.Column("song_cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFixAudioInfo.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFixAudioInfo.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFixAudioInfo.put("album_name", new TableInfo.Column("album_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFixAudioInfo.put("album_cover", new TableInfo.Column("album_cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFixAudioInfo.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFixAudioInfo.put("issued_time", new TableInfo.Column("issued_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFixAudioInfo.put("lyrics", new TableInfo.Column("lyrics", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFixAudioInfo.put("score", new TableInfo.Column("score", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFixAudioInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFixAudioInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFixAudioInfo = new TableInfo("fix_audio_info", _columnsFixAudioInfo, _foreignKeysFixAudioInfo, _indicesFixAudioInfo);
                final TableInfo _existingFixAudioInfo = TableInfo.read(_db, "fix_audio_info");
                if (!_infoFixAudioInfo.equals(_existingFixAudioInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "fix_audio_info(com.heflash.feature.mediadata.database.entity.audio.FixAudioInfo).\n"
                            + " Expected:\n" + _infoFixAudioInfo + "\n"
                            + " Found:\n" + _existingFixAudioInfo);
                }
                // Three NOT NULL columns keyed on id.
                final HashMap<String, TableInfo.Column> _columnsPlayListHistoryInfo = new HashMap<String, TableInfo.Column>(3);
                _columnsPlayListHistoryInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPlayListHistoryInfo.put("play_time", new TableInfo.Column("play_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPlayListHistoryInfo.put("play_count", new TableInfo.Column("play_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPlayListHistoryInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPlayListHistoryInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPlayListHistoryInfo = new TableInfo("play_list_history_info", _columnsPlayListHistoryInfo, _foreignKeysPlayListHistoryInfo, _indicesPlayListHistoryInfo);
                final TableInfo _existingPlayListHistoryInfo = TableInfo.read(_db, "play_list_history_info");
                if (!_infoPlayListHistoryInfo.equals(_existingPlayListHistoryInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "play_list_history_info(com.heflash.feature.mediadata.database.entity.PlaylistHistoryInfo).\n"
                            + " Expected:\n" + _infoPlayListHistoryInfo + "\n"
                            + " Found:\n" + _existingPlayListHistoryInfo);
                }
                // Same shape as audio_history_info: audioId key, play_time and play_count, all NOT
                // NULL.
                final HashMap<String, TableInfo.Column> _columnsAudioCompleteHistoryInfo = new HashMap<String, TableInfo.Column>(3);
                _columnsAudioCompleteHistoryInfo.put("audioId", new TableInfo.Column("audioId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioCompleteHistoryInfo.put("play_time", new TableInfo.Column("play_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioCompleteHistoryInfo.put("play_count", new TableInfo.Column("play_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAudioCompleteHistoryInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAudioCompleteHistoryInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAudioCompleteHistoryInfo = new TableInfo("audio_complete_history_info", _columnsAudioCompleteHistoryInfo, _foreignKeysAudioCompleteHistoryInfo, _indicesAudioCompleteHistoryInfo);
                final TableInfo _existingAudioCompleteHistoryInfo = TableInfo.read(_db, "audio_complete_history_info");
                if (!_infoAudioCompleteHistoryInfo.equals(_existingAudioCompleteHistoryInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "audio_complete_history_info(com.heflash.feature.mediadata.database.entity.audio.AudioCompleteHistoryInfo).\n"
                            + " Expected:\n" + _infoAudioCompleteHistoryInfo + "\n"
                            + " Found:\n" + _existingAudioCompleteHistoryInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsAudioWeekCompleteHistoryInfo = new HashMap<String, TableInfo.Column>(3);
                // key, with position 1, is the primary key, and audioId, with position 0, is not,
                // which lets one audio id repeat across rows.
                _columnsAudioWeekCompleteHistoryInfo.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioWeekCompleteHistoryInfo.put("audioId", new TableInfo.Column("audioId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAudioWeekCompleteHistoryInfo.put("play_time", new TableInfo.Column("play_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAudioWeekCompleteHistoryInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAudioWeekCompleteHistoryInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAudioWeekCompleteHistoryInfo = new TableInfo("audio_week_complete_history_info", _columnsAudioWeekCompleteHistoryInfo, _foreignKeysAudioWeekCompleteHistoryInfo, _indicesAudioWeekCompleteHistoryInfo);
                final TableInfo _existingAudioWeekCompleteHistoryInfo = TableInfo.read(_db, "audio_week_complete_history_info");
                if (!_infoAudioWeekCompleteHistoryInfo.equals(_existingAudioWeekCompleteHistoryInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "audio_week_complete_history_info(com.heflash.feature.mediadata.database.entity.audio.AudioWeekCompleteHistoryInfo).\n"
                            + " Expected:\n" + _infoAudioWeekCompleteHistoryInfo + "\n"
                            + " Found:\n" + _existingAudioWeekCompleteHistoryInfo);
                }
                // Reached only after all fifteen comparisons succeed. The message is null because
                // there is nothing to report.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "c6f78f59d680472f792306a8067fe01b", "3f1eeddcb482eff629d57f9b3931f448");
        // The builder takes the application context and file name from the configuration; a null
        // name gives an in-memory database. The RoomOpenHelper is passed as the callback so the
        // SQLite layer's create, upgrade and open events run the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory supplied in the configuration chooses the SQLite implementation. This method
        // returns whatever that factory builds.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Lists the tables whose changes observers can be told about. A table added to createAllTables
     * but not here would never trigger change notifications.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no FTS shadow tables and no views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "video_info","video_history_info","video_collection_info","video_play_list","playlist_video_cross_ref","audio_info","audio_history_info","mp3_convert_info","ignore_path","video_bookmark_info","lyrics_info","fix_audio_info","play_list_history_info","audio_complete_history_info","audio_week_complete_history_info");
    }

    /**
     * Removes every row but keeps the tables, indexes and master hash.
     */
    @Override
    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed when the database was
        // built.
        super.assertNotMainThread();
        // Getting the writable database may open the file first, which runs the create, validate
        // and open callbacks before any DELETE.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The database's own transaction methods are used rather than calling _db directly, so
            // Room can record the deletes for change tracking.
            super.beginTransaction();
            // Foreign-key checks are deferred until commit. Deleting video_play_list before
            // playlist_video_cross_ref, or audio_info before mp3_convert_info, therefore cannot
            // fail partway through, and by commit both sides of each key are empty.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `video_info`");
            _db.execSQL("DELETE FROM `video_history_info`");
            _db.execSQL("DELETE FROM `video_collection_info`");
            // Because foreign keys are on, this DELETE already cascades to
            // playlist_video_cross_ref. The explicit DELETE that follows still empties that table
            // by itself.
            _db.execSQL("DELETE FROM `video_play_list`");
            _db.execSQL("DELETE FROM `playlist_video_cross_ref`");
            // This DELETE cascades to mp3_convert_info in the same way as the playlist delete
            // above.
            _db.execSQL("DELETE FROM `audio_info`");
            _db.execSQL("DELETE FROM `audio_history_info`");
            _db.execSQL("DELETE FROM `mp3_convert_info`");
            _db.execSQL("DELETE FROM `ignore_path`");
            _db.execSQL("DELETE FROM `video_bookmark_info`");
            _db.execSQL("DELETE FROM `lyrics_info`");
            _db.execSQL("DELETE FROM `fix_audio_info`");
            _db.execSQL("DELETE FROM `play_list_history_info`");
            _db.execSQL("DELETE FROM `audio_complete_history_info`");
            _db.execSQL("DELETE FROM `audio_week_complete_history_info`");
            // Reached only if every DELETE succeeded. An exception skips this call, so the finally
            // block rolls all fifteen deletes back together.
            super.setTransactionSuccessful();
        } finally {
            // The finally block always ends the transaction, committing or rolling back, and the
            // checkpoint and VACUUM below run in both cases.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction. If the caller still holds an outer
            // transaction, compaction is skipped instead of failing.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked lazy creation: the unlocked read serves every call after the first, and the
     * second check inside the lock stops two threads that both saw null from building two
     * instances. This only works because the field is volatile.
     */
    @Override
    public HistoryAudioInfoDao historyAudioInfoDao() {
        // Fast path without taking the lock once the DAO exists.
        if (_historyAudioInfoDao != null) {
            return _historyAudioInfoDao;
        } else {
            // The lock is this database object, which all twelve getters share, so first-time
            // creation of one DAO briefly blocks first calls to the others.
            synchronized(this) {
                // Re-checked under the lock because another thread may have created the DAO
                // between the unlocked read and acquiring the lock.
                if(_historyAudioInfoDao == null) {
                    _historyAudioInfoDao = new HistoryAudioInfoDaoImpl(this);
                }
                // Returning inside the block hands back the instance stored under the lock,
                // whether this thread or an earlier one created it.
                return _historyAudioInfoDao;
            }
        }
    }

    /**
     * Same lazy pattern. Every call on this database instance returns the same
     * HistoryVideoInfoDaoImpl, built with this database as its argument.
     */
    @Override
    public HistoryVideoInfoDao historyVideoInfoDao() {
        if (_historyVideoInfoDao != null) {
            return _historyVideoInfoDao;
        } else {
            synchronized(this) {
                if(_historyVideoInfoDao == null) {
                    _historyVideoInfoDao = new HistoryVideoInfoDaoImpl(this);
                }
                return _historyVideoInfoDao;
            }
        }
    }

    /**
     * The first call creates the DAO under the shared lock, and later calls read the volatile
     * field without locking.
     */
    @Override
    public CollectionVideoInfoDao collectionVideoInfoDao() {
        if (_collectionVideoInfoDao != null) {
            return _collectionVideoInfoDao;
        } else {
            synchronized(this) {
                if(_collectionVideoInfoDao == null) {
                    _collectionVideoInfoDao = new CollectionVideoInfoDaoImpl(this);
                }
                return _collectionVideoInfoDao;
            }
        }
    }

    /**
     * A thread that loses the creation race still returns the winner's instance, because the
     * return reads the field again inside the lock.
     */
    @Override
    public IgnorePathDao ignorePathDao() {
        if (_ignorePathDao != null) {
            return _ignorePathDao;
        } else {
            synchronized(this) {
                if(_ignorePathDao == null) {
                    _ignorePathDao = new IgnorePathDaoImpl(this);
                }
                return _ignorePathDao;
            }
        }
    }

    /**
     * Built on first use only, so a caller that never needs it never constructs it.
     */
    @Override
    public VideoInfoDao videoInfoDao() {
        if (_videoInfoDao != null) {
            return _videoInfoDao;
        } else {
            synchronized(this) {
                if(_videoInfoDao == null) {
                    _videoInfoDao = new VideoInfoDaoImpl(this);
                }
                return _videoInfoDao;
            }
        }
    }

    /**
     * Same two-step check. Only the first caller pays the cost of construction and locking.
     */
    @Override
    public AudioInfoDao audioInfoDao() {
        if (_audioInfoDao != null) {
            return _audioInfoDao;
        } else {
            synchronized(this) {
                if(_audioInfoDao == null) {
                    _audioInfoDao = new AudioInfoDaoImpl(this);
                }
                return _audioInfoDao;
            }
        }
    }

    /**
     * Returns one shared VideoPlaylistDaoImpl per database instance. A new database instance
     * builds its own DAOs.
     */
    @Override
    public VideoPlaylistDao videoPlaylistDao() {
        if (_videoPlaylistDao != null) {
            return _videoPlaylistDao;
        } else {
            synchronized(this) {
                if(_videoPlaylistDao == null) {
                    _videoPlaylistDao = new VideoPlaylistDaoImpl(this);
                }
                return _videoPlaylistDao;
            }
        }
    }

    /**
     * Lazily created, with the null check repeated under the lock.
     */
    @Override
    public FixAudioInfoDao fixAudioInfoDao() {
        if (_fixAudioInfoDao != null) {
            return _fixAudioInfoDao;
        } else {
            synchronized(this) {
                if(_fixAudioInfoDao == null) {
                    _fixAudioInfoDao = new FixAudioInfoDaoImpl(this);
                }
                return _fixAudioInfoDao;
            }
        }
    }

    /**
     * Same pattern as the other getters. The field stays null until this is first called.
     */
    @Override
    public AudioLyricsInfoDao audioLyricsInfoDao() {
        if (_audioLyricsInfoDao != null) {
            return _audioLyricsInfoDao;
        } else {
            synchronized(this) {
                if(_audioLyricsInfoDao == null) {
                    _audioLyricsInfoDao = new AudioLyricsInfoDaoImpl(this);
                }
                return _audioLyricsInfoDao;
            }
        }
    }

    /**
     * Reads and writes _playlistHistoryInfoDao. The field name differs from the getter but follows
     * the same two-check pattern.
     */
    @Override
    public PlaylistHistoryDao playlistHistoryDao() {
        if (_playlistHistoryInfoDao != null) {
            return _playlistHistoryInfoDao;
        } else {
            synchronized(this) {
                if(_playlistHistoryInfoDao == null) {
                    _playlistHistoryInfoDao = new PlaylistHistoryDaoImpl(this);
                }
                return _playlistHistoryInfoDao;
            }
        }
    }

    /**
     * Created at most once per database instance, under the shared lock.
     */
    @Override
    public VideoBookmarkDao videoBookmarkDao() {
        if (_videoBookmarkDao != null) {
            return _videoBookmarkDao;
        } else {
            synchronized(this) {
                if(_videoBookmarkDao == null) {
                    _videoBookmarkDao = new VideoBookmarkDaoImpl(this);
                }
                return _videoBookmarkDao;
            }
        }
    }

    /**
     * Same lazy pattern as the other getters. The instance receives this database as its only
     * constructor argument.
     */
    @Override
    public Mp3ConvertInfoDao mp3ConvertInfoDao() {
        if (_mp3ConvertInfoDao != null) {
            return _mp3ConvertInfoDao;
        } else {
            synchronized(this) {
                if(_mp3ConvertInfoDao == null) {
                    _mp3ConvertInfoDao = new Mp3ConvertInfoDaoImpl(this);
                }
                return _mp3ConvertInfoDao;
            }
        }
    }
}
