/*
 * Supplies Room with a reusable statement writing one bound value into no_meida; with no WHERE
 * clause it changes every video_info row.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class VideoNoMediaUpdater extends androidx.room.SharedSQLiteStatement {
    public VideoNoMediaUpdater(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "UPDATE video_info SET no_meida = ?";
    }
}
