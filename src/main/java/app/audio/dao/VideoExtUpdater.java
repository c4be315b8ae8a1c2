/*
 * Supplies Room with a reusable UPDATE writing the ext column of one video_info row; ext binds
 * first and the id second.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class VideoExtUpdater extends androidx.room.SharedSQLiteStatement {
    public VideoExtUpdater(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "UPDATE video_info SET ext = ? WHERE id = ?";
    }
}
