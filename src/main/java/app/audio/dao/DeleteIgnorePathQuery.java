/*
 * Supplies Room a reusable statement with one parameter that deletes every ignore_path row whose
 * path_type equals the bound value.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import androidx.room.SharedSQLiteStatement;

import com.raldanor.ta.database.MediaDatabase;

public final class DeleteIgnorePathQuery extends SharedSQLiteStatement {
    public DeleteIgnorePathQuery(MediaDatabase database) {
        super(database);
    }

    @Override @NonNull public final String createQuery() {
        return "Delete FROM ignore_path WHERE path_type = ?";
    }
}
