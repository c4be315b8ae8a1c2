package app.audio.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.audio.model.SyncAudioInfo;
import app.compose.modifier.PlaceholderUtil;
import app.util.QueryBuilders;
import com.raldanor.ta.database.MediaDatabase;

import java.util.ArrayList;

/**
 * DAO over sync_audio_info. Reads close their cursor and release their query in a finally block.
 */
public final class SyncAudioDao implements AudioSyncDao {

    public final androidx.room.RoomDatabase database;
    public final SyncAudioInsertAdapter syncAudioInsertAdapter;
    public final SyncAudioDeleteAllQuery syncAudioDeleteAllQuery;

    public SyncAudioDao(@NonNull MediaDatabase mediaDatabase) {
        this.database = mediaDatabase;
        this.syncAudioInsertAdapter = new SyncAudioInsertAdapter(mediaDatabase);
        new SyncAudioDeleteAdapter(mediaDatabase);
        new SyncAudioDeleteByMd5Query(mediaDatabase);
        this.syncAudioDeleteAllQuery = new SyncAudioDeleteAllQuery(mediaDatabase);
    }

    @Override
    public final ArrayList findByIds(String... strArr) {
        // One placeholder per id, and the query is declared with that same count, so every index
        // from 1 to length must be bound.
        StringBuilder sbNewBuilder = QueryBuilders.newBuilder("SELECT * FROM sync_audio_info where id in (");
        int length = strArr.length;
        PlaceholderUtil.appendPlaceholders(length, sbNewBuilder);
        sbNewBuilder.append(")");
        androidx.room.RoomSQLiteQuery sqlQuerySqlQueryAcquire = androidx.room.RoomSQLiteQuery.b(0 + length, sbNewBuilder.toString());
        int i = 1;
        // Null ids take the x0 branch and all others are bound as strings. i advances in both
        // cases.
        for (String str : strArr) {
            if (str == null) {
                sqlQuerySqlQueryAcquire.x0(i);
            } else {
                sqlQuerySqlQueryAcquire.b0(i, str);
            }
            i++;
        }
        androidx.room.RoomDatabase sqlDatabase = this.database;
        sqlDatabase.b();
        Cursor cursorQuery = androidx.room.util.DBUtil.b(sqlDatabase, sqlQuerySqlQueryAcquire, false);
        try {
            int columnIndex = androidx.room.util.CursorUtil.b(cursorQuery, "id");
            int columnIndex2 = androidx.room.util.CursorUtil.b(cursorQuery, "name");
            int columnIndex3 = androidx.room.util.CursorUtil.b(cursorQuery, "singer");
            int columnIndex4 = androidx.room.util.CursorUtil.b(cursorQuery, "md5");
            // An empty result gives an empty list, and any of the four columns may be null.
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

    @Override
    public final int count() {
        androidx.room.RoomDatabase mediaDatabase = this.database;
        mediaDatabase.b();
        SyncAudioDeleteAllQuery syncAudioDeleteAllQuery = this.syncAudioDeleteAllQuery;
        androidx.sqlite.db.SupportSQLiteStatement sqliteStatementAcquire = syncAudioDeleteAllQuery.a();
        try {
            mediaDatabase.c();
            try {
                int iExecuteUpdateDelete = sqliteStatementAcquire.E();
                mediaDatabase.o();
                return iExecuteUpdateDelete;
            } finally {
                mediaDatabase.k();
            }
        } finally {
            syncAudioDeleteAllQuery.c(sqliteStatementAcquire);
        }
    }

    @Override
    public final void insertEntries(SyncAudioInfo... syncAudioInfoArr) {
        androidx.room.RoomDatabase mediaDatabase = this.database;
        mediaDatabase.b();
        mediaDatabase.c();
        try {
            // All entries go to g() in a single call, and o() is reached only if that call
            // returns.
            this.syncAudioInsertAdapter.g(syncAudioInfoArr);
            mediaDatabase.o();
        } finally {
            mediaDatabase.k();
        }
    }
}
