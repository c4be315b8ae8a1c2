package app.audio.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import com.raldanor.ta.database.entity.PlaylistHistoryInfo;

/**
 * The insert adapter and the delete statement are built once here and reused by every call.
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class PlaylistHistoryDaoImpl implements PlaylistHistoryDao {
  public final androidx.room.RoomDatabase __db;

  public final PlaylistHistoryInsertAdapter __insertAdapterOfPlaylistHistoryInfo;

  public final PlaylistHistoryDeleteByIdQuery __preparedStmtOfDeleteById;

  public PlaylistHistoryDaoImpl(@NonNull MediaDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfPlaylistHistoryInfo = new PlaylistHistoryInsertAdapter(__db);
    this.__preparedStmtOfDeleteById = new PlaylistHistoryDeleteByIdQuery(__db);
  }

  @Override
  public void insert(final PlaylistHistoryInfo info) {
    __db.b();
    __db.c();
    // o() is reached only if f(info) returns. k() runs in finally either way, so every c() is
    // paired with a k().
    try {
      __insertAdapterOfPlaylistHistoryInfo.f(info);
      __db.o();
    } finally {
      __db.k();
    }
  }

  @Override
  public int deleteById(final String id) {
    __db.b();
    final androidx.room.SharedSQLiteStatement _stmtPool = __preparedStmtOfDeleteById;
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = _stmtPool.a();
    var _argIndex = 1;
    if (id == null) {
      _stmt.x0(_argIndex);
    } else {
      _stmt.b0(_argIndex, id);
    }
    // The inner finally runs k() before the outer finally returns the statement to _stmtPool,
    // whichever step throws.
    try {
      __db.c();
      try {
        final int _result = _stmt.E();
        __db.o();
        return _result;
      } finally {
        __db.k();
      }
    } finally {
      // hand the shared statement back to its pool
      _stmtPool.c(_stmt);
    }
  }

  @Override
  public PlaylistHistoryInfo findById(final String id) {
    final String _sql = "SELECT * FROM play_list_history_info where id =?";
    final androidx.room.RoomSQLiteQuery _stmt = androidx.room.RoomSQLiteQuery.b(1, _sql);
    var _argIndex = 1;
    _stmt.b0(_argIndex, id);
    __db.b();
    final Cursor _cursor = androidx.room.util.DBUtil.b(__db, _stmt, false);
    // The cursor is closed and _stmt released even if a column lookup or read throws.
    try {
      final int _columnIndexOfId = androidx.room.util.CursorUtil.b(_cursor, "id");
      final int _columnIndexOfPlayTime = androidx.room.util.CursorUtil.b(_cursor, "play_time");
      final int _columnIndexOfPlayCount = androidx.room.util.CursorUtil.b(_cursor, "play_count");
      final PlaylistHistoryInfo _result;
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
