/*
 * Stores and reads transfer_playlist_info rows through Room, blocking the calling thread. insert
 * and update each run one adapter call inside their own transaction, committing only when the
 * adapter returns normally, and getAll reads the whole table newest transfer_time first into
 * TransferPlaylistInfo objects. All three calls start with assertNotSuspendingTransaction, and the
 * adapters are built once in the constructor against the same database.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.raldanor.musicplayer.db.BaseDatabase;
import app.database.entity.TransferPlaylistInfo;
import java.util.ArrayList;

public final class TransferPlaylistDaoImpl implements TransferPlaylistDao {
    public final androidx.room.RoomDatabase database;
    /**
     * Used by insert inside its transaction.
     */
    public final TransferPlaylistInsertAdapter insertionAdapter;
    /**
     * Used by update; the count handle returns becomes update's result.
     */
    public final TransferPlaylistUpdateAdapter deletionAdapter;

    public TransferPlaylistDaoImpl(@NonNull final BaseDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new TransferPlaylistInsertAdapter(__db);
        this.deletionAdapter = new TransferPlaylistUpdateAdapter(__db);
        new TransferPlaylistDeleteQuery(__db);
    }

    @Override // app.dao.TransferPlaylistDao
    public final void insert(final TransferPlaylistInfo playlist) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
            // write back.
            this.insertionAdapter.insert(playlist);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // app.dao.TransferPlaylistDao
    public final int update(final TransferPlaylistInfo playlist) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Starts at 0 and adds the count that handle returns; the value is read before the
            // commit but returned only after endTransaction runs in finally.
            int total = 0;
            total += this.deletionAdapter.handle(playlist);
            this.database.setTransactionSuccessful();
            return total;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns every row, newest transfer_time first; an empty table gives an empty list.
     */
    @Override // app.dao.TransferPlaylistDao
    public final ArrayList getAll() {
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM transfer_playlist_info ORDER BY transfer_time DESC", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indexes are resolved by name once; a missing column throws before any row is
            // read.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPlaylistName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_name");
            final int _cursorIndexOfSongCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_count");
            final int _cursorIndexOfTransferApp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "transfer_app");
            final int _cursorIndexOfTransferTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "transfer_time");
            final int _cursorIndexOfTransferStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "transfer_status");
            final ArrayList<TransferPlaylistInfo> _result = new ArrayList<TransferPlaylistInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpPlaylistName;
                if (_cursor.isNull(_cursorIndexOfPlaylistName)) {
                    _tmpPlaylistName = null;
                } else {
                    _tmpPlaylistName = _cursor.getString(_cursorIndexOfPlaylistName);
                }
                // song_count, transfer_time and transfer_status are read as primitives with no
                // null check, while text columns go through isNull so NULL stays null.
                final int _tmpSongCount = _cursor.getInt(_cursorIndexOfSongCount);
                final String _tmpTransferApp;
                if (_cursor.isNull(_cursorIndexOfTransferApp)) {
                    _tmpTransferApp = null;
                } else {
                    _tmpTransferApp = _cursor.getString(_cursorIndexOfTransferApp);
                }
                final long _tmpTransferTime = _cursor.getLong(_cursorIndexOfTransferTime);
                final int _tmpTransferStatus = _cursor.getInt(_cursorIndexOfTransferStatus);
                // The constructor takes its six values positionally, so this order must follow
                // TransferPlaylistInfo's parameters.
                _result.add(new TransferPlaylistInfo(_tmpId, _tmpPlaylistName, _tmpSongCount, _tmpTransferApp, _tmpTransferTime, _tmpTransferStatus));
            }
            return _result;
        } finally {
            // The cursor is closed and the query returned to Room's pool whether mapping succeeds
            // or throws.
            _cursor.close();
            _statement.release();
        }
    }
}
