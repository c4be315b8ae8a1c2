/*
 * Shared statement that deletes all rows of playlist_video_cross_ref in one go, across every
 * playlist, with nothing to bind before it runs.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PlaylistVideoCrossRefClear extends SharedSQLiteStatement {
    public PlaylistVideoCrossRefClear(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM playlist_video_cross_ref";
    }
}
