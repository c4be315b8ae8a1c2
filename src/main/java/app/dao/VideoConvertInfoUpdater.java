/*
 * Provides a reusable UPDATE that sets the four user_ columns for one id. Callers bind cover,
 * artist, album and title, then the id, at positions 1 to 5.
 */
package app.dao;

import androidx.annotation.NonNull;

import com.raldanor.musicplayer.db.BaseDatabase;

import androidx.room.SharedSQLiteStatement;

public final class VideoConvertInfoUpdater extends SharedSQLiteStatement {
    public VideoConvertInfoUpdater(BaseDatabase db) {
        super(db);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "UPDATE video_convert_info SET user_cover = ? ,user_artist = ?,user_album =?,user_title=? where id =?";
    }
}
