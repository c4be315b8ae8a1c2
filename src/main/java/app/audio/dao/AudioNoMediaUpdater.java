/*
 * Supplies Room with a reusable statement that writes one bound value into no_meida; lacking a
 * WHERE clause, it changes every audio_info row.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class AudioNoMediaUpdater extends androidx.room.SharedSQLiteStatement {
    public AudioNoMediaUpdater(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "UPDATE audio_info SET no_meida = ?";
    }
}
