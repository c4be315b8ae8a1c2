/*
 * Shared statement that sets no_meida on every audio_info row in one folder. parent_folder is
 * compared after LOWER(), so a path bound at index 2 with any upper-case letter matches no row.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class AudioNoMediaUpdateQuery extends androidx.room.SharedSQLiteStatement {
    public AudioNoMediaUpdateQuery(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "UPDATE audio_info SET no_meida = ?  WHERE LOWER(parent_folder) = ?";
    }
}
