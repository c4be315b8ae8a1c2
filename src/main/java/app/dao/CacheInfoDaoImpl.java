/*
 * Stores and reads cache_info rows through a Room database. The constructor builds the insert,
 * update and delete adapters once, all on that same database. insert and update each run one
 * adapter call inside their own transaction. deleteById binds the id into a shared delete
 * statement and runs it in a transaction. getById runs a one-parameter SELECT and maps the first
 * row into a CacheInfo. Every method first asserts that it is not inside a suspending transaction.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.database.entity.CacheInfo;

import com.raldanor.musicplayer.db.BaseDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheInfoDaoImpl implements CacheInfoDao {
    public final androidx.room.RoomDatabase database;
    public final CacheInfoInsertAdapter insertAdapter;
    public final CacheInfoUpdateAdapter updateAdapter;
    public final CacheInfoDeleteQuery deleteAdapter;
    
    public CacheInfoDaoImpl(@NonNull BaseDatabase db) {
        this.database = db;
        this.insertAdapter = new CacheInfoInsertAdapter(db);
        this.updateAdapter = new CacheInfoUpdateAdapter(db);
        this.deleteAdapter = new CacheInfoDeleteQuery(db);
    }

    @Override
    public final void insert(CacheInfo cacheInfo) {
        // Room rejects this blocking call while a suspending transaction is open, so the check
        // comes before any work.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(cacheInfo);
            // Reached only if the insert did not throw; otherwise endTransaction in the finally
            // rolls the write back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int update(CacheInfo cacheInfo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        int result = 0;
        try {
            // The adapter returns the number of rows changed, so 0 means no stored row had this
            // id.
            result += this.updateAdapter.handle(cacheInfo);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final CacheInfo getById(String id) {
        CacheInfo _result;
        androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM cache_info WHERE id=?", 1);
        // A null id binds SQL NULL, and id=NULL is never true, so the lookup then returns null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            int _cursorIndexOfUpdateTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            // Only the first row is mapped; an empty result gives null.
            if (_cursor.moveToFirst()) {
                String _tmpId;
                String _tmpData;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                _result = new CacheInfo(_tmpId, _tmpData, _cursor.getLong(_cursorIndexOfUpdateTime));
            } else {
                _result = null;
            }
        } finally {
            // The cursor is closed and the pooled query released even if mapping throws.
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    @Override
    public final int deleteById(String id) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired here and must go back through release in the outer
        // finally, after the transaction ends.
        androidx.sqlite.db.SupportSQLiteStatement _stmt = this.deleteAdapter.acquire();
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }
        int _result;
        try {
            this.database.beginTransaction();
            try {
                // This is the number of deleted rows, which is 0 when no row had this id.
                _result = _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAdapter.release(_stmt);
        }
    }
}
