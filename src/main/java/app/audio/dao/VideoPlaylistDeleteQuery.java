/*
 * Shared statement that deletes the video_play_list rows whose id equals the value bound at index
 * 1. An id with no match deletes nothing.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class VideoPlaylistDeleteQuery extends androidx.room.SharedSQLiteStatement {
    public VideoPlaylistDeleteQuery(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM video_play_list WHERE id = ?";
    }
}
