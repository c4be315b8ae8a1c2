/*
 * Shared Room statement that deletes every row of ignore_path at once, with no arguments to bind
 * and no WHERE clause.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import androidx.room.SharedSQLiteStatement;

public final class IgnorePathClear extends SharedSQLiteStatement {
    public IgnorePathClear(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "Delete FROM ignore_path";
    }
}
