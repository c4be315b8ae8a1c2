package app.dao;

import androidx.annotation.NonNull;

import com.raldanor.musicplayer.db.BaseDatabase;

import app.database.entity.RoomMusicPlayHistory;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * INSERT OR REPLACE: a conflicting row is overwritten whole. play_count is stored exactly as
 * given, not added to the old value.
 */
public final class RoomMusicPlayHistoryInserter extends EntityInsertionAdapter {
    public RoomMusicPlayHistoryInserter(BaseDatabase db) {
        super(db);
    }

    @Override
    @NonNull
    public final String b() {
        return "INSERT OR REPLACE INTO `room_music_play_history` (`music_id`,`room_id`,`play_time`,`play_count`) VALUES (?,?,?,?)";
    }

    @Override
    public final void d(@NonNull SupportSQLiteStatement stmt, @NonNull Object value) {
        RoomMusicPlayHistory entity = (RoomMusicPlayHistory) value;
        // music_id and room_id bind SQL NULL when absent.
        String musicId = entity.musicId;
        if (musicId == null) {
            stmt.x0(1);
        } else {
            stmt.b0(1, musicId);
        }

        String roomId = entity.roomId;
        if (roomId == null) {
            stmt.x0(2);
        } else {
            stmt.b0(2, roomId);
        }

        // play_time and play_count bind as integers at 3 and 4.
        stmt.j0(3, entity.playTime);
        stmt.j0(4, entity.playCount);
    }
}
