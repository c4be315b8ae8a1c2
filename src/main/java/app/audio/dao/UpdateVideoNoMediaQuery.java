/*
 * Supplies Room a reusable statement that sets no_meida on every video_info row in one parent
 * folder; the flag binds at 1 and the folder at 2.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import androidx.room.SharedSQLiteStatement;

import com.raldanor.ta.database.MediaDatabase;

public final class UpdateVideoNoMediaQuery extends SharedSQLiteStatement {
    public UpdateVideoNoMediaQuery(MediaDatabase database) {
        super(database);
    }

    @Override @NonNull public final String createQuery() {
        return "UPDATE video_info SET no_meida = ?  WHERE parent_folder = ?";
    }
}
