/*
 * Builds the app's single Room database, muso_database, once when the class is first loaded, and
 * exposes it through the static instance field. The static block defines eight migrations. Each
 * one moves the schema forward one version by creating tables, and the last one also adds a
 * column. They are registered so Room can chain them up from whatever version is stored on the
 * device. Room's generated code implements the abstract DAO accessors, and the non-abstract
 * getters simply delegate to them.
 */
package com.raldanor.musicplayer.db;

import app.context.AppContext;

import app.dao.CacheInfoDao;
import app.dao.MusicDao;
import app.dao.NewsDao;
import app.dao.PlayHistoryDao;
import app.dao.SearchHistoryDao;
import app.dao.TransferPlaylistDao;
import app.dao.VideoConvertDao;
import app.dao.VideoConvertInfoDao;

import dbutil.SqlUtil;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class BaseDatabase extends RoomDatabase {
    /**
     * Created in the static block on first use of the class, so AppContext.getAppContext() must
     * already return a context by then.
     */
    public static final BaseDatabase instance;

    static {
        // Each Migration(a, b) upgrades exactly from version a to b, and Room chains them: a
        // device at version 3 runs 3→4, then 4→5, and so on in order. After the last step, Room
        // checks every table against its entity schema, so column types, nullability, defaults and
        // keys here must match the entities exactly.
        Migration database1_2 = new Migration(1, 2) {
            @Override
            public final void migrate(SupportSQLiteDatabase supportDatabase) {
                // IF NOT EXISTS lets a step run over a table that is already present without
                // error. The composite key on room_music_play_history allows one row per music_id
                // and room_id pair.
                SqlUtil.execAll(supportDatabase,
                        "CREATE TABLE IF NOT EXISTS `room_info` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `type` TEXT NOT NULL, `cover` TEXT NOT NULL, `naid` TEXT, `y_type` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                        "CREATE TABLE IF NOT EXISTS `room_music_info` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `artist` TEXT NOT NULL, `type` TEXT NOT NULL, `cover` TEXT NOT NULL, `url` TEXT NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                        "CREATE TABLE IF NOT EXISTS `room_music_play_history` (`music_id` TEXT NOT NULL, `room_id` TEXT NOT NULL, `play_time` INTEGER NOT NULL, `play_count` INTEGER NOT NULL, PRIMARY KEY(`music_id`, `room_id`))",
                        "CREATE TABLE IF NOT EXISTS `cache_url` (`id` TEXT NOT NULL, `invalid_time` INTEGER NOT NULL, `cover` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))"
                );
            }
        };

        Migration database2_3 = new Migration(2, 3) {
            @Override
            public final void migrate(SupportSQLiteDatabase supportDatabase) {
                // content is the primary key, so each search text has at most one row.
                supportDatabase.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`content` TEXT NOT NULL, `type` INTEGER NOT NULL, `add_time` INTEGER NOT NULL, PRIMARY KEY(`content`))");
            }
        };

        Migration database3_4 = new Migration(3, 4) {
            @Override
            public final void migrate(SupportSQLiteDatabase supportDatabase) {
                supportDatabase.execSQL("CREATE TABLE IF NOT EXISTS `cache_info` (`id` TEXT NOT NULL, `data` TEXT NOT NULL,"
                        + "`update_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            }
        };

        Migration database4_5 = new Migration(4, 5) {
            @Override
            public final void migrate(SupportSQLiteDatabase supportDatabase) {
                // The DEFAULT 0 clauses let existing insert paths omit ytb_load_status and
                // duration; these defaults are part of what Room's schema check compares.
                supportDatabase.execSQL("CREATE TABLE IF NOT EXISTS `video_info` (`id` TEXT NOT NULL, "
                        + "`ytb_id` TEXT,"
                        + "`title` TEXT,"
                        + "`artist` TEXT,"
                        + "`ytb_load_status` INTEGER NOT NULL DEFAULT 0,"
                        + "`duration` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
            }
        };

        Migration database5_6 = new Migration(5, 6) {
            @Override
            public final void migrate(SupportSQLiteDatabase supportDatabase) {
                supportDatabase.execSQL("CREATE TABLE IF NOT EXISTS `play_history_info` (`id` TEXT NOT NULL,"
                +"`audio_id` TEXT NOT NULL,"
                +"`play_duration` INTEGER NOT NULL,"
                +"`play_count` INTEGER NOT NULL,"
                +"`delete_state` INTEGER NOT NULL, "
                +"`play_date` INTEGER NOT NULL,"
                +"`artist` TEXT NOT NULL,"
                +"PRIMARY KEY(`id`))");
            }
        };

        Migration database6_7 = new Migration(6, 7) {
            @Override
            public final void migrate(SupportSQLiteDatabase supportDatabase) {
                supportDatabase.execSQL("CREATE TABLE IF NOT EXISTS `transfer_playlist_info` (`id` TEXT NOT NULL,"
                +"`playlist_name` TEXT NOT NULL,"
                +"`song_count` INTEGER NOT NULL,"
                +"`transfer_app` TEXT NOT NULL, "
                +"`transfer_time` INTEGER NOT NULL,"
                +"`transfer_status` INTEGER NOT NULL,"
                +"PRIMARY KEY(`id`))");
            }
        };

        Migration database7_8 = new Migration(7, 8) {
            @Override
            public final void migrate(SupportSQLiteDatabase supportDatabase) {
                supportDatabase.execSQL("CREATE TABLE IF NOT EXISTS `news_data_info` (`id` TEXT NOT NULL,"
                +"`title` TEXT,"
                +"`desc` TEXT, "
                +"`link` TEXT,"
                +"`image_url` TEXT,"
                +"`from` TEXT,"
                +"`pub_date` TEXT,"
                +"`state` INTEGER NOT NULL DEFAULT 0,"
                +"`insert_time` INTEGER NOT NULL,"
                +"PRIMARY KEY(`id`))");
            }
        };

        Migration database8_9 = new Migration(8, 9) {
            @Override
            public final void migrate(SupportSQLiteDatabase supportDatabase) {
                // SQLite only accepts a new NOT NULL column that has a non-null default, hence
                // DEFAULT '', and existing rows get an empty title. The statement fails if
                // video_convert_history does not exist at version 8, and that failure aborts the
                // upgrade.
                supportDatabase.execSQL("ALTER TABLE video_convert_history ADD COLUMN title TEXT NOT NULL DEFAULT ''");
                // Runs in the same step after the ALTER, so both changes arrive together at
                // version 9.
                supportDatabase.execSQL("CREATE TABLE IF NOT EXISTS `video_convert_info` (`id` TEXT NOT NULL, "
                +"`title` TEXT NOT NULL, "
                +"`path` TEXT NOT NULL, "
                +"`artist` TEXT NOT NULL, "
                +"`album` TEXT NOT NULL, "
                +"`width` INTEGER NOT NULL, "
                +"`height` INTEGER NOT NULL, "
                +"`duration` INTEGER NOT NULL, "
                +"`user_title` TEXT NOT NULL, "
                +"`user_artist` TEXT NOT NULL, "
                +"`user_album` TEXT NOT NULL,  "
                +"`user_cover` TEXT NOT NULL,  "
                +"`md5` TEXT NOT NULL, "
                +"`insert_time` INTEGER NOT NULL, "
                +"PRIMARY KEY(`id`))");
            }
        };

        // Changing the file name would open a new, empty database instead of the existing one.
        RoomDatabase.Builder builder = Room.databaseBuilder(AppContext.getAppContext(), BaseDatabase.class, "muso_database");
        // Write-ahead logging lets readers proceed while a write is in progress.
        builder.setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING);
        // Room finds upgrade paths by start and end version, not by registration order. A gap in
        // the chain leaves older installs with no path, and opening the database then fails.
        builder.addMigrations(database1_2);
        builder.addMigrations(database2_3);
        builder.addMigrations(database3_4);
        builder.addMigrations(database4_5);
        builder.addMigrations(database5_6);
        builder.addMigrations(database6_7);
        builder.addMigrations(database7_8);
        builder.addMigrations(database8_9);
        // build() does not open the file; the migrations run when the first query opens the
        // database.
        instance = (BaseDatabase) builder.build();
    }

    /**
     * Implemented by Room's generated code; callers receive the DAO type declared on each method.
     */
    public abstract MusicDao videoInfoDao();
    public abstract SearchHistoryDao videoConvertDao();
    public abstract CacheInfoDao searchHistoryDao();

    /** The cache_info table under the name most callers use (the same DAO as searchHistoryDao). */
    public CacheInfoDao cacheDao() {
        return searchHistoryDao();
    }
    public abstract NewsDao roomInfoDao();
    public abstract PlayHistoryDao playHistoryDao();
    public abstract TransferPlaylistDao newsDataDao();
    public abstract VideoConvertDao transferPlaylistDao();
    public abstract VideoConvertInfoDao cacheUrlDao();

    /** The DAOs as Kotlin properties (roomInfoDao, playHistoryDao, transferPlaylistDao) for the cache facade. */
    public NewsDao getRoomInfoDao() {
        return roomInfoDao();
    }

    public PlayHistoryDao getPlayHistoryDao() {
        return playHistoryDao();
    }

    public VideoConvertDao getTransferPlaylistDao() {
        return transferPlaylistDao();
    }
}
