/*
 * Binds a VideoBookmarkInfo into a seven-column INSERT OR REPLACE on video_bookmark_info. A row
 * that conflicts on a unique or primary key is replaced rather than causing a failure.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.entity.video.VideoBookmarkInfo;
import com.raldanor.ta.database.MediaDatabase;

public final class VideoBookmarkInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public VideoBookmarkInsertAdapter(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement sqLiteStatement, @NonNull Object obj) {
        VideoBookmarkInfo bookmark = (VideoBookmarkInfo) obj;
        // The three string fields are bound with no null check, so a null id, video id or name
        // makes bindString throw IllegalArgumentException.
        sqLiteStatement.bindString(1, bookmark.getId());
        sqLiteStatement.bindString(2, bookmark.getVideoId());
        sqLiteStatement.bindString(3, bookmark.getName());
        sqLiteStatement.bindLong(4, bookmark.getPosition());
        sqLiteStatement.bindLong(5, bookmark.getCTime());
        sqLiteStatement.bindLong(6, bookmark.getUTime());
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        sqLiteStatement.bindLong(7, bookmark.isEnable() ? 1L : 0L);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `video_bookmark_info` (`id`,`video_id`,`bookmark_name`,`video_position`,`c_time`,`u_time`,`is_enable`) VALUES (?,?,?,?,?,?,?)";
    }
}
