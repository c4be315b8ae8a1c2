/*
 * Data access for playback history. audio_history_info rows are inserted, removed by record or by
 * audioId, looked up and paged through newest first, and audio_complete_history_info rows are
 * inserted and looked up by audioId. Week-complete records are inserted, and deleteBefore runs a
 * shared delete with one bound time. Every operation goes through the one RoomDatabase kept in the
 * database field, and the adapters and shared statements built in the constructor compile their
 * SQL against it. Reads bind their arguments into a pooled RoomSQLiteQuery, run it through
 * DBUtil.query and map columns by name, then close the cursor and release the query in a finally
 * block.
 */
package app.audio.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;


import app.audio.model.AudioCompleteHistoryInfo;
import app.audio.model.AudioHistoryInfo;
import app.audio.model.AudioWeekCompleteHistoryInfo;

import com.raldanor.ta.database.MediaDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO over audio_history_info and related tables. Every write runs between beginTransaction() and endTransaction() on the
 * shared database, and setTransactionSuccessful() is reached only when the work returns without throwing.
 */
public final class AudioHistoryDaoImpl implements AudioHistoryDao {

    /**
     * Kept as the base RoomDatabase type. Every method here begins its transactions, compiles its
     * statements and runs its queries through this single instance.
     */
    public final androidx.room.RoomDatabase database;
    public final AudioHistoryDeleteAdapter audioHistoryDeleteAdapter;
    public final AudioHistoryInsertAdapter audioHistoryInsertAdapter;
    public final AudioCompleteHistoryInsertAdapter audioCompleteHistoryInsertAdapter;
    public final AudioWeekCompleteInsertAdapter audioWeekCompleteInsertAdapter;
    /**
     * Used only by deleteBefore. Its compiled statement is borrowed with acquire() and returned
     * with release() on each call instead of being compiled again.
     */
    public final AudioWeekCompleteDeleteOldQuery audioWeekCompleteDeleteOldQuery;

    public AudioHistoryDaoImpl(@NonNull MediaDatabase __db) {
        this.database = __db;
        this.audioHistoryDeleteAdapter = new AudioHistoryDeleteAdapter(__db);
        this.audioHistoryInsertAdapter = new AudioHistoryInsertAdapter(__db);
        this.audioCompleteHistoryInsertAdapter = new AudioCompleteHistoryInsertAdapter(__db);
        this.audioWeekCompleteInsertAdapter = new AudioWeekCompleteInsertAdapter(__db);
        this.audioWeekCompleteDeleteOldQuery = new AudioWeekCompleteDeleteOldQuery(__db);
        new AudioHistoryDeleteAllQuery(__db);
    }

    /**
     * Deletes each audio_history_info row whose audioId is among ids and returns how many rows
     * went. appendPlaceholders is given ids.length, and the loop binds indices 1 through
     * ids.length in array order, so ids {"a","b"} bind "a" at 1 and "b" at 2. A null id binds
     * NULL, and audioId IN (NULL) is never true in SQL, so that entry removes nothing.
     */
    @Override
    public final int deleteByIds(String... ids) {
        androidx.room.RoomDatabase sqlDatabase = this.database;
        StringBuilder sbNewBuilder = DbSqlBuilder.newBuilder(sqlDatabase, "Delete FROM audio_history_info WHERE audioId IN (");
        PlaceholderUtil.appendPlaceholders(ids.length, sbNewBuilder);
        sbNewBuilder.append(")");
        androidx.sqlite.db.SupportSQLiteStatement sqliteStatementCompileStatement = sqlDatabase.compileStatement(sbNewBuilder.toString());
        // SQLite numbers its parameters from 1, so the counter starts at 1, not 0.
        int i = 1;
        for (String str : ids) {
            if (str == null) {
                sqliteStatementCompileStatement.bindNull(i);
            } else {
                sqliteStatementCompileStatement.bindString(i, str);
            }
            i++;
        }
        // Compiling and binding happen before beginTransaction() and outside the try, so a failure there needs no
        // endTransaction().
        sqlDatabase.beginTransaction();
        try {
            int iExecuteUpdateDelete = sqliteStatementCompileStatement.executeUpdateDelete();
            // setTransactionSuccessful() is skipped when executeUpdateDelete() throws, and endTransaction() in the finally runs either way.
            sqlDatabase.setTransactionSuccessful();
            return iExecuteUpdateDelete;
        } finally {
            sqlDatabase.endTransaction();
        }
    }

