/*
 * Supplies the reusable Room statement that deletes every row of news_data_info; it has no
 * parameters to bind.
 */
package app.dao;

import androidx.annotation.NonNull;

import com.raldanor.musicplayer.db.BaseDatabase;

public final class NewsClearQuery extends androidx.room.SharedSQLiteStatement {
    public NewsClearQuery(BaseDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM news_data_info";
    }
}
