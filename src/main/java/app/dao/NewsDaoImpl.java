/*
 * Reads and writes rows of the news_data_info table through Room, blocking the calling thread
 * until each call finishes. Writes go through three helpers created once in the constructor
 * against the same database: an insertion adapter used by insert, and two shared prepared
 * statements that markRead and count2 acquire, execute inside a transaction and release. Reads
 * acquire a pooled RoomSQLiteQuery, run it with DBUtil.query, map each row into a NewDataInfo by
 * column name, then close the cursor and release the query. Every method first calls
 * assertNotSuspendingTransaction, and each write commits or rolls back as one transaction.
 */
package app.dao;

import app.audio.dao.QueryBuilders;
import app.audio.dao.PlaceholderUtil;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.raldanor.musicplayer.db.BaseDatabase;
import app.database.entity.NewDataInfo;
import java.util.ArrayList;
import java.util.List;

public final class NewsDaoImpl implements NewsDao {
    /**
     * Typed as RoomDatabase but holding the BaseDatabase from the constructor; all methods use it
     * for the suspending-transaction check, for transactions and for queries.
     */
    public final androidx.room.RoomDatabase database;
    public final NewsInsertionAdapter insertionAdapter;
    /**
     * Shared prepared statement for markRead; each acquire is paired with a release in a finally
     * block, so the compiled statement is handed back for the next call.
     */
    public final NewsMarkReadQuery deleteStatement;
    /**
     * Shared prepared statement for count2, paired with acquire and release the same way.
     */
    public final NewsClearQuery deleteAllStatement;

    /**
     * All three helpers are bound to the same __db, so their statements run inside the
     * transactions this class opens on it.
     */
    public NewsDaoImpl(@NonNull final BaseDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new NewsInsertionAdapter(__db);
        this.deleteStatement = new NewsMarkReadQuery(__db);
        this.deleteAllStatement = new NewsClearQuery(__db);
    }

    /**
     * Inserts every entity passed in one transaction and returns the list the adapter produces for
     * them; with no arguments the adapter is still called inside an opened and committed
     * transaction.
     */
    @Override // app.dao.NewsDao
    public final List<Long> insert(final NewDataInfo... news) {
        List<Long> result;
        // Fails fast if a suspending Room transaction is active, before any transaction is opened
        // here.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            result = this.insertionAdapter.insertAndReturnIdsList(news);
            // Reached only when the adapter returns normally; if it throws, this is skipped and
            // endTransaction rolls back every row of this call, so no partial batch remains.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        // Returned only after endTransaction has committed.
        return result;
    }

