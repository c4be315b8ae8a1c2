/*
 * Implements VideoBookmarkDao for a given MediaDatabase, building the bookmark insert adapter, the
 * delete and update adapters, and the delete-by-video statement against that database.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class VideoBookmarkDaoBundle implements VideoBookmarkDao {
    public VideoBookmarkDaoBundle(@NonNull MediaDatabase mediaDatabase) {
        new VideoBookmarkInsertAdapter(mediaDatabase);
        new VideoBookmarkDeleteStatement(mediaDatabase);
        new VideoBookmarkUpdateStatement(mediaDatabase);
        new VideoBookmarkDeleteByVideo(mediaDatabase);
    }
}
