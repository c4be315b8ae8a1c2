/*
 * Provides Room's SQL and bindings to write a MusicFileInfo into video_convert_info as fourteen
 * columns.
 */
package app.dao;

import androidx.annotation.NonNull;

import com.raldanor.musicplayer.db.BaseDatabase;

import app.database.entity.MusicFileInfo;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class VideoConvertInfoInserter extends EntityInsertionAdapter {
    public VideoConvertInfoInserter(BaseDatabase db) {
        super(db);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // OR REPLACE: on a constraint conflict the old row is deleted and this one is written in
        // full, so every column, user edits included, takes the entity's current values.
        return "INSERT OR REPLACE INTO `video_convert_info` (`id`,`path`,`title`,`artist`,`album`,`width`,`height`,`duration`,`user_title`,`user_artist`,`user_album`,`user_cover`,`md5`,`insert_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(@NonNull SupportSQLiteStatement stmt, @NonNull Object value) {
        // Room calls this once per entity, and any value that is not a MusicFileInfo throws
        // ClassCastException. Binding positions 1 to 14 must follow the column list in
        // createQuery(), and text fields bind SQL NULL when null.
        MusicFileInfo entity = (MusicFileInfo) value;
        String id = entity.id;
        if (id == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, id);
        }

        String path = entity.path;
        if (path == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, path);
        }

        String title = entity.title;
        if (title == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, title);
        }

        String artist = entity.artist;
        if (artist == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, artist);
        }

        String album = entity.album;
        if (album == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, album);
        }

        stmt.bindLong(6, entity.trackNumber);
        stmt.bindLong(7, entity.bitrate);
        stmt.bindLong(8, entity.modifyTime);

        // Positions 9 to 12 hold the user-edited title, artist, album and cover, the same four
        // columns that VideoConvertInfoUpdater sets.
        String userTitle = entity.userTitle;
        if (userTitle == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, userTitle);
        }

        String userArtist = entity.userArtist;
        if (userArtist == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, userArtist);
        }

        String userAlbum = entity.userAlbum;
        if (userAlbum == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, userAlbum);
        }

        String userCover = entity.userCover;
        if (userCover == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindString(12, userCover);
        }

        // md5 binds as text at position 13 and may be NULL.
        String md5 = entity.md5;
        if (md5 == null) {
            stmt.bindNull(13);
        } else {
            stmt.bindString(13, md5);
        }

        stmt.bindLong(14, entity.fileSize);
    }
}
