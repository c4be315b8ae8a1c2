/*
 * Shared statement that removes every row of sync_audio_info. It takes no parameters and is reused
 * through acquire and release.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class SyncAudioDeleteAllQuery extends androidx.room.SharedSQLiteStatement {
    public SyncAudioDeleteAllQuery(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM sync_audio_info";
    }
}
