/*
 * Data access for sync_audio_info. It reads rows by a list of ids, inserts rows in one
 * transaction, and deletes every row while reporting how many went. The id lookup builds its SQL
 * with one placeholder per id, binds them into a pooled query, maps the columns by name, then
 * closes the cursor and releases the query in finally. The delete path borrows the shared
 * statement and releases it only after its transaction has ended.
 */
package app.audio.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.audio.model.SyncAudioInfo;


import com.raldanor.ta.database.MediaDatabase;

import java.util.ArrayList;

public final class AudioSyncDaoImpl implements AudioSyncDao {

    public final androidx.room.RoomDatabase database;
    public final SyncAudioInsertAdapter syncAudioInsertAdapter;
    /**
     * The shared DELETE FROM sync_audio_info statement that count() borrows and releases on each
     * call.
     */
    public final SyncAudioDeleteAllQuery syncAudioDeleteAllQuery;

    public AudioSyncDaoImpl(@NonNull MediaDatabase mediaDatabase) {
        this.database = mediaDatabase;
        this.syncAudioInsertAdapter = new SyncAudioInsertAdapter(mediaDatabase);
        new SyncAudioDeleteAdapter(mediaDatabase);
        new SyncAudioDeleteByMd5Query(mediaDatabase);
        this.syncAudioDeleteAllQuery = new SyncAudioDeleteAllQuery(mediaDatabase);
    }

    /**
     * Returns the rows whose id is in strArr, in the order the cursor yields them, which SQL does
     * not tie to the argument order. An id with no row is simply absent from the result, and a
     * null id binds NULL, which matches nothing.
     */
    @Override
    public final ArrayList queryByIds(String... strArr) {
        StringBuilder sbNewBuilder = QueryBuilders.newBuilder("SELECT * FROM sync_audio_info where id in (");
        int length = strArr.length;
        PlaceholderUtil.appendPlaceholders(length, sbNewBuilder);
        sbNewBuilder.append(")");
        // The argument count given to acquire equals the number of ? marks appended, one per id.
        // The 0 + length form adds no fixed arguments before the list.
        androidx.room.RoomSQLiteQuery sqlQuerySqlQueryAcquire = androidx.room.RoomSQLiteQuery.acquire(sbNewBuilder.toString(), 0 + length);
        int i = 1;
        for (String str : strArr) {
            if (str == null) {
                sqlQuerySqlQueryAcquire.bindNull(i);
            } else {
                sqlQuerySqlQueryAcquire.bindString(i, str);
            }
            i++;
        }
        androidx.room.RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursorQuery = androidx.room.util.DBUtil.query(sqlDatabase, sqlQuerySqlQueryAcquire, false, null);
        try {
            // All four text columns may come back as null, and they are passed to SyncAudioInfo in
            // the order id, name, singer, md5.
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursorQuery, "name");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursorQuery, "singer");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursorQuery, "md5");
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                SyncAudioInfo syncAudioInfo = new SyncAudioInfo(cursorQuery.isNull(columnIndex) ? null : cursorQuery.getString(columnIndex), cursorQuery.isNull(columnIndex2) ? null : cursorQuery.getString(columnIndex2), cursorQuery.isNull(columnIndex3) ? null : cursorQuery.getString(columnIndex3), cursorQuery.isNull(columnIndex4) ? null : cursorQuery.getString(columnIndex4));
                arrayList.add(syncAudioInfo);
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            sqlQuerySqlQueryAcquire.release();
        }
    }

    /**
     * Runs DELETE FROM sync_audio_info in a transaction and returns the number of rows deleted, so
     * a successful call leaves the table empty.
     */
    @Override
    public final int count() {
        androidx.room.RoomDatabase mediaDatabase = this.database;
        mediaDatabase.assertNotSuspendingTransaction();
        SyncAudioDeleteAllQuery syncAudioDeleteAllQuery = this.syncAudioDeleteAllQuery;
        androidx.sqlite.db.SupportSQLiteStatement sqliteStatementAcquire = syncAudioDeleteAllQuery.acquire();
        try {
            mediaDatabase.beginTransaction();
            try {
                int iExecuteUpdateDelete = sqliteStatementAcquire.executeUpdateDelete();
                mediaDatabase.setTransactionSuccessful();
                return iExecuteUpdateDelete;
            } finally {
                mediaDatabase.endTransaction();
            }
        } finally {
            syncAudioDeleteAllQuery.release(sqliteStatementAcquire);
        }
    }

    /**
     * Inserts every record in one transaction through the insertion adapter. A throw on any
     * element leaves the table as it was before the call.
     */
    @Override
    public final void insertAll(SyncAudioInfo... syncAudioInfoArr) {
        androidx.room.RoomDatabase mediaDatabase = this.database;
        mediaDatabase.assertNotSuspendingTransaction();
        mediaDatabase.beginTransaction();
        try {
            this.syncAudioInsertAdapter.insert(syncAudioInfoArr);
            mediaDatabase.setTransactionSuccessful();
        } finally {
            mediaDatabase.endTransaction();
        }
    }
}
