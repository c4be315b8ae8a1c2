/*
 * Provides Room's insert SQL and bindings for room_music_play_history rows, holding music and room
 * ids with a play time and count.
 */
package app.dao;

import androidx.annotation.NonNull;

import com.raldanor.musicplayer.db.BaseDatabase;

import app.database.entity.RoomMusicPlayHistory;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class RoomMusicPlayHistoryInserter extends EntityInsertionAdapter {
    public RoomMusicPlayHistoryInserter(BaseDatabase db) {
        super(db);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // OR REPLACE deletes any row that conflicts with the new one and writes the new values, so
        // a repeat insert overwrites play_time and play_count instead of adding to them.
        return "INSERT OR REPLACE INTO `room_music_play_history` (`music_id`,`room_id`,`play_time`,`play_count`) VALUES (?,?,?,?)";
    }

    @Override
    public final void bind(@NonNull SupportSQLiteStatement stmt, @NonNull Object value) {
        RoomMusicPlayHistory entity = (RoomMusicPlayHistory) value;
        // Ids bind SQL NULL when absent. play_time and play_count bind as integers at positions 3
        // and 4.
        String musicId = entity.musicId;
        if (musicId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, musicId);
        }

        String roomId = entity.roomId;
        if (roomId == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, roomId);
        }

        stmt.bindLong(3, entity.playTime);
        stmt.bindLong(4, entity.playCount);
    }
}
