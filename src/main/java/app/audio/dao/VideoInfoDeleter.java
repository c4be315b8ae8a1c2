/*
 * Deletes one video_info row per VideoInfo passed to Room's delete adapter, matching id against
 * the value of getRealId.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import com.raldanor.ta.database.entity.video.VideoInfo;

public final class VideoInfoDeleter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public VideoInfoDeleter(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM `video_info` WHERE `id` = ?";
    }

    @Override
    public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object entity) {
        // getRealId is the same key the inserter writes into id; a null key binds NULL and matches
        // no row.
        String realId = ((VideoInfo) entity).getRealId();
        if(realId == null) {
            statement.bindNull(1);
        }
        else {
            statement.bindString(1, realId);
        }
    }
}
