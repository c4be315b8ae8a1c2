/*
 * Supplies Room with the insert SQL and per-entity bindings that write a DBRoomInfo into room_info
 * as six columns.
 */
package app.dao;

import androidx.annotation.NonNull;

import com.raldanor.musicplayer.db.BaseDatabase;

import app.database.entity.DBRoomInfo;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class RoomInfoInserter extends EntityInsertionAdapter {
    public RoomInfoInserter(BaseDatabase db) {
        super(db);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // OR IGNORE: a row that hits a constraint conflict is skipped, and the stored row stays as
        // it was.
        return "INSERT OR IGNORE INTO `room_info` (`id`,`title`,`type`,`cover`,`naid`,`y_type`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final void bind(@NonNull SupportSQLiteStatement stmt, @NonNull Object value) {
        DBRoomInfo entity = (DBRoomInfo) value;
        // Text fields bind SQL NULL when absent. Positions follow the column list in createQuery().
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

        String type = entity.type;
        if (type == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, type);
        }

        String cover = entity.cover;
        if (cover == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, cover);
        }

        String naid = entity.naid;
        if (naid == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, naid);
        }

        stmt.bindLong(6, entity.yType);
    }
}
