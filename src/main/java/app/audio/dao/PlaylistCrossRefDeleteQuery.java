/*
 * Shared statement that deletes every playlist_video_cross_ref row for one playlist, whatever its
 * sync_status. Bind the playlistId at index 1.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class PlaylistCrossRefDeleteQuery extends androidx.room.SharedSQLiteStatement {
    public PlaylistCrossRefDeleteQuery(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM playlist_video_cross_ref WHERE playlistId = ?";
    }
}
