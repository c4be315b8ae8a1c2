/*
 * Stores and reads video_convert_info rows as MusicFileInfo objects. Writes go through three
 * helpers built on one database in the constructor: an insertion adapter and two shared statements
 * that are acquired, bound, run inside a transaction and released in finally blocks. The two
 * readers run a SELECT * query, look up each column by name once and map every cursor row to a
 * MusicFileInfo; one returns all rows newest first, the other only rows whose id is in a given
 * list. Each public method first checks it is not called inside a suspending transaction.
 */
package app.dao;

import app.audio.dao.QueryBuilders;
import app.audio.dao.PlaceholderUtil;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.raldanor.musicplayer.db.BaseDatabase;


import app.database.entity.MusicFileInfo;


import java.util.ArrayList;

public final class VideoConvertInfoDaoImpl implements VideoConvertInfoDao {
  /**
   * Held as RoomDatabase so its transaction and query helpers can be used; the constructor stores
   * the given BaseDatabase here.
   */
  public final RoomDatabase database;

  /**
   * Writes a whole MusicFileInfo as a row for insert.
   */
  public final VideoConvertInfoInserter insertAdapter;

  /**
   * Shared statement behind delete, taking the id as its one argument.
   */
  public final VideoConvertInfoDeleter deleteStatement;

  /**
   * Shared statement behind updateEditInfo, taking five string arguments.
   */
  public final VideoConvertInfoUpdater updateStatement;

  /**
   * All three helpers get the same database, so their statements run on the connection and
   * transactions this object opens.
   */
  public VideoConvertInfoDaoImpl(@NonNull final BaseDatabase __db) {
    this.database = __db;
    this.insertAdapter = new VideoConvertInfoInserter(__db);
    this.deleteStatement = new VideoConvertInfoDeleter(__db);
    this.updateStatement = new VideoConvertInfoUpdater(__db);
  }

  @Override
  public void insert(final MusicFileInfo vidInfo) {
    // The check runs before the transaction opens, so misuse fails before anything is written.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertAdapter.insert(vidInfo);
      // Marked successful only after the insert returns; if it throws, endTransaction in the
      // finally rolls it back.
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public int updateEditInfo(final String id, final String title, final String artist,
      final String album, final String cover) {
    this.database.assertNotSuspendingTransaction();
    // Acquire borrows the shared compiled statement; the outer finally hands it back so later
    // calls can reuse it.
    final SupportSQLiteStatement __stmt = this.updateStatement.acquire();
    int _argIndex = 1;
    // Arguments go in the order cover, album, artist, title, id, not the parameter order; this
    // must match the placeholder order in the updater's SQL, with id fifth.
    __stmt.bindString(_argIndex, cover);
    _argIndex = 2;
    __stmt.bindString(_argIndex, album);
    _argIndex = 3;
    __stmt.bindString(_argIndex, artist);
    _argIndex = 4;
    __stmt.bindString(_argIndex, title);
    _argIndex = 5;
    __stmt.bindString(_argIndex, id);
    try {
      // beginTransaction sits inside the outer try, so the statement is still released if opening
      // the transaction throws.
      this.database.beginTransaction();
      try {
        // Returns the number of rows changed, so 0 means no row matched the id.
        final int _result = __stmt.executeUpdateDelete();
        this.database.setTransactionSuccessful();
        return _result;
      } finally {
        this.database.endTransaction();
      }
    } finally {
      this.updateStatement.release(__stmt);
    }
  }

  @Override
  public int delete(final String id) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement __stmt = this.deleteStatement.acquire();
    int _argIndex = 1;
    // A null id is bound as SQL NULL rather than passed to bindString.
    if (id == null) {
      __stmt.bindNull(_argIndex);
    } else {
      __stmt.bindString(_argIndex, id);
    }
    try {
      this.database.beginTransaction();
      try {
        // Returns how many rows were removed; 0 when nothing matched.
        final int _result = __stmt.executeUpdateDelete();
        this.database.setTransactionSuccessful();
        return _result;
      } finally {
        this.database.endTransaction();
      }
    } finally {
      this.deleteStatement.release(__stmt);
    }
  }

