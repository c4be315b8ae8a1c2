package app.dao;

import androidx.annotation.NonNull;

import com.raldanor.musicplayer.db.BaseDatabase;
import app.database.entity.PlayHistoryInfo;

public final class PlayHistoryInsertionAdapter extends androidx.room.EntityInsertionAdapter {
    public PlayHistoryInsertionAdapter(final BaseDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityInsertionAdapter
    @NonNull
    public final String b() {
        // OR REPLACE deletes any existing row that clashes on a unique key and inserts this one in
        // its place.
        return "INSERT OR REPLACE INTO `play_history_info` (`id`,`audio_id`,`play_duration`,`play_date`,`play_count`,`delete_state`,`artist`) VALUES (?,?,?,?,?,?,?)";
    }

    /**
     * Bind indexes are 1-based and follow the column order in b(). Changing one side without the
     * other shifts values into the wrong columns.
     */
    @Override // androidx.room.EntityInsertionAdapter
    public final void d(@NonNull final androidx.sqlite.db.SupportSQLiteStatement db, @NonNull final Object obj) {
        final PlayHistoryInfo history = (PlayHistoryInfo) obj;
        final String id = history.id;
        if (id == null) {
            db.x0(1);
        } else {
            db.b0(1, id);
        }
        final String audioId = history.audioId;
        if (audioId == null) {
            db.x0(2);
        } else {
            db.b0(2, audioId);
        }
        db.j0(3, history.playDuration);
        db.j0(4, history.playDate);
        db.j0(5, history.playCount);
        db.j0(6, history.deleteState);
        final String artist = history.artist;
        if (artist == null) {
            db.x0(7);
        } else {
            db.b0(7, artist);
        }
    }
}
