package app.dao;

import androidx.annotation.NonNull;

import com.raldanor.musicplayer.db.BaseDatabase;

import app.database.entity.MusicFileInfo;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * INSERT OR REPLACE: on a key conflict the old row is replaced as a whole. Stored user_title,
 * user_artist, user_album and user_cover become whatever this entity carries, null included.
 */
public final class VideoConvertInfoInserter extends EntityInsertionAdapter {
    public VideoConvertInfoInserter(BaseDatabase db) {
        super(db);
    }

    @Override
    @NonNull
    public final String b() {
        return "INSERT OR REPLACE INTO `video_convert_info` (`id`,`path`,`title`,`artist`,`album`,`width`,`height`,`duration`,`user_title`,`user_artist`,`user_album`,`user_cover`,`md5`,`insert_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void d(@NonNull SupportSQLiteStatement stmt, @NonNull Object value) {
        MusicFileInfo entity = (MusicFileInfo) value;
        String id = entity.id;
        // Each nullable text field binds SQL NULL when absent.
        if (id == null) {
            stmt.x0(1);
        } else {
            stmt.b0(1, id);
        }

        String path = entity.path;
        if (path == null) {
            stmt.x0(2);
        } else {
            stmt.b0(2, path);
        }

        String title = entity.title;
        if (title == null) {
            stmt.x0(3);
        } else {
            stmt.b0(3, title);
        }

        String artist = entity.artist;
        if (artist == null) {
            stmt.x0(4);
        } else {
            stmt.b0(4, artist);
        }

        String album = entity.album;
        if (album == null) {
            stmt.x0(5);
        } else {
            stmt.b0(5, album);
        }

        // Numeric fields are bound as integers with no null handling.
        stmt.j0(6, entity.trackNumber);
        stmt.j0(7, entity.bitrate);
        stmt.j0(8, entity.modifyTime);

        String userTitle = entity.userTitle;
        if (userTitle == null) {
            stmt.x0(9);
        } else {
            stmt.b0(9, userTitle);
        }

        String userArtist = entity.userArtist;
        if (userArtist == null) {
            stmt.x0(10);
        } else {
            stmt.b0(10, userArtist);
        }

        String userAlbum = entity.userAlbum;
        if (userAlbum == null) {
            stmt.x0(11);
        } else {
            stmt.b0(11, userAlbum);
        }

        String userCover = entity.userCover;
        if (userCover == null) {
            stmt.x0(12);
        } else {
            stmt.b0(12, userCover);
        }

        String md5 = entity.md5;
        if (md5 == null) {
            stmt.x0(13);
        } else {
            stmt.b0(13, md5);
        }

        stmt.j0(14, entity.fileSize);
    }
}
