/*
 * Supplies Room with a reusable, parameterless statement that deletes every row of
 * video_collection_info; VideoCollectionDaoImpl.reset runs it.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class VideoCollectionClearer extends androidx.room.SharedSQLiteStatement {
    public VideoCollectionClearer(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "Delete FROM video_collection_info";
    }
}
