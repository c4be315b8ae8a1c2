/*
 * Implements play-history storage on a Room database. Writes go through two adapters wrapped in a
 * transaction. Reads build SQL, bind arguments, walk a cursor and map rows to strings, numbers or
 * a PlayHistoryInfo, closing the cursor and releasing the pooled RoomSQLiteQuery in a finally
 * block so both are returned even when reading throws. Removal is soft: deleteByIds sets
 * delete_state to 1. The two ranked page queries skip those rows through delete_state = 0, while
 * searchHistory, getCount, getById2 and the sum and count queries do not filter on it.
 */
package app.dao;

import app.audio.dao.QueryBuilders;
import app.audio.dao.PlaceholderUtil;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.raldanor.musicplayer.db.BaseDatabase;

import app.database.entity.PlayHistoryInfo;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class PlayHistoryDaoImpl implements PlayHistoryDao {
    public final RoomDatabase database;
    public final PlayHistoryInsertionAdapter playHistoryInserter;
    /**
     * Backs update(); the int from its handle() is what update() returns.
     */
    public final PlayHistoryUpdateAdapter playHistoryDeleter;

    public PlayHistoryDaoImpl(@NonNull BaseDatabase db) {
        this.database = db;
        this.playHistoryInserter = new PlayHistoryInsertionAdapter(db);
        this.playHistoryDeleter = new PlayHistoryUpdateAdapter(db);
    }

    @Override
    public void insert(PlayHistoryInfo histories) {
        // setTransactionSuccessful() runs only if the insert returns without throwing. endTransaction() runs in every case through the
        // finally block.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            this.playHistoryInserter.insert(histories);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    /**
     * Runs handle() inside a transaction and returns its count. If it throws, endTransaction()
     * runs without setTransactionSuccessful(), so the change is rolled back and the exception
     * propagates with no value returned.
     */
    @Override
    public int update(PlayHistoryInfo history) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        int result;
        try {
            result = this.playHistoryDeleter.handle(history);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return result;
    }

    @Override
    public List getRecentHistoryPage(int limit, List excludeList, long timeLimit) {
        // The inner query groups live rows played at or after timeLimit by audio_id, summing
        // play_count and taking the latest play_date. The outer query ranks those ids by total
        // count, then by most recent play. Example: A with rows of play_count 2 and 3 totals 5, B
        // with one row of 5 ties it, and B comes first if its latest play is later.
        StringBuilder builder = QueryBuilders.newBuilder("\n        SELECT audio_id \n        FROM(\n            SELECT audio_id , SUM(play_count) as count,MAX(play_date) as latest_play_date \n            FROM play_history_info \n            WHERE play_date >= ? AND delete_state = 0 AND audio_id NOT IN(");
        // The return value is used as the number of exclusion placeholders. The tail string closes
        // the NOT IN list and adds the grouping, ordering and LIMIT clauses.
        int _inputSize = PlaceholderUtil.a(excludeList, builder,
                ") GROUP BY audio_id\n            )\n        ORDER BY count DESC,latest_play_date DESC LIMIT ?\n        ");
        // Two fixed arguments sit around the exclusions: play_date at position 1 and LIMIT at the
        // last position. Example: if three ids are excluded and the helper reports 3, argCount is
        // 5, the ids bind at 2 to 4 and limit binds at 5.
        int argCount = 2;
        argCount += _inputSize;
        String sql = builder.toString();
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, timeLimit);
        _argIndex = 2;

        // Exclusions bind in list order from position 2, and a null entry binds SQL NULL. In SQL a
        // NULL inside NOT IN makes the test unknown for every row, so the query then returns
        // nothing.
        for (String _item : (List<String>) excludeList) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }

            ++_argIndex;
        }

        // Position argCount is the final placeholder, the one after the last exclusion.
        _statement.bindLong(argCount, limit);
        this.database.assertNotSuspendingTransaction();

        // Runs the query with no cancellation signal; each result row has a single text column.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        List<String> _result;
        try {
            // Presized to the row count. Each row's one column is read as a string, and SQL NULL
            // becomes a null list entry.
            _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _item_1;
                if (_cursor.isNull(0)) {
                    _item_1 = null;
                } else {
                    _item_1 = _cursor.getString(0);
                }

                _result.add(_item_1);
            }
        } finally {
            // The cursor is closed before the statement goes back to the pool, on success and on
            // failure alike.
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    @Override
    public List getPlayHistoryPage(int limit, List excludeList, long timeLimit) {
        // Same shape as getRecentHistoryPage but grouped by artist. Each live row since timeLimit
        // counts once regardless of play_count, and rows whose audio_id is excluded drop out
        // before grouping. length(artist) > 0 removes empty artists, and NULL artists as well
        // because length(NULL) is NULL. Example: three plays of one artist rank above two plays of
        // another.
        StringBuilder builder = QueryBuilders.newBuilder("\n        SELECT artist\n        FROM(\n            SELECT artist , count(*) as count,MAX(play_date) as latest_play_date \n            FROM play_history_info \n            WHERE play_date >= ? AND delete_state = 0 AND audio_id NOT IN(");
        int _inputSize = PlaceholderUtil.a(excludeList, builder,
                ") AND length(artist) > 0  GROUP BY artist\n            )\n        ORDER BY count DESC,latest_play_date DESC LIMIT ?\n        ");
        // Positions match getRecentHistoryPage: timeLimit at 1, excluded audio ids from 2, limit
        // at argCount.
        int argCount = 2;
        argCount += _inputSize;
        String sql = builder.toString();
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, timeLimit);
        _argIndex = 2;

        for (String _item : (List<String>) excludeList) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }

            ++_argIndex;
        }

        _statement.bindLong(argCount, limit);
        this.database.assertNotSuspendingTransaction();

        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        List<String> _result;
        try {
            _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _item_1;
                if (_cursor.isNull(0)) {
                    _item_1 = null;
                } else {
                    _item_1 = _cursor.getString(0);
                }

                _result.add(_item_1);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    @Override
    public List searchHistory(String artist, List filterList) {
        // Lists the distinct audio ids played by one artist, minus those in filterList, with no
        // delete_state or play_date condition. The artist is compared with =, so a null artist
        // binds NULL and matches no row.
        StringBuilder builder = QueryBuilders.newBuilder("SELECT audio_id FROM play_history_info WHERE artist=? AND audio_id NOT IN (");
        int _inputSize = PlaceholderUtil.a(filterList, builder, ") GROUP BY audio_id");
        // Only one fixed argument, the artist at position 1, so filter ids start at position 2 and
        // no LIMIT follows.
        int argCount = 1;
        argCount += _inputSize;
        String sql = builder.toString();
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, argCount);
        int _argIndex = 1;
        if (artist == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, artist);
        }

        _argIndex = 2;

        for (String _item : (List<String>) filterList) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }

            ++_argIndex;
        }

        this.database.assertNotSuspendingTransaction();

        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        List<String> _result;
        try {
            _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _item_1;
                if (_cursor.isNull(0)) {
                    _item_1 = null;
                } else {
                    _item_1 = _cursor.getString(0);
                }

                _result.add(_item_1);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    @Override
    public int getCount() {
        // Counts every row, soft-deleted ones included. An aggregate without GROUP BY yields one
        // row, so the 0 branch covers only a cursor with no row.
        String _sql = "SELECT count(*) FROM play_history_info";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();

        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _result;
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

    @Override
    public long getLastPlayTime() {
        // Returns the total play_duration across all rows, soft-deleted ones included. SUM over no
        // rows gives SQL NULL rather than 0.
        String _sql = "SELECT SUM(`play_duration`) FROM play_history_info ";
        int _argIndex = 0;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argIndex);
        this.database.assertNotSuspendingTransaction();

        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            long _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0L;
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long getPlayCountSince(long time) {
        // Totals play_duration for rows whose play_date is at or after the given time, bound at
        // position 1.
        String _sql = "SELECT SUM(`play_duration`) FROM play_history_info WHERE play_date>=?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, time);
        this.database.assertNotSuspendingTransaction();

        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            long _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0L;
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int deleteBefore(long timestamp) {
        // This query only reads: it counts distinct audio_id values among rows played at or after
        // timestamp, with no delete_state condition, and removes nothing. Example: rows for A, A
        // and B since timestamp give 2.
        String _sql = "SELECT COUNT(DISTINCT audio_id) as count FROM play_history_info WHERE play_date >= ?";
        int _argIndex = 1;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argIndex);
        int _argIndex1 = 1;
        _statement.bindLong(_argIndex1, timestamp);
        this.database.assertNotSuspendingTransaction();

        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _result;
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

    @Override
    public PlayHistoryInfo getById2(String id) {
        // Maps the first row matching id to a PlayHistoryInfo, or returns null when none matches.
        // A null id binds NULL, which id=? never matches.
        String _sql = "SELECT * FROM play_history_info WHERE id=?";
        int _argIndex = 1;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argIndex);
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }

        this.database.assertNotSuspendingTransaction();

        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        PlayHistoryInfo _result;
        try {
            // Column positions are looked up by name, so the order of SELECT * does not matter. A
            // missing column throws before any row is read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
            int _cursorIndexOfPlayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "play_duration");
            int _cursorIndexOfPlayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "play_date");
            int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "play_count");
            int _cursorIndexOfDeleteState = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_state");
            int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
            _result = null;
            if (_cursor.moveToFirst()) {
                String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }

                String _tmpAudioId;
                if (_cursor.isNull(_cursorIndexOfAudioId)) {
                    _tmpAudioId = null;
                } else {
                    _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
                }

                // Numeric columns are read directly, without the null checks the text columns get.
                long _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
                long _tmpPlayDate = _cursor.getLong(_cursorIndexOfPlayDate);
                int _tmpPlayCount = _cursor.getInt(_cursorIndexOfPlayCount);
                int _tmpDeleteState = _cursor.getInt(_cursorIndexOfDeleteState);
                String _tmpArtist;
                if (_cursor.isNull(_cursorIndexOfArtist)) {
                    _tmpArtist = null;
                } else {
                    _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                }

                _result = new PlayHistoryInfo(_tmpId, _tmpAudioId, _tmpPlayDuration, _tmpPlayDate, _tmpPlayCount, _tmpDeleteState, _tmpArtist);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    @Override
    public int deleteByIds(List<String> audioIDs) {
        RoomDatabase _db = this.database;
        // Soft delete that sets delete_state to 1 on every row whose audio_id is in the list and
        // returns how many rows were changed. PlaceholderUtil.c is given the list size to fill the
        // IN list, then each id binds in order from position 1.
        StringBuilder _stringBuilder = app.audio.dao.DbSqlBuilder.newBuilder(_db, "UPDATE play_history_info SET delete_state = 1 WHERE audio_id IN(");
        int _inputSize = audioIDs.size();
        app.audio.dao.PlaceholderUtil.c(_inputSize, _stringBuilder);
        _stringBuilder.append(") ");
        String _sql = _stringBuilder.toString();
        // The SQL text depends on the list size, so it is compiled per call rather than held as a
        // shared statement.
        SupportSQLiteStatement _stmt = _db.compileStatement(_sql);
        int _argIndex = 1;

        for (String _item : audioIDs) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }

            ++_argIndex;
        }

        // All binding happens before beginTransaction(). Only the execution sits between beginTransaction() and endTransaction().
        _db.beginTransaction();

        int _result;
        try {
            // The count includes rows already at delete_state 1, since the WHERE clause checks
            // only audio_id.
            _result = _stmt.executeUpdateDelete();
            _db.setTransactionSuccessful();
        } finally {
            _db.endTransaction();
        }

        return _result;
    }
}
