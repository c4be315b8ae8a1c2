/*
 * Shared, reusable statement that sets duration_time on one audio_info row; bind the duration at
 * index 1 and the row id at index 2.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class AudioDurationUpdateQuery extends androidx.room.SharedSQLiteStatement {
    public AudioDurationUpdateQuery(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "UPDATE audio_info SET duration_time = ? WHERE id = ?";
    }
}
