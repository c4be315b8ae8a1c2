/*
 * Room update adapter that rewrites the columns of the video_bookmark_info row whose id equals the
 * entity's id. UPDATE OR ABORT makes a constraint violation abort this statement and back out its
 * changes.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import com.raldanor.ta.database.entity.video.VideoBookmarkInfo;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class VideoBookmarkUpdateStatement extends EntityDeletionOrUpdateAdapter {
    public VideoBookmarkUpdateStatement(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "UPDATE OR ABORT `video_bookmark_info` SET `id` = ?,`video_id` = ?,`bookmark_name` = ?,`video_position` = ?,`c_time` = ?,`u_time` = ?,`is_enable` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(@NonNull SupportSQLiteStatement sqlStatement, @NonNull Object obj) {
        VideoBookmarkInfo videoBookmarkEntity = (VideoBookmarkInfo) obj;
        // Calling getClass() on a null entity throws NullPointerException here, before anything is
        // bound.
        videoBookmarkEntity.getClass();
        sqlStatement.bindString(1, videoBookmarkEntity.getId());
        sqlStatement.bindString(2, videoBookmarkEntity.getVideoId());
        sqlStatement.bindString(3, videoBookmarkEntity.getName());
        sqlStatement.bindLong(4, videoBookmarkEntity.getPosition());
        sqlStatement.bindLong(5, videoBookmarkEntity.getCTime());
        sqlStatement.bindLong(6, videoBookmarkEntity.getUTime());
        // The boolean is stored as an integer: isEnable() true binds 1L and false binds 0L.
        sqlStatement.bindLong(7, videoBookmarkEntity.isEnable() ? 1L : 0L);
        // Index 8 fills the WHERE clause with the same id bound at index 1, so the id column keeps
        // its value and only the other six columns can change.
        sqlStatement.bindString(8, videoBookmarkEntity.getId());
    }
}
