/*
 * Supplies Room with a reusable DELETE statement that removes the video_convert_info row whose id
 * the caller binds at position 1.
 */
package app.dao;

import androidx.annotation.NonNull;

import com.raldanor.musicplayer.db.BaseDatabase;

import androidx.room.SharedSQLiteStatement;

public final class VideoConvertInfoDeleter extends SharedSQLiteStatement {
    public VideoConvertInfoDeleter(BaseDatabase db) {
        super(db);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM video_convert_info WHERE id=?";
    }
}
