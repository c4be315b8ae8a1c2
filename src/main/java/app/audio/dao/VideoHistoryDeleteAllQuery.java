/*
 * Shared statement that deletes every row of video_history_info. SQLite identifiers ignore case,
 * so the upper-case table name reaches the same table.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class VideoHistoryDeleteAllQuery extends androidx.room.SharedSQLiteStatement {
    public VideoHistoryDeleteAllQuery(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM VIDEO_HISTORY_INFO";
    }
}
