/*
 * Supplies Room with the insert SQL for play_history_info and binds one PlayHistoryInfo into its
 * seven parameters, with each null string bound as SQL NULL.
 */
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
    public final String createQuery() {
        // OR REPLACE makes a row that clashes with an existing unique key replace that row instead
        // of failing the insert.
        return "INSERT OR REPLACE INTO `play_history_info` (`id`,`audio_id`,`play_duration`,`play_date`,`play_count`,`delete_state`,`artist`) VALUES (?,?,?,?,?,?,?)";
    }

    /**
     * Bind indexes are 1-based and follow the column order in createQuery(). Changing one side without the
     * other shifts values into the wrong columns.
     */
    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement db, @NonNull final Object obj) {
        // Room hands the entity over as Object; anything other than a PlayHistoryInfo fails here
        // with ClassCastException.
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
        // The four numeric fields are bound directly with bindLong, with no null branch.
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
    }
}
