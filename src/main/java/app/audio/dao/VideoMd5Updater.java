/*
 * Supplies Room with a reusable UPDATE setting md5 by path rather than id, so every video_info row
 * sharing that path gets the value; md5 binds first, path second.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class VideoMd5Updater extends androidx.room.SharedSQLiteStatement {
    public VideoMd5Updater(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "UPDATE video_info SET md5 = ? WHERE path = ?";
    }
}
