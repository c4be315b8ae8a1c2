/*
 * Tells Room how to insert VideoCollectionInfo rows into video_collection_info: the SQL names both
 * columns, and bind fills them from one model object.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import androidx.room.EntityInsertionAdapter;

import com.raldanor.ta.database.MediaDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;
import com.raldanor.ta.database.entity.video.VideoCollectionInfo;

public final class VideoCollectionInsertAdapter extends EntityInsertionAdapter {
    public VideoCollectionInsertAdapter(MediaDatabase database) {
        super(database);
    }

    /**
     * INSERT OR REPLACE means a row that conflicts on a unique key is replaced rather than raising
     * an error.
     */
    @Override @NonNull public final String createQuery() {
        return "INSERT OR REPLACE INTO `video_collection_info` (`videoId`,`collection_time`) "
                        + "VALUES (?,?)";
    }

    /**
     * other must be a VideoCollectionInfo, or the cast throws. The indices follow the column list: 1
     * is videoId and 2 is collection_time.
     */
    @Override public final void bind(@NonNull SupportSQLiteStatement statement, @NonNull Object other) {
        final var model = (VideoCollectionInfo) other;
        final String str = model.videoId;
        int index = 1;
        // A null videoId binds SQL NULL instead of passing null to bindString.
        if (str == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, str);
        }

        index = 2;
        final long num = model.collectionTime;
        statement.bindLong(index, num);
    }
}
