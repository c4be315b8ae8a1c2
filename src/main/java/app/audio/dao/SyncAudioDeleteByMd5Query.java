/*
 * Shared statement that deletes the sync_audio_info rows whose md5 equals the value bound at index
 * 1. Binding NULL deletes nothing.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class SyncAudioDeleteByMd5Query extends androidx.room.SharedSQLiteStatement {
    public SyncAudioDeleteByMd5Query(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM sync_audio_info where md5 =?";
    }
}
