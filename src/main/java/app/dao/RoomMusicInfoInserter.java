package app.dao;

import androidx.annotation.NonNull;

import com.raldanor.musicplayer.db.BaseDatabase;

import app.database.entity.RoomMusicInfo;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * INSERT OR IGNORE: re-inserting an existing room_music_info key keeps the old row. A changed
 * title, url or duration is not written.
 */
public final class RoomMusicInfoInserter extends EntityInsertionAdapter {
    public RoomMusicInfoInserter(BaseDatabase db) {
        super(db);
    }

    @Override
    @NonNull
    public final String b() {
        return "INSERT OR IGNORE INTO `room_music_info` (`id`,`title`,`artist`,`type`,`cover`,`url`,`duration`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final void d(@NonNull SupportSQLiteStatement stmt, @NonNull Object value) {
        RoomMusicInfo entity = (RoomMusicInfo) value;
        // Text fields bind SQL NULL when absent. Positions 1 to 7 follow the column list in b().
        String id = entity.id;
        if (id == null) {
            stmt.x0(1);
        } else {
            stmt.b0(1, id);
        }

        String title = entity.title;
        if (title == null) {
            stmt.x0(2);
        } else {
            stmt.b0(2, title);
        }

        String artist = entity.artist;
        if (artist == null) {
            stmt.x0(3);
        } else {
            stmt.b0(3, artist);
        }

        String type = entity.type;
        if (type == null) {
            stmt.x0(4);
        } else {
            stmt.b0(4, type);
        }

        String cover = entity.cover;
        if (cover == null) {
            stmt.x0(5);
        } else {
            stmt.b0(5, cover);
        }

        String url = entity.url;
        if (url == null) {
            stmt.x0(6);
        } else {
            stmt.b0(6, url);
        }

        // duration is the last placeholder, bound as an integer.
        stmt.j0(7, entity.duration);
    }
}
