/*
 * Defines a Room database that stores audio and video records, playlists, lyrics, play history and
 * sync data, and builds one shared instance when the class is first loaded. The abstract accessors
 * give callers a DAO for each group of tables. The static block declares twenty-eight migrations,
 * each moving the schema forward by one version. It registers all of them on the builder and keeps
 * the result in instance. When the database is opened, Room runs only the steps between the
 * version found on disk and the version the database declares, in sequence. Each step must
 * therefore leave the schema exactly as the next step and the entity classes expect.
 */
package com.raldanor.ta.database;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.context.AppContext;

import app.audio.dao.AudioInfoDao;
import app.audio.dao.VideoHistoryInfoDao;
import app.audio.dao.AudioSyncDao;
import app.audio.dao.FixAudioDao;
import app.audio.dao.IgnorePathDao;
import app.audio.dao.VideoCollectionDao;
import app.audio.dao.OnlineLyricsDao;
import app.audio.dao.Mp3ConvertDao;
import app.audio.dao.PlaylistDao;
import app.audio.dao.PlaylistHistoryDao;
import app.audio.dao.VideoBookmarkDao;
import app.audio.dao.AudioHistoryDao;
import app.audio.dao.LyricsInfoDao;
import app.audio.dao.VideoInfoDao;

import dbutil.SqlUtil;

/**
 * Abstract so that Room can supply the concrete implementation behind builder.build(). Other code
 * reaches the tables only through instance and the DAO accessors below.
 */
public abstract class MediaDatabase extends RoomDatabase {
    /**
     * Assigned once in the static block. JVM class initialization makes every thread see the same
     * fully built object, and final prevents it from being reassigned.
     */
    public static final MediaDatabase instance;
    /**
     * Room generates these accessors.
     */
    public abstract AudioSyncDao syncAudioDao();

    public abstract VideoBookmarkDao videoBookmarkDao();

    public abstract VideoInfoDao videoInfoDao();

    public abstract PlaylistDao playlistDao();

    public abstract AudioInfoDao audioDao();

    public abstract LyricsInfoDao lyricsInfoDao();

    public abstract VideoCollectionDao videoCollectionDao();

    public abstract FixAudioDao fixAudioDao();

    public abstract AudioHistoryDao audioHistoryDao();

    public abstract VideoHistoryInfoDao videoHistoryInfoDao();

    public abstract IgnorePathDao ignorePathDao();

    public abstract Mp3ConvertDao mp3ConvertDao();

    public abstract OnlineLyricsDao onlineLyricsDao();

    public abstract PlaylistHistoryDao playlistHistoryDao();