    /**
     * Runs the markRead statement with id as its only parameter in its own transaction. The
     * changed-row count from executeUpdateDelete is dropped, so callers cannot tell whether any
     * row matched.
     */
    @Override // app.dao.NewsDao
    public final void markRead(final String id) {
        this.database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        // bindString does not accept null, so a null id is bound as SQL NULL instead.
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }
        // The outer finally returns the statement to deleteStatement even when beginTransaction,
        // execution or commit throws.
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteStatement.release(_stmt);
        }
    }

    /**
     * Runs the statement held by deleteAllStatement in a transaction and returns the number of
     * rows executeUpdateDelete reports, e.g. 12 when it changed 12 rows and 0 when none. Returning
     * from inside the inner try still runs both finally blocks, so the commit in endTransaction
     * and the release both happen before the caller gets the value.
     */
    @Override // app.dao.NewsDao
    public final int count2() {
        this.database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                final int _result = _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAllStatement.release(_stmt);
        }
    }

    /**
     * Returns up to limit rows after skipping offset rows, e.g. limit 20 and offset 40 give rows
     * 41 to 60, fewer near the end and an empty list past it. With no ORDER BY, which rows fall on
     * a page follows the order SQLite scans the table in.
     */
    @Override // app.dao.NewsDao
    public final List<NewDataInfo> getPage(final int limit, final int offset) {
        // The second argument is the number of bind slots: slot 1 is LIMIT and slot 2 is OFFSET.
        androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM news_data_info LIMIT ? OFFSET ?", 2);
        _statement.bindLong(1, limit);
        _statement.bindLong(2, offset);
        this.database.assertNotSuspendingTransaction();
        // The false and null arguments ask for no in-memory copy of the cursor and no cancellation
        // signal.
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            // Indexes are looked up by name once, before the loop, so the column order of SELECT *
            // does not matter; a missing column throws instead of reading the wrong field.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDesc = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfLink = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "link");
            final int _cursorIndexOfImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
            final int _cursorIndexOfFrom = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from");
            final int _cursorIndexOfPubDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pub_date");
            final int _cursorIndexOfInsertTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
            final int _cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            // Presized to the row count so adding every row needs no regrowth.
            final List<NewDataInfo> _result = new ArrayList<NewDataInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpId;
                // Text columns are checked with isNull first so a SQL NULL becomes a Java null
                // field.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpDesc;
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                    _tmpDesc = null;
                } else {
                    _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
                }
                final String _tmpLink;
                if (_cursor.isNull(_cursorIndexOfLink)) {
                    _tmpLink = null;
                } else {
                    _tmpLink = _cursor.getString(_cursorIndexOfLink);
                }
                final String _tmpImageUrl;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null;
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                final String _tmpFrom;
                if (_cursor.isNull(_cursorIndexOfFrom)) {
                    _tmpFrom = null;
                } else {
                    _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
                }
                final String _tmpPubDate;
                if (_cursor.isNull(_cursorIndexOfPubDate)) {
                    _tmpPubDate = null;
                } else {
                    _tmpPubDate = _cursor.getString(_cursorIndexOfPubDate);
                }
                // insert_time and state are read as primitives with no null check, matching the
                // long and int the constructor takes.
                final long _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
                final int _tmpState = _cursor.getInt(_cursorIndexOfState);
                // Arguments are positional and must follow the NewDataInfo constructor's parameter
                // order; swapping two of the seven strings would still compile and silently mix
                // fields.
                _result.add(new NewDataInfo(_tmpId, _tmpTitle, _tmpDesc, _tmpLink, _tmpImageUrl, _tmpFrom, _tmpPubDate, _tmpInsertTime, _tmpState));
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released back to Room's pool; neither may
            // be used after this.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Picks from the rows whose state is in ids: the inner select keeps the limit newest by
     * insert_time, and the outer select shuffles them with RANDOM() and keeps offset of them,
     * since offset is bound to the outer LIMIT rather than to an OFFSET clause. E.g. ids [0, 1],
     * limit 50 and offset 10 return 10 random rows out of the 50 newest with state 0 or 1.
     */
    @Override // app.dao.NewsDao
    public final List<NewDataInfo> getPageByIds(final int limit, final int offset, final List<Integer> ids) {
        final StringBuilder _stringBuilder = QueryBuilders.newBuilder("\n    SELECT * FROM (\n        SELECT * FROM news_data_info WHERE state IN (");
        // appends the placeholders for the list and the rest of the query
        final int _inputSize = PlaceholderUtil.a(ids, _stringBuilder,
                ") ORDER BY insert_time DESC LIMIT ?\n    ) ORDER BY RANDOM() LIMIT ?\n    ");
        final String _sql = _stringBuilder.toString();
        // Two extra slots for the two LIMIT values after the ids; if _inputSize is 3, _argCount is
        // 5: slots 1 to 3 for ids, 4 for limit, 5 for offset.
        final int _argCount = 2 + _inputSize;
        androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
        // Bind slots are 1-based; the loop fills one slot per element of ids, so limit and offset
        // land in the right slots only when _inputSize equals ids.size().
        int _argIndex = 1;
        for (final Integer _item : ids) {
            // A null element is bound as NULL, and state IN (..., NULL) never matches on that
            // element, so it adds no rows.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // Slot right after the ids: the inner LIMIT.
        _statement.bindLong(_inputSize + 1, limit);
        // Last slot: the outer LIMIT, filled from offset.
        _statement.bindLong(_argCount, offset);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            // The row mapping below is the same as in getPage and getById; a column change has to
            // be made in all three.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDesc = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfLink = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "link");
            final int _cursorIndexOfImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
            final int _cursorIndexOfFrom = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from");
            final int _cursorIndexOfPubDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pub_date");
            final int _cursorIndexOfInsertTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
            final int _cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final List<NewDataInfo> _result = new ArrayList<NewDataInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpDesc;
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                    _tmpDesc = null;
                } else {
                    _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
                }
                final String _tmpLink;
                if (_cursor.isNull(_cursorIndexOfLink)) {
                    _tmpLink = null;
                } else {
                    _tmpLink = _cursor.getString(_cursorIndexOfLink);
                }
                final String _tmpImageUrl;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null;
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                final String _tmpFrom;
                if (_cursor.isNull(_cursorIndexOfFrom)) {
                    _tmpFrom = null;
                } else {
                    _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
                }
                final String _tmpPubDate;
                if (_cursor.isNull(_cursorIndexOfPubDate)) {
                    _tmpPubDate = null;
                } else {
                    _tmpPubDate = _cursor.getString(_cursorIndexOfPubDate);
                }
                final long _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
                final int _tmpState = _cursor.getInt(_cursorIndexOfState);
                _result.add(new NewDataInfo(_tmpId, _tmpTitle, _tmpDesc, _tmpLink, _tmpImageUrl, _tmpFrom, _tmpPubDate, _tmpInsertTime, _tmpState));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts rows whose state is 0.
     */
    @Override // app.dao.NewsDao
    public final int countUnread() {
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT count(*) FROM news_data_info WHERE state = 0", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            // count(*) yields one row even for an empty table, so the 0 fallback only applies if
            // the cursor comes back empty.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts every row of news_data_info, with the same one-row count(*) result and 0 fallback as
     * countUnread.
     */
    @Override // app.dao.NewsDao
    public final int countAll() {
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT count(*) FROM news_data_info", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the row whose id equals the argument, or null when none does. A null id is bound as
     * NULL, and id = NULL is never true in SQL, so it always yields null.
     */
    @Override // app.dao.NewsDao
    public final NewDataInfo getById(final String id) {
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM news_data_info WHERE id = ?", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDesc = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfLink = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "link");
            final int _cursorIndexOfImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
            final int _cursorIndexOfFrom = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from");
            final int _cursorIndexOfPubDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pub_date");
            final int _cursorIndexOfInsertTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
            final int _cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            NewDataInfo _result = null;
            // Only the first row is mapped; any further rows with the same id would be ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpDesc;
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                    _tmpDesc = null;
                } else {
                    _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
                }
                final String _tmpLink;
                if (_cursor.isNull(_cursorIndexOfLink)) {
                    _tmpLink = null;
                } else {
                    _tmpLink = _cursor.getString(_cursorIndexOfLink);
                }
                final String _tmpImageUrl;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null;
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                final String _tmpFrom;
                if (_cursor.isNull(_cursorIndexOfFrom)) {
                    _tmpFrom = null;
                } else {
                    _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
                }
                final String _tmpPubDate;
                if (_cursor.isNull(_cursorIndexOfPubDate)) {
                    _tmpPubDate = null;
                } else {
                    _tmpPubDate = _cursor.getString(_cursorIndexOfPubDate);
                }
                final long _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
                final int _tmpState = _cursor.getInt(_cursorIndexOfState);
                _result = new NewDataInfo(_tmpId, _tmpTitle, _tmpDesc, _tmpLink, _tmpImageUrl, _tmpFrom, _tmpPubDate, _tmpInsertTime, _tmpState);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
