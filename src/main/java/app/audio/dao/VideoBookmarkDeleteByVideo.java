/*
 * Shared statement that deletes every video_bookmark_info row of one video_id, bound at index 1,
 * so it can remove several bookmarks where the delete adapter removes one row by id.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import androidx.room.SharedSQLiteStatement;

public final class VideoBookmarkDeleteByVideo extends SharedSQLiteStatement {
    public VideoBookmarkDeleteByVideo(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM video_bookmark_info WHERE video_id = ?";
    }
}
