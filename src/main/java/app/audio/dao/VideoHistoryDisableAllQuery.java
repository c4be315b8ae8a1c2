/*
 * Shared statement that sets is_enable to 0 on every video_history_info row. The rows are kept but
 * all marked disabled, and there are no parameters to bind.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class VideoHistoryDisableAllQuery extends androidx.room.SharedSQLiteStatement {
    public VideoHistoryDisableAllQuery(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "UPDATE video_history_info SET is_enable = 0";
    }
}
