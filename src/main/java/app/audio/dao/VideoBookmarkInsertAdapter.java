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
        ((VideoBookmarkInfo) obj).getClass();
        sqLiteStatement.bindNull(1);
        sqLiteStatement.bindNull(2);
        sqLiteStatement.bindNull(3);
        sqLiteStatement.bindLong(4, 0L);
        sqLiteStatement.bindLong(5, 0L);
        sqLiteStatement.bindLong(6, 0L);
        sqLiteStatement.bindLong(7, 0L);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // Seven placeholders in the order of the column list. OR REPLACE overwrites any row with a
        // clashing unique key.
        return "INSERT OR REPLACE INTO `video_bookmark_info` (`id`,`video_id`,`bookmark_name`,`video_position`,`c_time`,`u_time`,`is_enable`) VALUES (?,?,?,?,?,?,?)";
    }
}
