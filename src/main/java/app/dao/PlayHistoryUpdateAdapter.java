/*
 * Supplies Room with the update SQL for play_history_info and binds one PlayHistoryInfo into its
 * eight parameters: seven SET values in column order, then the id again for WHERE.
 */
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
    public final String createQuery() {
        // UPDATE OR REPLACE removes any other row whose unique key would clash with the new values
        // instead of aborting the update.
        return "UPDATE OR REPLACE `play_history_info` SET `id` = ?,`audio_id` = ?,`play_duration` = ?,`play_date` = ?,`play_count` = ?,`delete_state` = ?,`artist` = ? WHERE `id` = ?";
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement db, @NonNull final Object obj) {
        final PlayHistoryInfo history = (PlayHistoryInfo) obj;
        final String id = history.id;
        if (id == null) {
            db.bindNull(1);
        } else {
            db.bindString(1, id);
        }
        final String audioId = history.audioId;
        if (audioId == null) {
            db.bindNull(2);
        } else {
            db.bindString(2, audioId);
        }
        db.bindLong(3, history.playDuration);
        db.bindLong(4, history.playDate);
        db.bindLong(5, history.playCount);
        db.bindLong(6, history.deleteState);
        final String artist = history.artist;
        if (artist == null) {
            db.bindNull(7);
        } else {
            db.bindString(7, artist);
        }
        // Slot 8 is the WHERE id; it reads the same history.id as slot 1, so the update finds the
        // row by its id and rewrites id with the same value. A null id gives WHERE id = NULL,
        // which matches no row.
        final String id2 = history.id;
        if (id2 == null) {
            db.bindNull(8);
        } else {
            db.bindString(8, id2);
        }
    }
}
