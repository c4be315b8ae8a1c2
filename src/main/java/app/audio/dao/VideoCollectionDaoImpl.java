/*
 * Implements the video collection read and wipe over Room. getItems maps every
 * video_collection_info row to a VideoCollectionInfo, and reset runs the shared delete-all
 * statement inside a transaction. Both methods first assert that no suspending transaction is
 * open, and both release what they acquire in finally blocks.
 */
package app.audio.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.entity.video.VideoCollectionInfo;
import com.raldanor.ta.database.MediaDatabase;

import java.util.ArrayList;

public final class VideoCollectionDaoImpl implements VideoCollectionDao {
    /**
     * Shared compiled statement; reset acquires it and must release it after each use.
     */
    public final VideoCollectionClearer __preparedStmtOfDelVideoCollection;
    public final androidx.room.RoomDatabase __db;

    public VideoCollectionDaoImpl(@NonNull final MediaDatabase database) {
        super();
        this.__db = database;
        new VideoCollectionInsertAdapter(database);
        new VideoCollectionDeleter(database);
        this.__preparedStmtOfDelVideoCollection = new VideoCollectionClearer(database);
    }

    @Override
    public final ArrayList getItems() {
        // No ORDER BY, so rows come back in whatever order SQLite returns them.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM video_collection_info", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.__db, query, false, null);
        try {
            int videoIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
            int collectionTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "collection_time");
            // Sized to the row count so the list does not grow during the loop.
            ArrayList<VideoCollectionInfo> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String videoId = cursor.isNull(videoIdIndex) ? null : cursor.getString(videoIdIndex);
                // A NULL collection_time reads as 0.
                long collectionTime = cursor.getLong(collectionTimeIndex);
                list.add(new VideoCollectionInfo(videoId, collectionTime));
            }

            return list;
        } finally {
            // Runs even on an exception, so the cursor and pooled query are always freed.
            cursor.close();
            query.release();
        }
    }

    @Override
    public final void reset() {
        this.__db.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement statement = this.__preparedStmtOfDelVideoCollection.acquire();
        try {
            // The delete runs in its own transaction; if it throws, setTransactionSuccessful is
            // skipped and endTransaction rolls it back.
            this.__db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                // endTransaction commits only when the transaction was marked successful.
                this.__db.endTransaction();
            }
        } finally {
            // Releasing lets the next reset reuse the same compiled statement.
            this.__preparedStmtOfDelVideoCollection.release(statement);
        }
    }
}
