package app.dao;

import androidx.annotation.NonNull;

import com.raldanor.musicplayer.db.BaseDatabase;
import app.database.entity.PlayHistoryInfo;

public final class PlayHistoryUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public PlayHistoryUpdateAdapter(final BaseDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    @NonNull
    public final String b() {
        // OR REPLACE makes SQLite delete other rows that would clash on a unique key instead of
        // failing the update.
        return "UPDATE OR REPLACE `play_history_info` SET `id` = ?,`audio_id` = ?,`play_duration` = ?,`play_date` = ?,`play_count` = ?,`delete_state` = ?,`artist` = ? WHERE `id` = ?";
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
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
        // The eighth placeholder is the WHERE id. It is filled from the same id as the first, so
        // the row keeps its id, and a null id matches no row.
        final String id2 = history.id;
        if (id2 == null) {
            db.x0(8);
        } else {
            db.b0(8, id2);
        }
    }
}
