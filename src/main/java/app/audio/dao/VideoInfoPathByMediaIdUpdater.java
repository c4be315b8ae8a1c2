/*
 * Holds a reusable Room statement that rewrites path, title and parent_folder, bound at 1 to 3, on
 * video_info rows whose media_id equals argument 4.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class VideoInfoPathByMediaIdUpdater extends androidx.room.SharedSQLiteStatement {
    public VideoInfoPathByMediaIdUpdater(MediaDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public String createQuery() {
        return "UPDATE video_info SET path = ?, title = ?, parent_folder = ?  WHERE media_id = ?";
    }
}