    /**
     * Runs the shared old-entry delete with initialTime as its one parameter, inside its own
     * transaction. The count of deleted rows that executeUpdateDelete returns is dropped, so
     * callers cannot tell how many rows went.
     */
    @Override
    public final void deleteBefore(long initialTime) {
        androidx.room.RoomDatabase sqlDatabase = this.database;
        // Room's guard throws IllegalStateException if the calling thread is inside a suspending
        // transaction, and it runs before any statement is borrowed or bound.
        sqlDatabase.assertNotSuspendingTransaction();
        AudioWeekCompleteDeleteOldQuery audioWeekCompleteDeleteOldQuery = this.audioWeekCompleteDeleteOldQuery;
        // The statement comes from acquire() on the shared query object. It goes back through release() in the
        // outer finally, even when the inner block throws.
        androidx.sqlite.db.SupportSQLiteStatement sqliteStatementAcquire = audioWeekCompleteDeleteOldQuery.acquire();
        sqliteStatementAcquire.bindLong(1, initialTime);
        try {
            sqlDatabase.beginTransaction();
            try {
                sqliteStatementAcquire.executeUpdateDelete();
                sqlDatabase.setTransactionSuccessful();
            } finally {
                sqlDatabase.endTransaction();
            }
        } finally {
            audioWeekCompleteDeleteOldQuery.release(sqliteStatementAcquire);
        }
    }

    /**
     * Stores complete-history records through the insertion adapter. Because endTransaction()
     * without setTransactionSuccessful() rolls back, a throw on any element leaves none of the
     * batch committed.
     */
    @Override
    public final void insert(AudioCompleteHistoryInfo... audioCompleteHistoryInfos) {
        androidx.room.RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        sqlDatabase.beginTransaction();
        try {
            // The whole array goes to insert() in a single call inside one beginTransaction()/endTransaction() pair. An empty array
            // still runs that pair.
            this.audioCompleteHistoryInsertAdapter.insert(audioCompleteHistoryInfos);
            sqlDatabase.setTransactionSuccessful();
        } finally {
            sqlDatabase.endTransaction();
        }
    }

    /**
     * Writes the records with the week-complete adapter's insert() rather than an UPDATE
     * statement, all in one transaction that commits only if every element is written without a
     * throw.
     */
    @Override
    public final void updateEntries(AudioWeekCompleteHistoryInfo... audioWeekCompleteHistoryInfos) {
        androidx.room.RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        sqlDatabase.beginTransaction();
        try {
            this.audioWeekCompleteInsertAdapter.insert(audioWeekCompleteHistoryInfos);
            sqlDatabase.setTransactionSuccessful();
        } finally {
            sqlDatabase.endTransaction();
        }
    }

