/*
 * Supplies the reusable Room statement that sets state to 1 on the news_data_info row whose id is
 * bound as the only parameter.
 */
package app.dao;

import androidx.annotation.NonNull;

import com.raldanor.musicplayer.db.BaseDatabase;

public final class NewsMarkReadQuery extends androidx.room.SharedSQLiteStatement {
    public NewsMarkReadQuery(BaseDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "UPDATE news_data_info SET state = 1 WHERE id = ?";
    }
}
