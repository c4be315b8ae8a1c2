/*
 * Shared statement that sets sync_status on every playlist_video_cross_ref row of one playlistId;
 * argument 1 is the status and argument 2 the playlist id.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PlaylistSyncStatusUpdate extends SharedSQLiteStatement {
    public PlaylistSyncStatusUpdate(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "UPDATE playlist_video_cross_ref SET sync_status = ? WHERE playlistId = ?";
    }
}
