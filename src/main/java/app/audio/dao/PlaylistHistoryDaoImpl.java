/*
 * Implements PlaylistHistoryDao on Room for play_list_history_info rows. insert and deleteById
 * each write inside their own transaction, and findById reads at most one row back into a
 * PlaylistHistoryInfo. The insert adapter and the delete statement are built once in the
 * constructor against the same database, so one instance serves every call.
 */
package app.audio.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import com.raldanor.ta.database.entity.PlaylistHistoryInfo;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class PlaylistHistoryDaoImpl implements PlaylistHistoryDao {
  public final androidx.room.RoomDatabase __db;

  public final PlaylistHistoryInsertAdapter __insertAdapterOfPlaylistHistoryInfo;

  // Shared delete statement; deleteById acquires it and must release it so later calls can reuse
  // it.
  public final PlaylistHistoryDeleteByIdQuery __preparedStmtOfDeleteById;

  public PlaylistHistoryDaoImpl(@NonNull MediaDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfPlaylistHistoryInfo = new PlaylistHistoryInsertAdapter(__db);
    this.__preparedStmtOfDeleteById = new PlaylistHistoryDeleteByIdQuery(__db);
  }

  @Override
  public void insert(final PlaylistHistoryInfo info) {
    // Room's check against running this blocking call inside a suspending transaction, made before
    // any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // setTransactionSuccessful() is reached only if insert(info) returns. endTransaction() runs in finally either way, so every beginTransaction() is
    // paired with an endTransaction().
    try {
      __insertAdapterOfPlaylistHistoryInfo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    final androidx.room.SharedSQLiteStatement _stmtPool = __preparedStmtOfDeleteById;
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = _stmtPool.acquire();
    var _argIndex = 1;
    // A null id binds NULL, and id = NULL matches nothing, so the result is then 0.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // The inner finally runs endTransaction() before the outer finally returns the statement to _stmtPool,
    // whichever step throws.
    try {
      __db.beginTransaction();
      try {
        // Returns the number of rows removed, or 0 when no row has that id.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      // hand the shared statement back to its pool
      _stmtPool.release(_stmt);
    }
  }

  @Override
  public PlaylistHistoryInfo findById(final String id) {
    final String _sql = "SELECT * FROM play_list_history_info where id =?";
    // Takes a pooled query sized for one argument; release() in the finally block gives it back.
    final androidx.room.RoomSQLiteQuery _stmt = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    var _argIndex = 1;
    _stmt.bindString(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _stmt, false, null);
    try {
      // Column indexes are looked up by name once; a missing column throws instead of reading the
      // wrong field.
      final int _columnIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _columnIndexOfPlayTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "play_time");
      final int _columnIndexOfPlayCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "play_count");
      final PlaylistHistoryInfo _result;
      // Only the first row is read; with no row the method returns null.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_columnIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_columnIndexOfId);
        }
        final long _tmpPlayTime;
        _tmpPlayTime = _cursor.getLong(_columnIndexOfPlayTime);
        final int _tmpPlayCount;
        _tmpPlayCount = _cursor.getInt(_columnIndexOfPlayCount);
        _result = new PlaylistHistoryInfo(_tmpId,_tmpPlayTime,_tmpPlayCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }
}
