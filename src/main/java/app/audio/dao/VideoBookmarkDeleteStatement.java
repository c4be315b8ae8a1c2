/*
 * Room deletion adapter that removes one video_bookmark_info row per entity, matching on the id
 * column alone, so the other fields of the VideoBookmarkInfo passed in play no part in choosing
 * the row.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import com.raldanor.ta.database.entity.video.VideoBookmarkInfo;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class VideoBookmarkDeleteStatement extends EntityDeletionOrUpdateAdapter {
    public VideoBookmarkDeleteStatement(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // The single placeholder is the entity's id; an id with no stored row deletes nothing.
        return "DELETE FROM `video_bookmark_info` WHERE `id` = ?";
    }

    /**
     * The cast runs first, so a non-VideoBookmarkInfo argument throws ClassCastException before
     * anything is bound.
     */
    @Override
    public final void bind(@NonNull SupportSQLiteStatement sqlStatement, @NonNull Object obj) {
        sqlStatement.bindString(1, ((VideoBookmarkInfo) obj).getId());
    }
}
