/*
 * Gives Room the insert statement and bindings that write a RoomMusicInfo into room_music_info as
 * seven columns.
 */
package app.dao;

import androidx.annotation.NonNull;

import com.raldanor.musicplayer.db.BaseDatabase;

import app.database.entity.RoomMusicInfo;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class RoomMusicInfoInserter extends EntityInsertionAdapter {
    public RoomMusicInfoInserter(BaseDatabase db) {
        super(db);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // OR IGNORE keeps the existing row on a constraint conflict, so inserting a clashing track
        // leaves its stored title, url and other fields unchanged rather than refreshing them.
        return "INSERT OR IGNORE INTO `room_music_info` (`id`,`title`,`artist`,`type`,`cover`,`url`,`duration`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(@NonNull SupportSQLiteStatement stmt, @NonNull Object value) {
        RoomMusicInfo entity = (RoomMusicInfo) value;
        // Text fields bind SQL NULL when absent. Positions 1 to 7 follow the column list in createQuery().
        String id = entity.id;
        if (id == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, id);
        }

        String title = entity.title;
        if (title == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, title);
        }

        String artist = entity.artist;
        if (artist == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, artist);
        }

        String type = entity.type;
        if (type == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, type);
        }

        String cover = entity.cover;
        if (cover == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, cover);
        }

        String url = entity.url;
        if (url == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, url);
        }

        stmt.bindLong(7, entity.duration);
    }
}
