/*
 * Supplies Room with a reusable DELETE statement that removes the video_convert_history row whose
 * id is bound at position 1.
 */
package app.dao;

import androidx.annotation.NonNull;

import com.raldanor.musicplayer.db.BaseDatabase;

import androidx.room.SharedSQLiteStatement;

public final class VideoConvertHistoryDeleter extends SharedSQLiteStatement {
    public VideoConvertHistoryDeleter(BaseDatabase db) {
        super(db);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM video_convert_history WHERE id=?";
    }
}
