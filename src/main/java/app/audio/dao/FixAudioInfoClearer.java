/*
 * Supplies Room with a reusable, parameterless statement that deletes every row of fix_audio_info
 * in one execution.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class FixAudioInfoClearer extends androidx.room.SharedSQLiteStatement {
    public FixAudioInfoClearer(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM fix_audio_info";
    }
}
