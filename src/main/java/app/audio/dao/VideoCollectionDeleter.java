/*
 * Deletes one video_collection_info row per VideoCollectionInfo passed to Room's delete adapter,
 * matching on videoId.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.entity.video.VideoCollectionInfo;
import com.raldanor.ta.database.MediaDatabase;

public final class VideoCollectionDeleter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public VideoCollectionDeleter(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM `video_collection_info` WHERE `videoId` = ?";
    }

    @Override
    public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object entity) {
        String videoId = ((VideoCollectionInfo) entity).videoId;
        // A null videoId binds NULL, and videoId = NULL is never true in SQL, so that entity
        // deletes nothing.
        if(videoId == null) {
            statement.bindNull(1);
        }
        else {
            statement.bindString(1, videoId);
        }
    }
}
