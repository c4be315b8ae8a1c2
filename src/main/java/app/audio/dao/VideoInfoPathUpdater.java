/*
 * Holds a reusable Room statement that gives video_info rows found by the old path at argument 4 a
 * new path, title and parent_folder at 1 to 3.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class VideoInfoPathUpdater extends androidx.room.SharedSQLiteStatement {
    public VideoInfoPathUpdater(MediaDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public String createQuery() {
        return "UPDATE video_info SET path = ?, title = ?, parent_folder = ?  WHERE path = ?";
    }
}
