/*
 * Defines the Room database that holds video and audio library records, playlists, play history,
 * bookmarks, lyrics and ignored paths, and opens it once as a shared instance. The @Database
 * annotation sets the entity set and schema version 18, and the abstract class exposes DAO getters
 * that Room implements. The companion object holds a chain of Migration objects, each moving the
 * schema up exactly one version. All of them are registered with the builder, so a file at any
 * version from 1 to 17 is upgraded step by step to 18. Each migration runs raw SQL, so its column
 * names, types and nullability must match what the entity classes declare.
 */
package com.raldanor.md.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.raldanor.md.database.entity.IgnorePath
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.md.database.entity.PlaylistCrossRef
import com.raldanor.md.database.entity.PlaylistHistoryInfo
import com.raldanor.md.database.entity.audio.AudioCompleteHistoryInfo
import com.raldanor.md.database.entity.audio.AudioHistoryInfo
import com.raldanor.ta.database.entity.audio.AudioInfo
import com.raldanor.md.database.entity.audio.AudioLyricsInfo
import com.raldanor.md.database.entity.audio.AudioWeekCompleteHistoryInfo
import com.raldanor.md.database.entity.audio.FixAudioInfo
import com.raldanor.md.database.entity.audio.Mp3ConvertInfo
import com.raldanor.md.database.entity.video.VideoBookmarkInfo
import com.raldanor.md.database.entity.video.VideoCollectionInfo
import com.raldanor.md.database.entity.video.VideoHistoryInfo
import com.raldanor.md.database.entity.video.VideoInfo

import app.audio.dao.AudioInfoDao
import hc.AudioLyricsInfoDao
import hc.CollectionVideoInfoDao
import hc.FixAudioInfoDao
import hc.HistoryAudioInfoDao
import hc.HistoryVideoInfoDao
import app.audio.dao.IgnorePathDao
import hc.Mp3ConvertInfoDao
import app.audio.dao.PlaylistHistoryDao
import hc.VideoBookmarkDao
import app.audio.dao.VideoInfoDao
import hc.VideoPlaylistDao

import app.context.AppContext as AppContextHolder

/**
 * Every class listed becomes a table Room knows about; after migrations run, Room compares the
 * resulting schema with these entities and fails if they differ. Raising version to 19 needs a
 * Migration(18, 19) registered on the builder below, or Room finds no upgrade path from 18.
 */
@Database(
    entities = [
        VideoInfo::class,
        VideoHistoryInfo::class,
        VideoCollectionInfo::class,
        Playlist::class,
        PlaylistCrossRef::class,
        AudioInfo::class,
        AudioHistoryInfo::class,
        Mp3ConvertInfo::class,
        IgnorePath::class,
        VideoBookmarkInfo::class,
        AudioLyricsInfo::class,
        FixAudioInfo::class,
        PlaylistHistoryInfo::class,
        AudioCompleteHistoryInfo::class,
        AudioWeekCompleteHistoryInfo::class,
    ],
    version = 18,
)
/**
 * Abstract so that Room can generate the concrete subclass; callers reach it through
 * databaseInstance.
 */
abstract class MediaDatabase : RoomDatabase() {
    /**
     * Room generates the body of this and every other abstract DAO getter in that subclass.
     */
    abstract fun videoInfoDao(): VideoInfoDao

    abstract fun historyVideoInfoDao(): HistoryVideoInfoDao

    abstract fun collectionVideoInfoDao(): CollectionVideoInfoDao

    abstract fun videoPlaylistDao(): VideoPlaylistDao

    abstract fun audioInfoDao(): AudioInfoDao

    abstract fun historyAudioInfoDao(): HistoryAudioInfoDao

    abstract fun mp3ConvertInfoDao(): Mp3ConvertInfoDao

    abstract fun ignorePathDao(): IgnorePathDao

    abstract fun videoBookmarkDao(): VideoBookmarkDao

    abstract fun audioLyricsInfoDao(): AudioLyricsInfoDao

    abstract fun fixAudioInfoDao(): FixAudioInfoDao