    // Builds the shared database instance with every schema migration from version 1 to 29.
    static {
        // Each anonymous Migration names its start and end version. SQLiteOpenHelper runs the
        // whole upgrade in one transaction, so an exception in any step rolls back every step and
        // the open fails.
        Migration migration1To2 = new Migration(1, 2) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Creates the video playlist table and its join table. The join table's two
                // foreign keys cascade deletes from video_play_list and video_info, and each key
                // column gets its own index so the cascades avoid a full table scan.
                SqlUtil.execAll(database, "CREATE TABLE IF NOT EXISTS `video_play_list` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `cover` TEXT NOT NULL, `dateAdd` INTEGER NOT NULL, `sortType` INTEGER NOT NULL, `is_desc` INTEGER NOT NULL, `last_play_video_id` TEXT, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `playlist_video_cross_ref` (`playlistId` TEXT NOT NULL, `videoId` TEXT NOT NULL, `addDate` INTEGER NOT NULL, `playOrder` INTEGER NOT NULL, PRIMARY KEY(`playlistId`, `videoId`), FOREIGN KEY(`playlistId`) REFERENCES `video_play_list`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`videoId`) REFERENCES `video_info`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )", "CREATE INDEX IF NOT EXISTS `index_playlist_video_cross_ref_playlistId` ON `playlist_video_cross_ref` (`playlistId`)", "CREATE INDEX IF NOT EXISTS `index_playlist_video_cross_ref_videoId` ON `playlist_video_cross_ref` (`videoId`)");
            }
        };
        Migration migration2To3 = new Migration(2, 3) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                SqlUtil.execAll(database, "CREATE TABLE IF NOT EXISTS `audio_info` (`id` TEXT NOT NULL, `duration_time` INTEGER NOT NULL, `parent_folder` TEXT, `date_modify` INTEGER NOT NULL, `size` INTEGER NOT NULL, `mime_type` TEXT, `is_external_sd` INTEGER NOT NULL, `is_new` INTEGER NOT NULL, `is_hidden` INTEGER NOT NULL, `artist` TEXT, `artist_id` INTEGER NOT NULL, `album` TEXT, `album_id` INTEGER NOT NULL, `path` TEXT, `title` TEXT, `media_id` TEXT, `ext` TEXT, PRIMARY KEY(`id`))", "CREATE INDEX IF NOT EXISTS `index_audio_info_path` ON `audio_info` (`path`)", "CREATE INDEX IF NOT EXISTS `index_audio_info_parent_folder` ON `audio_info` (`parent_folder`)", "CREATE TABLE IF NOT EXISTS `audio_folder_info` (`id` TEXT NOT NULL, `audio_count` INTEGER NOT NULL, `path` TEXT, PRIMARY KEY(`id`))");
                // The mp3_convert_info foreign key points at audio_info, which the previous batch
                // created. The two new video_play_list columns are nullable, so file_type only
                // defaults to 0 and existing rows get a NULL description.
                SqlUtil.execAll(database, "CREATE TABLE IF NOT EXISTS `audio_history_info` (`audioId` TEXT NOT NULL, `play_time` INTEGER NOT NULL, PRIMARY KEY(`audioId`))", "CREATE TABLE IF NOT EXISTS `mp3_convert_info` (`videoId` TEXT NOT NULL, `audioId` TEXT NOT NULL, `addDate` INTEGER NOT NULL, PRIMARY KEY(`audioId`), FOREIGN KEY(`audioId`) REFERENCES `audio_info`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )", "ALTER TABLE video_play_list ADD COLUMN  file_type INTEGER DEFAULT 0", "ALTER TABLE video_play_list ADD COLUMN  description TEXT");
                // SQLite cannot drop a foreign key with ALTER TABLE, so the join table is rebuilt
                // without the videoId reference. Renaming keeps the old index names on the old
                // table. Without the DROP INDEX, the next CREATE INDEX IF NOT EXISTS would be
                // skipped, and the indexes would then vanish with the old table.
                SqlUtil.execAll(database, "ALTER TABLE playlist_video_cross_ref RENAME TO  `playlist_video_cross_ref_old`", "DROP INDEX `index_playlist_video_cross_ref_playlistId`", "DROP INDEX `index_playlist_video_cross_ref_videoId`", "CREATE TABLE IF NOT EXISTS `playlist_video_cross_ref` (`playlistId` TEXT NOT NULL, `videoId` TEXT NOT NULL, `addDate` INTEGER NOT NULL, `playOrder` INTEGER NOT NULL, PRIMARY KEY(`playlistId`, `videoId`), FOREIGN KEY(`playlistId`) REFERENCES `video_play_list`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // The indexes must exist on the new table before the copy. Every old row is
                // carried over with its order and add date before the old table is dropped, and
                // rows with an unknown videoId now survive.
                SqlUtil.execAll(database, "CREATE INDEX IF NOT EXISTS `index_playlist_video_cross_ref_playlistId` ON `playlist_video_cross_ref` (`playlistId`)", "CREATE INDEX IF NOT EXISTS `index_playlist_video_cross_ref_videoId` ON `playlist_video_cross_ref` (`videoId`)", "INSERT INTO playlist_video_cross_ref (`playlistId`, `videoId`, `addDate`, `playOrder`) SELECT `playlistId`, `videoId`, `addDate`, `playOrder` FROM `playlist_video_cross_ref_old`", "DROP TABLE `playlist_video_cross_ref_old`");
            }
        };
        Migration migration3To4 = new Migration(3, 4) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // SQLite can add a NOT NULL column only with a non-null default. Every existing
                // audio and video row therefore starts with no_meida set to 0.
                database.execSQL("ALTER TABLE audio_info ADD COLUMN no_meida INTEGER NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE video_info ADD COLUMN no_meida INTEGER NOT NULL DEFAULT 0");
            }
        };
        Migration migration4To5 = new Migration(4, 5) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // A nullable text column, so existing history rows read NULL until written.
                database.execSQL("ALTER TABLE video_history_info ADD COLUMN position_key_value TEXT");
            }
        };
        Migration migration5To6 = new Migration(5, 6) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Neither DROP uses IF EXISTS, so both folder tables must exist at version 5 or
                // the upgrade aborts.
                database.execSQL("DROP TABLE `audio_folder_info`");
                database.execSQL("DROP TABLE `video_folder_info`");
            }
        };
        Migration migration6To7 = new Migration(6, 7) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // The path itself is the primary key, so inserting the same path twice conflicts
                // instead of creating a duplicate.
                database.execSQL("CREATE TABLE IF NOT EXISTS `ignore_path` (`path` TEXT NOT NULL, `path_type` INTEGER NOT NULL, `add_date` INTEGER NOT NULL, PRIMARY KEY(`path`))");
            }
        };
        Migration migration7To8 = new Migration(7, 8) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Existing audio rows start with is_load_detail = 0.
                database.execSQL("ALTER TABLE audio_info ADD COLUMN is_load_detail INTEGER NOT NULL DEFAULT 0");
            }
        };
        Migration migration8To9 = new Migration(8, 9) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Read once, so both insert_time columns get the same literal default. For an
                // upgrade at time T, every existing video and audio row gets T. Any later insert
                // that omits the column also gets T, because SQLite stores the default as that
                // fixed number.
                long insertTime = System.currentTimeMillis();
                // DEFAULT 1 leaves every existing history row enabled.
                database.execSQL("ALTER TABLE video_history_info ADD COLUMN is_enable INTEGER NOT NULL DEFAULT 1");
                database.execSQL("ALTER TABLE video_info ADD COLUMN insert_time INTEGER NOT NULL DEFAULT " + insertTime);
                database.execSQL("ALTER TABLE audio_info ADD COLUMN insert_time INTEGER NOT NULL DEFAULT " + insertTime);
            }
        };
        Migration migration9To10 = new Migration(9, 10) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Clears is_new on every video row, with no WHERE clause.
                database.execSQL("UPDATE video_info SET is_new = 0");
            }
        };
        Migration migration10To11 = new Migration(10, 11) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // The four columns are nullable with no default, so existing history rows hold
                // NULL for each of them.
                SqlUtil.execAll(database, "ALTER TABLE video_history_info ADD COLUMN subbtitle_background_color INTEGER", "ALTER TABLE video_history_info ADD COLUMN subbtitle_text_alignment INTEGER", "ALTER TABLE video_history_info ADD COLUMN subbtitle_text_position INTEGER", "ALTER TABLE video_history_info ADD COLUMN subbtitle_bottom_factor REAL");
                database.execSQL("ALTER TABLE video_history_info ADD COLUMN common_ext TEXT");
            }
        };
        Migration migration11To12 = new Migration(11, 12) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Bookmarks link to video_id without a foreign key, so deleting a video does not
                // remove its bookmarks here.
                database.execSQL("CREATE TABLE IF NOT EXISTS `video_bookmark_info` (`id` TEXT NOT NULL, `video_id` TEXT NOT NULL, `bookmark_name` TEXT NOT NULL, `video_position` INTEGER NOT NULL, `c_time` INTEGER NOT NULL, `u_time` INTEGER NOT NULL, `is_enable` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            }
        };
        Migration migration12To13 = new Migration(12, 13) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Both columns start at 0 for existing rows, so a song's play count begins from
                // zero at this version.
                database.execSQL("ALTER TABLE audio_info ADD COLUMN song_status INTEGER NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE audio_history_info ADD COLUMN play_count INTEGER NOT NULL DEFAULT 0");
            }
        };
        Migration migration13To14 = new Migration(13, 14) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Defaults to 0 for every existing audio row.
                database.execSQL("ALTER TABLE audio_info ADD COLUMN song_hide_time INTEGER NOT NULL DEFAULT 0");
            }
        };
        Migration migration14To15 = new Migration(14, 15) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE audio_info ADD COLUMN song_name TEXT");
                // Resets is_load_detail on every audio row, alongside the new song_name column,
                // which starts as NULL.
                database.execSQL("UPDATE audio_info SET is_load_detail = 0");
                // Keyed by audio_id, so each audio has at most one lyrics row; lyrics_type
                // defaults to 0.
                database.execSQL("CREATE TABLE IF NOT EXISTS `lyrics_info` (`audio_id` TEXT NOT NULL, `lyrics_path` TEXT NOT NULL, `lyrics_type` INTEGER NOT NULL DEFAULT 0,PRIMARY KEY(`audio_id`))");
            }
        };
        Migration migration15To16 = new Migration(15, 16) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // The four user_* overrides are nullable and start as NULL for all existing audio
                // rows.
                SqlUtil.execAll(database, "ALTER TABLE audio_info ADD COLUMN user_song_cover TEXT", "ALTER TABLE audio_info ADD COLUMN user_artist TEXT", "ALTER TABLE audio_info ADD COLUMN user_album TEXT", "ALTER TABLE audio_info ADD COLUMN user_song_name TEXT");
            }
        };
        Migration migration16To17 = new Migration(16, 17) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // The first form of fix_audio_info, with only audio_id as its key. The step from
                // 24 to 25 rebuilds it with a composite key.
                SqlUtil.execAll(database, "CREATE TABLE IF NOT EXISTS `fix_audio_info` (`audio_id` TEXT NOT NULL, `song_name` TEXT , `singer_name` TEXT,`song_cover` TEXT,`duration` INTEGER,`tag` TEXT,`album_name` TEXT,`album_cover` TEXT,`language` TEXT,`issued_time` TEXT,`lyrics` TEXT,`score` FLOAT,PRIMARY KEY(`audio_id`))", "ALTER TABLE audio_info ADD COLUMN tag TEXT", "ALTER TABLE audio_info ADD COLUMN album_cover TEXT", "ALTER TABLE audio_info ADD COLUMN language TEXT");
                // The last statement alters lyrics_info, which the step from 14 to 15 created.
                // fix_song_status defaults to 0, while the other three columns start as NULL.
                SqlUtil.execAll(database, "ALTER TABLE audio_info ADD COLUMN issued_time TEXT", "ALTER TABLE audio_info ADD COLUMN score FLOAT", "ALTER TABLE audio_info ADD COLUMN fix_song_status INTEGER NOT NULL DEFAULT 0", "ALTER TABLE lyrics_info ADD COLUMN fix_lyrics_path TEXT");
            }
        };
        Migration migration17To18 = new Migration(17, 18) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // The weekly table is keyed by key rather than audioId, so it can hold several
                // rows for the same audio. playCount starts at 0 for every existing join row.
                SqlUtil.execAll(database, "CREATE TABLE IF NOT EXISTS `play_list_history_info` (`id` TEXT NOT NULL, `play_time` INTEGER NOT NULL , `play_count` INTEGER NOT NULL ,PRIMARY KEY(`id`))", "ALTER TABLE playlist_video_cross_ref ADD COLUMN playCount INTEGER NOT NULL DEFAULT 0", "CREATE TABLE IF NOT EXISTS `audio_complete_history_info` (`audioId` TEXT NOT NULL, `play_time` INTEGER NOT NULL, `play_count` INTEGER NOT NULL ,PRIMARY KEY(`audioId`))", "CREATE TABLE IF NOT EXISTS `audio_week_complete_history_info` (`key` TEXT NOT NULL, `audioId` TEXT NOT NULL, `play_time` INTEGER NOT NULL, PRIMARY KEY(`key`))");
            }
        };
        Migration migration18To19 = new Migration(18, 19) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Every existing lyrics row gets an offset of 0.
                database.execSQL("ALTER TABLE lyrics_info ADD COLUMN lrc_offset INTEGER NOT NULL DEFAULT 0");
            }
        };
        Migration migration19To20 = new Migration(19, 20) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Both status columns start at 0 for every existing lyrics row.
                database.execSQL("ALTER TABLE lyrics_info ADD COLUMN musix_search_lyrics_status INTEGER NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE lyrics_info ADD COLUMN search_lyrics_status INTEGER NOT NULL DEFAULT 0");
            }
        };
        Migration migration20To21 = new Migration(20, 21) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Defaults to 0 for existing lyrics rows.
                database.execSQL("ALTER TABLE lyrics_info ADD COLUMN lyrics_text_type INTEGER NOT NULL DEFAULT 0");
            }
        };
        Migration migration21To22 = new Migration(21, 22) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // The four fix_* columns are nullable and start as NULL.
                SqlUtil.execAll(database, "ALTER TABLE audio_info ADD COLUMN fix_song_cover TEXT", "ALTER TABLE audio_info ADD COLUMN fix_artist TEXT", "ALTER TABLE audio_info ADD COLUMN fix_album TEXT", "ALTER TABLE audio_info ADD COLUMN fix_song_name TEXT");
                // Both match-type columns are nullable with no default, so existing rows hold
                // NULL.
                database.execSQL("ALTER TABLE audio_info ADD COLUMN fix_match_type INTEGER");
                database.execSQL("ALTER TABLE fix_audio_info ADD COLUMN match_type INTEGER");
            }
        };
        Migration migration22To23 = new Migration(22, 23) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // fix_id is nullable in both tables at this version; the next step but one depends
                // on handling those NULLs.
                database.execSQL("ALTER TABLE audio_info ADD COLUMN fix_id INTEGER");
                database.execSQL("ALTER TABLE fix_audio_info ADD COLUMN fix_id INTEGER");
            }
        };
        Migration migration23To24 = new Migration(23, 24) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // md5 is NOT NULL, so the default '' fills every existing audio row.
                // is_load_detail is reset to 0 for all rows again. Existing playlists get
                // sync_status 0.
                SqlUtil.execAll(database, "ALTER TABLE audio_info ADD COLUMN has_embedded_cover INTEGER NOT NULL DEFAULT 0", "ALTER TABLE audio_info ADD COLUMN md5 TEXT NOT NULL DEFAULT ''", "UPDATE audio_info SET is_load_detail = 0", "ALTER TABLE video_play_list ADD COLUMN sync_status INTEGER NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE video_play_list ADD COLUMN server_id TEXT NOT NULL DEFAULT ''");
                // Every existing playlist-to-video link starts with sync_status 0.
                database.execSQL("ALTER TABLE playlist_video_cross_ref ADD COLUMN sync_status INTEGER NOT NULL DEFAULT 0");
                // All four columns are NOT NULL with no defaults, so every insert into
                // sync_audio_info must supply each one.
                database.execSQL("CREATE TABLE IF NOT EXISTS `sync_audio_info` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `singer` TEXT NOT NULL, `md5` TEXT NOT NULL, PRIMARY KEY(`id`))");
            }
        };
        Migration migration24To25 = new Migration(24, 25) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // fix_audio_info is rebuilt under a temporary name because the original name is
                // still taken until the DROP. The new key is (audio_id, fix_id) with fix_id NOT
                // NULL, so COALESCE maps a NULL fix_id to -1. For example, (a1, NULL) becomes (a1,
                // -1). md5 and filename are left out of the copy, so they start as '' and NULL.
                SqlUtil.execAll(database, "CREATE TABLE IF NOT EXISTS `fix_audio_info_copy` (`audio_id` TEXT NOT NULL, `song_name` TEXT , `singer_name` TEXT,`song_cover` TEXT,`duration` INTEGER,`tag` TEXT,`album_name` TEXT,`album_cover` TEXT,`language` TEXT,`issued_time` TEXT,`lyrics` TEXT,`score` FLOAT, `match_type` INTEGER, `fix_id` INTEGER NOT NULL, `md5` TEXT NOT NULL DEFAULT '', `filename` TEXT, PRIMARY KEY(`audio_id`, `fix_id`))", "INSERT INTO fix_audio_info_copy(audio_id, song_name, singer_name, song_cover, duration, tag, album_name, album_cover, language, issued_time, lyrics, score, match_type, fix_id)SELECT audio_id, song_name, singer_name, song_cover, duration, tag, album_name, album_cover, language, issued_time, lyrics, score, match_type, COALESCE(fix_id, -1) FROM fix_audio_info", "DROP TABLE fix_audio_info", "ALTER TABLE fix_audio_info_copy RENAME TO fix_audio_info");
                // Fills the two new columns from the audio row with the same id. For fix row a1
                // whose audio row has md5 x and title t, the result is md5 x and filename t. With
                // no matching audio row, COALESCE keeps md5 at '' to satisfy NOT NULL, and
                // filename stays NULL.
                database.execSQL("UPDATE fix_audio_info SET md5 = COALESCE((SELECT md5 FROM audio_info WHERE audio_info.id = fix_audio_info.audio_id), ''), filename = (SELECT title FROM audio_info WHERE audio_info.id = fix_audio_info.audio_id)");
            }
        };
        Migration migration25To26 = new Migration(25, 26) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Holds the same per-audio lyrics fields as lyrics_info, including the offset and
                // the three status and type columns with default 0. It omits lyrics_type and
                // fix_lyrics_path.
                database.execSQL("CREATE TABLE IF NOT EXISTS `online_audio_lyrics_info` (`audio_id` TEXT NOT NULL, `lyrics_path` TEXT NOT NULL,lrc_offset INTEGER NOT NULL DEFAULT 0,`musix_search_lyrics_status` INTEGER NOT NULL DEFAULT 0,`search_lyrics_status` INTEGER NOT NULL DEFAULT 0, `lyrics_text_type` INTEGER NOT NULL DEFAULT 0,PRIMARY KEY(`audio_id`))");
            }
        };
        Migration migration26To27 = new Migration(26, 27) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Existing video rows get an empty md5 string, matching how audio_info was
                // extended at version 24.
                database.execSQL("ALTER TABLE video_info ADD COLUMN md5 TEXT NOT NULL DEFAULT ''");
                // SQLite reads the type name Integer case-insensitively as integer affinity;
                // existing rows get 0.
                database.execSQL("ALTER TABLE video_info ADD COLUMN hide_status Integer NOT NULL DEFAULT 0");
            }
        };
        Migration migration27To28 = new Migration(27, 28) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Nullable, so every existing audio row starts with NULL.
                database.execSQL("ALTER TABLE audio_info ADD COLUMN clarify_song_cover TEXT");
            }
        };
        Migration migration28To29 = new Migration(28, 29) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Every existing lyrics row starts with folder_lyrics_status 0.
                database.execSQL("ALTER TABLE lyrics_info ADD COLUMN folder_lyrics_status INTEGER NOT NULL DEFAULT 0");
            }
        };
        // The file name fixes which on-disk database is opened, so changing it would start an
        // empty database and leave the old data behind. The application context must be available
        // when this class is first loaded, because the builder is created during class
        // initialization.
        RoomDatabase.Builder builder = Room.databaseBuilder(AppContext.getAppContext(), MediaDatabase.class, "media_data_database");
        // Room keys each migration by its start and end version, so the order of these calls does
        // not matter. A new schema version needs a new Migration(29, 30) registered here and a
        // raised declared version. Without a continuous path from the version on disk, Room
        // refuses to open the database.
        builder.addMigrations(migration1To2);
        builder.addMigrations(migration2To3);
        builder.addMigrations(migration3To4);
        builder.addMigrations(migration4To5);
        builder.addMigrations(migration5To6);
        builder.addMigrations(migration6To7);
        builder.addMigrations(migration7To8);
        builder.addMigrations(migration8To9);
        builder.addMigrations(migration9To10);
        builder.addMigrations(migration10To11);
        builder.addMigrations(migration11To12);
        builder.addMigrations(migration12To13);
        builder.addMigrations(migration13To14);
        builder.addMigrations(migration14To15);
        builder.addMigrations(migration15To16);
        builder.addMigrations(migration16To17);
        builder.addMigrations(migration17To18);
        builder.addMigrations(migration18To19);
        builder.addMigrations(migration19To20);
        builder.addMigrations(migration20To21);
        builder.addMigrations(migration21To22);
        builder.addMigrations(migration22To23);
        builder.addMigrations(migration23To24);
        builder.addMigrations(migration24To25);
        builder.addMigrations(migration25To26);
        builder.addMigrations(migration26To27);
        builder.addMigrations(migration27To28);
        builder.addMigrations(migration28To29);
        // The builder is used as a raw type, so build() is typed as RoomDatabase and needs this
        // cast. Room does not open the file or run the migrations here; that happens on first
        // access.
        instance = (MediaDatabase) builder.build();
    }
}
