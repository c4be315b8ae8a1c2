/*
 * Implements search history storage on Room. getByType prepares a query for the 40 newest entries
 * of one type. It hands that query to SearchHistoryQueryCallable inside a Flow that Room re-runs
 * whenever search_history changes. insert writes all given entries in one transaction. clear
 * empties the table through the shared SearchHistoryClearQuery statement.
 */
package app.dao;

import androidx.annotation.NonNull;

import app.database.entity.TextContent;

import com.raldanor.musicplayer.db.BaseDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchHistoryDaoImpl implements SearchHistoryDao {
    public final androidx.room.RoomDatabase database;
    public final SearchHistoryInsertAdapter insertAdapter;
    public final SearchHistoryClearQuery clearQuery;

    public SearchHistoryDaoImpl(@NonNull BaseDatabase db) {
        this.database = db;
        this.insertAdapter = new SearchHistoryInsertAdapter(db);
        new SearchHistoryDeleteAdapter(db);
        this.clearQuery = new SearchHistoryClearQuery(db);
    }

    @Override
    public final kotlinx.coroutines.flow.Flow getByType(int type) {
        androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM search_history WHERE type = ? ORDER BY add_time DESC LIMIT ?", 2);
        _statement.bindLong(1, (long) type);
        // The cap is fixed at 40 rows, newest first through the add_time DESC order.
        _statement.bindLong(2, 40);
        // The statement is not released here; the callable re-runs it for each emission and
        // releases it when finalized.
        return androidx.room.CoroutinesRoom.createFlow(this.database, false, new String[]{"search_history"}, new SearchHistoryQueryCallable(this, _statement));
    }

    @Override
    public final void insert(TextContent... contents) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All entries share one transaction, so if one insert throws, none of them are kept.
            this.insertAdapter.insert((Object[]) contents);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void clear() {
        this.database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement _stmt = this.clearQuery.acquire();
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            // The statement goes back to the shared pool even if the delete or the transaction
            // throws.
            this.clearQuery.release(_stmt);
        }
    }
}