    abstract fun playlistHistoryDao(): PlaylistHistoryDao

    /**
     * The single instance is built when the companion is first initialized, using
     * AppContextHolder.context, so that context must already be set by then.
     */
    companion object {
        /**
         * Version 1 to 2 adds the playlist table and the join table that links playlists to
         * videos.
         */
        private val MIGRATION_1_2 =
            object : Migration(1, 2) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `video_play_list` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `cover` TEXT NOT NULL, `dateAdd` INTEGER NOT NULL, `sortType` INTEGER NOT NULL, `is_desc` INTEGER NOT NULL, `last_play_video_id` TEXT, PRIMARY KEY(`id`))",
                    )

                    // The composite primary key lets a video appear at most once per playlist, and
                    // both foreign keys cascade, so deleting a playlist or a video_info row
                    // removes its links.
                    database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `playlist_video_cross_ref` (`playlistId` TEXT NOT NULL, `videoId` TEXT NOT NULL, `addDate` INTEGER NOT NULL, `playOrder` INTEGER NOT NULL, PRIMARY KEY(`playlistId`, `videoId`), FOREIGN KEY(`playlistId`) REFERENCES `video_play_list`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`videoId`) REFERENCES `video_info`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
                    )

                    // One index per foreign key column keeps lookups from either side and cascade
                    // deletes from scanning the whole join table.
                    database.execSQL(
                        "CREATE INDEX IF NOT EXISTS `index_playlist_video_cross_ref_playlistId` ON `playlist_video_cross_ref` (`playlistId`)",
                    )
                    database.execSQL(
                        "CREATE INDEX IF NOT EXISTS `index_playlist_video_cross_ref_videoId` ON `playlist_video_cross_ref` (`videoId`)",
                    )
                }
            }

        /**
         * Version 2 to 3 adds the audio tables and then rebuilds the playlist join table with a
         * different set of foreign keys.
         */
        private val MIGRATION_2_3 =
            object : Migration(2, 3) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `audio_info` (`id` TEXT NOT NULL, `duration_time` INTEGER NOT NULL, `parent_folder` TEXT, `date_modify` INTEGER NOT NULL, `size` INTEGER NOT NULL, `mime_type` TEXT, `is_external_sd` INTEGER NOT NULL, `is_new` INTEGER NOT NULL, `is_hidden` INTEGER NOT NULL, `artist` TEXT, `artist_id` INTEGER NOT NULL, `album` TEXT, `album_id` INTEGER NOT NULL, `path` TEXT, `title` TEXT, `media_id` TEXT, `ext` TEXT, PRIMARY KEY(`id`))",
                    )

                    database.execSQL(
                        "CREATE INDEX IF NOT EXISTS `index_audio_info_path` ON `audio_info` (`path`)",
                    )

                    database.execSQL(
                        "CREATE INDEX IF NOT EXISTS `index_audio_info_parent_folder` ON `audio_info` (`parent_folder`)",
                    )

                    database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `audio_folder_info` (`id` TEXT NOT NULL, `audio_count` INTEGER NOT NULL, `path` TEXT, PRIMARY KEY(`id`))",
                    )

                    // audio_history_info is keyed by audioId, so each audio has at most one
                    // history row.
                    database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `audio_history_info` (`audioId` TEXT NOT NULL, `play_time` INTEGER NOT NULL, PRIMARY KEY(`audioId`))",
                    )

                    // Keyed by audioId with a cascading foreign key to audio_info, so removing the
                    // audio also removes its conversion record.
                    database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `mp3_convert_info` (`videoId` TEXT NOT NULL, `audioId` TEXT NOT NULL, `addDate` INTEGER NOT NULL, PRIMARY KEY(`audioId`), FOREIGN KEY(`audioId`) REFERENCES `audio_info`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
                    )

                    // Nullable column with DEFAULT 0, so every existing playlist row reads 0
                    // rather than null after the upgrade.
                    database.execSQL(
                        "ALTER TABLE video_play_list ADD COLUMN  file_type INTEGER DEFAULT 0",
                    )
                    database.execSQL(
                        "ALTER TABLE video_play_list ADD COLUMN  description TEXT",
                    )
                    // SQLite's ALTER TABLE cannot drop a foreign key, so the table is renamed,
                    // recreated, refilled and the old copy dropped.
                    database.execSQL(
                        "ALTER TABLE playlist_video_cross_ref RENAME TO  `playlist_video_cross_ref_old`",
                    )

                    // Renaming a table keeps its indexes under the same names, so without these
                    // drops the CREATE INDEX IF NOT EXISTS statements below would find the names
                    // taken and skip the new table.
                    database.execSQL("DROP INDEX `index_playlist_video_cross_ref_playlistId`")
                    database.execSQL("DROP INDEX `index_playlist_video_cross_ref_videoId`")

                    // Only playlistId keeps a foreign key here, so deleting a video_info row no
                    // longer cascades into this table.
                    database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `playlist_video_cross_ref` (`playlistId` TEXT NOT NULL, `videoId` TEXT NOT NULL, `addDate` INTEGER NOT NULL, `playOrder` INTEGER NOT NULL, PRIMARY KEY(`playlistId`, `videoId`), FOREIGN KEY(`playlistId`) REFERENCES `video_play_list`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
                    )

                    database.execSQL(
                        "CREATE INDEX IF NOT EXISTS `index_playlist_video_cross_ref_playlistId` ON `playlist_video_cross_ref` (`playlistId`)",
                    )
                    database.execSQL(
                        "CREATE INDEX IF NOT EXISTS `index_playlist_video_cross_ref_videoId` ON `playlist_video_cross_ref` (`videoId`)",
                    )

                    // Column lists are spelled out on both sides so the copy does not depend on
                    // column order; every old row is carried over unchanged.
                    database.execSQL(
                        "INSERT INTO playlist_video_cross_ref (`playlistId`, `videoId`, `addDate`, `playOrder`) SELECT `playlistId`, `videoId`, `addDate`, `playOrder` FROM `playlist_video_cross_ref_old`",
                    )

                    database.execSQL("DROP TABLE `playlist_video_cross_ref_old`")
                }
            }
        /**
         * SQLite only accepts ADD COLUMN with NOT NULL when a default is given, so existing audio
         * and video rows get 0.
         */
        private val MIGRATION_3_4 =
            object : Migration(3, 4) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL(
                        "ALTER TABLE audio_info ADD COLUMN no_meida INTEGER NOT NULL DEFAULT 0",
                    )
                    database.execSQL(
                        "ALTER TABLE video_info ADD COLUMN no_meida INTEGER NOT NULL DEFAULT 0",
                    )
                }
            }
        /**
         * Nullable, so existing history rows read null for this column.
         */
        private val MIGRATION_4_5 =
            object : Migration(4, 5) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("ALTER TABLE video_history_info ADD COLUMN position_key_value TEXT")
                }
            }

        /**
         * Plain DROP TABLE without IF EXISTS throws if either table is absent, so both must exist
         * at version 5 for this step to succeed.
         */
        private val MIGRATION_5_6 =
            object : Migration(5, 6) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("DROP TABLE `audio_folder_info`")
                    database.execSQL("DROP TABLE `video_folder_info`")
                }
            }
        /**
         * path is the primary key, so each path can be stored once; a second insert of the same
         * path conflicts.
         */
        private val MIGRATION_6_7 =
            object : Migration(6, 7) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("CREATE TABLE IF NOT EXISTS `ignore_path` (`path` TEXT NOT NULL, `path_type` INTEGER NOT NULL, `add_date` INTEGER NOT NULL, PRIMARY KEY(`path`))")
                }
            }
        /**
         * Existing audio rows start with 0 in the new flag.
         */
        private val MIGRATION_7_8 =
            object : Migration(7, 8) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("ALTER TABLE audio_info ADD COLUMN is_load_detail INTEGER NOT NULL DEFAULT 0")
                }
            }
        /**
         * Version 8 to 9 adds an enable flag to history and an insert time to both media tables.
         */
        private val MIGRATION_8_9 =
            object : Migration(8, 9) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Read once, so every pre-existing video and audio row gets the same
                    // insert_time; the value is embedded as the column default in the schema.
                    val time = System.currentTimeMillis()
                    // Defaults to 1, so every history row that existed before the upgrade counts
                    // as enabled.
                    database.execSQL(
                        "ALTER TABLE video_history_info ADD COLUMN is_enable INTEGER NOT NULL DEFAULT 1",
                    )
                    database.execSQL("ALTER TABLE video_info ADD COLUMN insert_time INTEGER NOT NULL DEFAULT $time")
                    database.execSQL("ALTER TABLE audio_info ADD COLUMN insert_time INTEGER NOT NULL DEFAULT $time")
                }
            }
        /**
         * Sets is_new to 0 on every video row, whatever its previous value.
         */
        private val MIGRATION_9_10 =
            object : Migration(9, 10) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("UPDATE video_info SET is_new = 0")
                }
            }
        /**
         * All five columns are nullable with no default, so older history rows hold null in each.
         */
        private val MIGRATION_10_11 =
            object : Migration(10, 11) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("ALTER TABLE video_history_info ADD COLUMN subbtitle_background_color INTEGER")
                    database.execSQL("ALTER TABLE video_history_info ADD COLUMN subbtitle_text_alignment INTEGER")
                    database.execSQL("ALTER TABLE video_history_info ADD COLUMN subbtitle_text_position INTEGER")
                    database.execSQL("ALTER TABLE video_history_info ADD COLUMN subbtitle_bottom_factor REAL")
                    database.execSQL("ALTER TABLE video_history_info ADD COLUMN common_ext TEXT")
                }
            }
        /**
         * Version 11 to 12 adds the bookmark table; id is the key, so one video can have many
         * bookmarks.
         */
        private val MIGRATION_11_12 =
            object : Migration(11, 12) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `video_bookmark_info` (`id` TEXT NOT NULL, `video_id` TEXT NOT NULL, `bookmark_name` TEXT NOT NULL, `video_position` INTEGER NOT NULL, `c_time` INTEGER NOT NULL, `u_time` INTEGER NOT NULL, `is_enable` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                    )
                }
            }

        /**
         * Both new columns default to 0 for existing audio and history rows.
         */
        private val MIGRATION_12_13 =
            object : Migration(12, 13) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("ALTER TABLE audio_info ADD COLUMN song_status INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE audio_history_info ADD COLUMN play_count INTEGER NOT NULL DEFAULT 0")
                }
            }

        /**
         * Existing audio rows get 0 for the new time column.
         */
        private val MIGRATION_13_14 =
            object : Migration(13, 14) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("ALTER TABLE audio_info ADD COLUMN song_hide_time INTEGER NOT NULL DEFAULT 0")
                }
            }

        /**
         * Version 14 to 15 adds song_name, resets the detail flag and creates the lyrics table.
         */
        private val MIGRATION_14_15 =
            object : Migration(14, 15) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("ALTER TABLE audio_info ADD COLUMN song_name TEXT")
                    // Every audio row is set back to 0, the same value new rows got from the
                    // column default added in 7 to 8.
                    database.execSQL("UPDATE audio_info SET is_load_detail = 0")
                    // Keyed by audio_id, so each audio has at most one lyrics row.
                    database.execSQL("CREATE TABLE IF NOT EXISTS `lyrics_info` (`audio_id` TEXT NOT NULL, `lyrics_path` TEXT NOT NULL, `lyrics_type` INTEGER NOT NULL DEFAULT 0,"
                        + "PRIMARY KEY(`audio_id`))")
                }
            }

        /**
         * Four nullable text columns; existing rows read null in each.
         */
        private val MIGRATION_15_16 =
            object : Migration(15, 16) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("ALTER TABLE audio_info ADD COLUMN user_song_cover TEXT")
                    database.execSQL("ALTER TABLE audio_info ADD COLUMN user_artist TEXT")
                    database.execSQL("ALTER TABLE audio_info ADD COLUMN user_album TEXT")
                    database.execSQL("ALTER TABLE audio_info ADD COLUMN user_song_name TEXT")
                }
            }

        /**
         * Version 16 to 17 adds fix_audio_info, matching columns on audio_info, and a second
         * lyrics path.
         */
        private val MIGRATION_16_17 =
            object : Migration(16, 17) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Only audio_id is NOT NULL; FLOAT is accepted by SQLite and stored with REAL
                    // affinity.
                    database.execSQL("CREATE TABLE IF NOT EXISTS `fix_audio_info` (`audio_id` TEXT NOT NULL, `song_name` TEXT , `singer_name` TEXT,`song_cover` TEXT,`duration` INTEGER," +
                            "`tag` TEXT,`album_name` TEXT,`album_cover` TEXT,`language` TEXT,`issued_time` TEXT,`lyrics` TEXT,`score` FLOAT,PRIMARY KEY(`audio_id`))",)
                    database.execSQL("ALTER TABLE audio_info ADD COLUMN tag TEXT")
                    database.execSQL("ALTER TABLE audio_info ADD COLUMN album_cover TEXT")
                    database.execSQL("ALTER TABLE audio_info ADD COLUMN language TEXT")
                    database.execSQL("ALTER TABLE audio_info ADD COLUMN issued_time TEXT")
                    database.execSQL("ALTER TABLE audio_info ADD COLUMN score FLOAT")
                    // The only new NOT NULL column in this step, so it needs the default of 0 for
                    // existing rows.
                    database.execSQL("ALTER TABLE audio_info ADD COLUMN fix_song_status INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE lyrics_info ADD COLUMN fix_lyrics_path TEXT")
                }
            }

        /**
         * Version 17 to 18 adds playlist and completed-play history tables and a play count on
         * playlist links.
         */
        private val MIGRATION_17_18 =
            object : Migration(17, 18) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("CREATE TABLE IF NOT EXISTS `play_list_history_info` (`id` TEXT NOT NULL, `play_time` INTEGER NOT NULL , `play_count` INTEGER NOT NULL ," + "PRIMARY KEY(`id`))")
                    // Existing playlist links start with a play count of 0.
                    database.execSQL("ALTER TABLE playlist_video_cross_ref ADD COLUMN playCount INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("CREATE TABLE IF NOT EXISTS `audio_complete_history_info` (`audioId` TEXT NOT NULL, `play_time` INTEGER NOT NULL, `play_count` INTEGER NOT NULL ,PRIMARY KEY(`audioId`))")
                    // Keyed by key rather than audioId, so the same audio can have several rows in
                    // this table.
                    database.execSQL("CREATE TABLE IF NOT EXISTS `audio_week_complete_history_info` (`key` TEXT NOT NULL, `audioId` TEXT NOT NULL, `play_time` INTEGER NOT NULL, PRIMARY KEY(`key`))",)
                }
            }

        // Built after the migrations above so that they are initialized when passed to the builder
        @JvmField
        val databaseInstance: MediaDatabase =
            Room
                .databaseBuilder(
                    AppContextHolder.context,
                    MediaDatabase::class.java,
                    "media_data_database",
                ).addMigrations(MIGRATION_1_2)
                .addMigrations(MIGRATION_2_3)
                .addMigrations(MIGRATION_3_4)
                .addMigrations(MIGRATION_4_5)
                .addMigrations(MIGRATION_5_6)
                .addMigrations(MIGRATION_6_7)
                .addMigrations(MIGRATION_7_8)
                .addMigrations(MIGRATION_8_9)
                .addMigrations(MIGRATION_9_10)
                .addMigrations(MIGRATION_10_11)
                .addMigrations(MIGRATION_11_12)
                .addMigrations(MIGRATION_12_13)
                .addMigrations(MIGRATION_13_14)
                .addMigrations(MIGRATION_14_15)
                .addMigrations(MIGRATION_15_16)
                .addMigrations(MIGRATION_16_17)
                .addMigrations(MIGRATION_17_18)
                .build()
    }
}
