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
  public final m5.p_2 __db;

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
    final m5.t_2 _stmtPool = __preparedStmtOfDeleteById;
    final q5.f_2 _stmt = _stmtPool.a();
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
    final m5.r_2 _stmt = m5.r_2.b(1, _sql);
    var _argIndex = 1;
    _stmt.b0(_argIndex, id);
    __db.b();
    final Cursor _cursor = o5.b_2.b(__db, _stmt, false);
    // The cursor is closed and _stmt released even if a column lookup or read throws.
    try {
      final int _columnIndexOfId = o5.a_2.b(_cursor, "id");
      final int _columnIndexOfPlayTime = o5.a_2.b(_cursor, "play_time");
      final int _columnIndexOfPlayCount = o5.a_2.b(_cursor, "play_count");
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
