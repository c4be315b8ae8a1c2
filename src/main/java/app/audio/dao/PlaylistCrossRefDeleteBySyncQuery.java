/*
 * Shared statement that deletes one playlist's cross-reference rows, but only those with
 * sync_status 3. Bind the playlistId at index 1; rows with any other status stay.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class PlaylistCrossRefDeleteBySyncQuery extends androidx.room.SharedSQLiteStatement {
    public PlaylistCrossRefDeleteBySyncQuery(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM playlist_video_cross_ref WHERE playlistId = ? and sync_status = 3";
    }
}