  @Override
  public ArrayList<MusicFileInfo> getAllVideoConvertInfo() {
    // Rows come back newest first by insert_time.
    final String _sql = "SELECT * FROM video_convert_info order by insert_time desc";
    // Pooled query with zero arguments; it is released in the finally together with closing the
    // cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _queryResult = DBUtil.query(this.database, _statement, false);
    try {
      // Columns are found by name once before the loop, so the column order of SELECT * does not
      // matter; a missing column makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_queryResult, "id");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_queryResult, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_queryResult, "title");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_queryResult, "artist");
      final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_queryResult, "album");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_queryResult, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_queryResult, "height");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_queryResult, "duration");
      final int _cursorIndexOfUserTitle = CursorUtil.getColumnIndexOrThrow(_queryResult, "user_title");
      final int _cursorIndexOfUserArtist = CursorUtil.getColumnIndexOrThrow(_queryResult, "user_artist");
      final int _cursorIndexOfUserAlbum = CursorUtil.getColumnIndexOrThrow(_queryResult, "user_album");
      final int _cursorIndexOfUserCover = CursorUtil.getColumnIndexOrThrow(_queryResult, "user_cover");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_queryResult, "md5");
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_queryResult, "insert_time");
      // getCount sizes the list up front so adding every row never regrows it.
      final ArrayList<MusicFileInfo> _result = new ArrayList<MusicFileInfo>(_queryResult.getCount());
      while (_queryResult.moveToNext()) {
        final String _tmpId;
        // Each text column is null-checked first and maps SQL NULL to a Java null.
        if (_queryResult.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _queryResult.getString(_cursorIndexOfId);
        }
        final String _tmpPath;
        if (_queryResult.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _queryResult.getString(_cursorIndexOfPath);
        }
        final String _tmpTitle;
        if (_queryResult.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _queryResult.getString(_cursorIndexOfTitle);
        }
        final String _tmpArtist;
        if (_queryResult.isNull(_cursorIndexOfArtist)) {
          _tmpArtist = null;
        } else {
          _tmpArtist = _queryResult.getString(_cursorIndexOfArtist);
        }
        final String _tmpAlbum;
        if (_queryResult.isNull(_cursorIndexOfAlbum)) {
          _tmpAlbum = null;
        } else {
          _tmpAlbum = _queryResult.getString(_cursorIndexOfAlbum);
        }
        final int _tmpWidth;
        // Numeric columns are read without a null check, so a NULL width, height, duration or
        // insert_time arrives as 0.
        _tmpWidth = _queryResult.getInt(_cursorIndexOfWidth);
        final int _tmpHeight;
        _tmpHeight = _queryResult.getInt(_cursorIndexOfHeight);
        final long _tmpDuration;
        _tmpDuration = _queryResult.getLong(_cursorIndexOfDuration);
        final String _tmpUserTitle;
        if (_queryResult.isNull(_cursorIndexOfUserTitle)) {
          _tmpUserTitle = null;
        } else {
          _tmpUserTitle = _queryResult.getString(_cursorIndexOfUserTitle);
        }
        final String _tmpUserArtist;
        if (_queryResult.isNull(_cursorIndexOfUserArtist)) {
          _tmpUserArtist = null;
        } else {
          _tmpUserArtist = _queryResult.getString(_cursorIndexOfUserArtist);
        }
        final String _tmpUserAlbum;
        if (_queryResult.isNull(_cursorIndexOfUserAlbum)) {
          _tmpUserAlbum = null;
        } else {
          _tmpUserAlbum = _queryResult.getString(_cursorIndexOfUserAlbum);
        }
        final String _tmpUserCover;
        if (_queryResult.isNull(_cursorIndexOfUserCover)) {
          _tmpUserCover = null;
        } else {
          _tmpUserCover = _queryResult.getString(_cursorIndexOfUserCover);
        }
        final String _tmpMd5;
        if (_queryResult.isNull(_cursorIndexOfMd5)) {
          _tmpMd5 = null;
        } else {
          _tmpMd5 = _queryResult.getString(_cursorIndexOfMd5);
        }
        final long _tmpInsertTime;
        _tmpInsertTime = _queryResult.getLong(_cursorIndexOfInsertTime);
        // Argument order follows the MusicFileInfo constructor: id, path, the three tag fields,
        // width, height, duration, the four user fields, md5 and insert time.
        _result.add(new MusicFileInfo(_tmpId, _tmpPath, _tmpTitle, _tmpArtist, _tmpAlbum, _tmpWidth, _tmpHeight, _tmpDuration, _tmpUserTitle, _tmpUserArtist, _tmpUserAlbum, _tmpUserCover, _tmpMd5, _tmpInsertTime));
      }
      return _result;
    } finally {
      // The cursor closes before the query goes back to the pool, on return or exception alike.
      _queryResult.close();
      _statement.release();
    }
  }

  /**
   * ids may be of any length; with none, zero arguments are acquired and none is bound.
   */
  @Override
  public ArrayList<MusicFileInfo> getVideoConvertInfoByIds(final String... ids) {
    // The IN list is built at run time because its length equals the number of ids. Example: three
    // ids give three placeholders, an argument count of 3 and bindings at indexes 1, 2 and 3.
    final StringBuilder _stringBuilder = QueryBuilders.startBuilder("SELECT * FROM video_convert_info WHERE id IN (");
    final int _inputSize = ids.length;
    PlaceholderUtil.appendPlaceholders(_inputSize, _stringBuilder);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null id is bound as NULL; in SQL a comparison with NULL is never true, so it matches no
      // row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      // The index advances after each item, keeping bindings 1-based and in array order.
      _argIndex = _argIndex + 1;
    }
    this.database.assertNotSuspendingTransaction();
    // There is no ORDER BY, so rows follow no set order and not the order of ids; a repeated id
    // still returns its row once.
    final Cursor _queryResult = DBUtil.query(this.database, _statement, false);
    try {
      // Same name-based column lookup and row mapping as getAllVideoConvertInfo.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_queryResult, "id");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_queryResult, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_queryResult, "title");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_queryResult, "artist");
      final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_queryResult, "album");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_queryResult, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_queryResult, "height");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_queryResult, "duration");
      final int _cursorIndexOfUserTitle = CursorUtil.getColumnIndexOrThrow(_queryResult, "user_title");
      final int _cursorIndexOfUserArtist = CursorUtil.getColumnIndexOrThrow(_queryResult, "user_artist");
      final int _cursorIndexOfUserAlbum = CursorUtil.getColumnIndexOrThrow(_queryResult, "user_album");
      final int _cursorIndexOfUserCover = CursorUtil.getColumnIndexOrThrow(_queryResult, "user_cover");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_queryResult, "md5");
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_queryResult, "insert_time");
      final ArrayList<MusicFileInfo> _result = new ArrayList<MusicFileInfo>(_queryResult.getCount());
      while (_queryResult.moveToNext()) {
        final String _tmpId;
        if (_queryResult.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _queryResult.getString(_cursorIndexOfId);
        }
        final String _tmpPath;
        if (_queryResult.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _queryResult.getString(_cursorIndexOfPath);
        }
        final String _tmpTitle;
        if (_queryResult.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _queryResult.getString(_cursorIndexOfTitle);
        }
        final String _tmpArtist;
        if (_queryResult.isNull(_cursorIndexOfArtist)) {
          _tmpArtist = null;
        } else {
          _tmpArtist = _queryResult.getString(_cursorIndexOfArtist);
        }
        final String _tmpAlbum;
        if (_queryResult.isNull(_cursorIndexOfAlbum)) {
          _tmpAlbum = null;
        } else {
          _tmpAlbum = _queryResult.getString(_cursorIndexOfAlbum);
        }
        final int _tmpWidth;
        _tmpWidth = _queryResult.getInt(_cursorIndexOfWidth);
        final int _tmpHeight;
        _tmpHeight = _queryResult.getInt(_cursorIndexOfHeight);
        final long _tmpDuration;
        _tmpDuration = _queryResult.getLong(_cursorIndexOfDuration);
        final String _tmpUserTitle;
        if (_queryResult.isNull(_cursorIndexOfUserTitle)) {
          _tmpUserTitle = null;
        } else {
          _tmpUserTitle = _queryResult.getString(_cursorIndexOfUserTitle);
        }
        final String _tmpUserArtist;
        if (_queryResult.isNull(_cursorIndexOfUserArtist)) {
          _tmpUserArtist = null;
        } else {
          _tmpUserArtist = _queryResult.getString(_cursorIndexOfUserArtist);
        }
        final String _tmpUserAlbum;
        if (_queryResult.isNull(_cursorIndexOfUserAlbum)) {
          _tmpUserAlbum = null;
        } else {
          _tmpUserAlbum = _queryResult.getString(_cursorIndexOfUserAlbum);
        }
        final String _tmpUserCover;
        if (_queryResult.isNull(_cursorIndexOfUserCover)) {
          _tmpUserCover = null;
        } else {
          _tmpUserCover = _queryResult.getString(_cursorIndexOfUserCover);
        }
        final String _tmpMd5;
        if (_queryResult.isNull(_cursorIndexOfMd5)) {
          _tmpMd5 = null;
        } else {
          _tmpMd5 = _queryResult.getString(_cursorIndexOfMd5);
        }
        final long _tmpInsertTime;
        _tmpInsertTime = _queryResult.getLong(_cursorIndexOfInsertTime);
        _result.add(new MusicFileInfo(_tmpId, _tmpPath, _tmpTitle, _tmpArtist, _tmpAlbum, _tmpWidth, _tmpHeight, _tmpDuration, _tmpUserTitle, _tmpUserArtist, _tmpUserAlbum, _tmpUserCover, _tmpMd5, _tmpInsertTime));
      }
      return _result;
    } finally {
      // Same close-then-release order as getAllVideoConvertInfo.
      _queryResult.close();
      _statement.release();
    }
  }
}
