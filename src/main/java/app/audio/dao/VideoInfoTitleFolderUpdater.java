/*
 * Holds a reusable Room statement that sets path and media_id on video_info rows matched by
 * lowercased title and parent_folder. Only the columns are lowered, so arguments 3 and 4 must
 * already be lowercase.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class VideoInfoTitleFolderUpdater extends androidx.room.SharedSQLiteStatement {
    public VideoInfoTitleFolderUpdater(MediaDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public String createQuery() {
        return "UPDATE video_info SET path = ?, media_id = ? WHERE LOWER(title) = ? and LOWER(parent_folder) = ?";
    }
}
