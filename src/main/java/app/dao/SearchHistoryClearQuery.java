/*
 * Supplies the reusable Room statement that deletes every search_history row;
 * SearchHistoryDaoImpl.clear runs it inside a transaction.
 */
package app.dao;

import androidx.annotation.NonNull;

import com.raldanor.musicplayer.db.BaseDatabase;

public final class SearchHistoryClearQuery extends androidx.room.SharedSQLiteStatement {
    public SearchHistoryClearQuery(BaseDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM search_history";
    }
}