    /**
     * Reads the audio_complete_history_info row whose audioId equals id, or returns null when no
     * row matches. A null id binds NULL, and audioId = NULL is never true, so the result is then
     * null.
     */
    @Override
    public final AudioCompleteHistoryInfo findById(String id) {
        // The pooled query is sized for exactly one argument, matching the single ? in the SQL. It
        // must be released in the finally block so the pool can hand it out again.
        androidx.room.RoomSQLiteQuery sqlQuerySqlQueryAcquire = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM audio_complete_history_info WHERE audioId = ?", 1);
        if (id == null) {
            sqlQuerySqlQueryAcquire.bindNull(1);
        } else {
            sqlQuerySqlQueryAcquire.bindString(1, id);
        }
        androidx.room.RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursorQuery = androidx.room.util.DBUtil.query(sqlDatabase, sqlQuerySqlQueryAcquire, false, null);
        try {
            // Columns are found by name, so the mapping does not depend on the table's column
            // order. A missing column makes getColumnIndexOrThrow throw IllegalArgumentException
            // before any row is read.
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursorQuery, "audioId");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursorQuery, "play_time");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursorQuery, "play_count");
            AudioCompleteHistoryInfo audioCompleteHistoryInfo = null;
            // Only the first row is mapped, so further rows with the same audioId are ignored.
            if (cursorQuery.moveToFirst()) {
                // audioId can come back as null. play_time and play_count are read with getLong
                // and getInt, which give 0 for a NULL column on an Android SQLite cursor.
                audioCompleteHistoryInfo = new AudioCompleteHistoryInfo(cursorQuery.isNull(columnIndex) ? null : cursorQuery.getString(columnIndex), cursorQuery.getLong(columnIndex2), cursorQuery.getInt(columnIndex3));
            }
            return audioCompleteHistoryInfo;
        } finally {
            cursorQuery.close();
            sqlQuerySqlQueryAcquire.release();
        }
    }

    /**
     * Writes history records with the history adapter's insert() inside one transaction; no UPDATE
     * statement is issued. A throw on any element rolls back the whole array.
     */
    @Override
    public final void updateItems(AudioHistoryInfo... audioHistoryInfos) {
        androidx.room.RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        sqlDatabase.beginTransaction();
        try {
            this.audioHistoryInsertAdapter.insert(audioHistoryInfos);
            sqlDatabase.setTransactionSuccessful();
        } finally {
            sqlDatabase.endTransaction();
        }
    }

    /**
     * Passes the whole array to the deletion adapter's handleMultiple() in one transaction, so a
     * failure part way rolls back every deletion made so far.
     */
    @Override
    public final void remove(AudioHistoryInfo... audioHistoryInfos) {
        androidx.room.RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        sqlDatabase.beginTransaction();
        try {
            this.audioHistoryDeleteAdapter.handleMultiple(audioHistoryInfos);
            sqlDatabase.setTransactionSuccessful();
        } finally {
            sqlDatabase.endTransaction();
        }
    }

    /**
     * The same lookup as findById, but against audio_history_info. It maps the first matching row
     * into an AudioHistoryInfo, or returns null when nothing matches or key is null.
     */
    @Override
    public final AudioHistoryInfo findByKey(String key) {
        androidx.room.RoomSQLiteQuery sqlQuerySqlQueryAcquire = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM audio_history_info WHERE audioId = ?", 1);
        if (key == null) {
            sqlQuerySqlQueryAcquire.bindNull(1);
        } else {
            sqlQuerySqlQueryAcquire.bindString(1, key);
        }
        androidx.room.RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursorQuery = androidx.room.util.DBUtil.query(sqlDatabase, sqlQuerySqlQueryAcquire, false, null);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursorQuery, "audioId");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursorQuery, "play_time");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursorQuery, "play_count");
            AudioHistoryInfo audioHistoryInfo = null;
            if (cursorQuery.moveToFirst()) {
                audioHistoryInfo = new AudioHistoryInfo(cursorQuery.isNull(columnIndex) ? null : cursorQuery.getString(columnIndex), cursorQuery.getLong(columnIndex2), cursorQuery.getInt(columnIndex3));
            }
            return audioHistoryInfo;
        } finally {
            cursorQuery.close();
            sqlQuerySqlQueryAcquire.release();
        }
    }

    /**
     * Returns one page of history ordered by play_time, highest first. With limit 20 and offset
     * 40, it skips 40 rows and returns up to the next 20, which are the 41st to 60th entries. An
     * offset past the end gives an empty list, never null, and in SQLite a negative limit means no
     * upper bound.
     */
    @Override
    public final List<AudioHistoryInfo> listPage(int limit, int offset) {
        ArrayList<AudioHistoryInfo> arrayList;
        androidx.room.RoomSQLiteQuery sqlQuerySqlQueryAcquire = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM audio_history_info ORDER BY play_time DESC LIMIT ? OFFSET ?", 2);
        // limit is widened to long for bindLong, and offset is widened implicitly on the next
        // line. Index 1 is LIMIT and index 2 is OFFSET, in the order of the ? marks.
        long j = limit;
        sqlQuerySqlQueryAcquire.bindLong(1, j);
        sqlQuerySqlQueryAcquire.bindLong(2, offset);
        androidx.room.RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursorQuery = androidx.room.util.DBUtil.query(sqlDatabase, sqlQuerySqlQueryAcquire, false, null);
        try {
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursorQuery, "audioId");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursorQuery, "play_time");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursorQuery, "play_count");
            // The list is sized from the cursor's row count, so it need not grow while it fills.
            arrayList = new ArrayList<>(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                String string = cursorQuery.isNull(columnIndex) ? null : cursorQuery.getString(columnIndex);
                long j4 = cursorQuery.getLong(columnIndex2);
                int i = cursorQuery.getInt(columnIndex3);
                arrayList.add(new AudioHistoryInfo(string, j4, i));
            }
        } finally {
            cursorQuery.close();
            sqlQuerySqlQueryAcquire.release();
        }
        return arrayList;
    }
}
