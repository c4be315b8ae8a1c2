/*
 * Runs a prepared play-history query and returns each row paired with its music info and room
 * info. Inside one transaction it reads the cursor twice: the first pass gathers distinct music
 * and room ids into two maps, the dao fills those maps in bulk, and the second pass builds one
 * RoomHistoryData per row from its columns and the map entries. The query belongs to this object
 * and is released only at finalization, so call can run again.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.database.entity.RoomHistoryData;
import app.database.entity.DBRoomInfo;
import app.database.entity.RoomMusicInfo;
import app.database.entity.RoomMusicPlayHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PlayHistoryCallable implements Callable<List<RoomHistoryData>> {
  /**
   * Gives access to the database and to the bulk-fill methods for the related rows.
   */
  public final MusicDaoImpl dao;

  /**
   * Its rows must carry music_id, room_id, play_time and play_count, or getColumnIndexOrThrow
   * fails.
   */
  public final RoomSQLiteQuery statement;

  public PlayHistoryCallable(MusicDaoImpl musicDaoImpl, RoomSQLiteQuery statement) {
    this.dao = musicDaoImpl;
    this.statement = statement;
  }

  @Override
  @NonNull
  public List<RoomHistoryData> call() throws Exception {
    final RoomDatabase _RoomDatabase = dao.database;
    // The transaction keeps the main rows and the related rows read by the fill calls on one
    // consistent view of the data.
    _RoomDatabase.beginTransaction();
    try {
      final Cursor _queryResult = DBUtil.query(_RoomDatabase, statement, true);
      try {
        final int _cursorIndexOfMusicId = CursorUtil.getColumnIndexOrThrow(_queryResult, "music_id");
        final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_queryResult, "room_id");
        final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_queryResult, "play_time");
        final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_queryResult, "play_count");
        // Keys are put with null values; ArrayMap keeps one entry per key, so a repeated id is
        // loaded once. Example: rows (m1,r1), (m1,r2), (null,r1) give music keys {m1} and room
        // keys {r1,r2}.
        final ArrayMap<String, RoomMusicInfo> _collectionRoomMusicInfo = new ArrayMap<String, RoomMusicInfo>();
        final ArrayMap<String, DBRoomInfo> _collectionRoom = new ArrayMap<String, DBRoomInfo>();
        // First pass collects the related keys so the relations can be loaded in bulk.
        while (_queryResult.moveToNext()) {
          final String _tmpKey;
          if (_queryResult.isNull(_cursorIndexOfMusicId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _queryResult.getString(_cursorIndexOfMusicId);
          }
          if (_tmpKey != null) {
            _collectionRoomMusicInfo.put(_tmpKey, null);
          }
          final String _tmpKey_1;
          if (_queryResult.isNull(_cursorIndexOfRoomId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _queryResult.getString(_cursorIndexOfRoomId);
          }
          if (_tmpKey_1 != null) {
            _collectionRoom.put(_tmpKey_1, null);
          }
        }
        // Rewinds to before the first row so the second pass's moveToNext starts again at row one.
        _queryResult.moveToPosition(-1);
        // The second pass reads from these same maps after the fill calls, so a key whose value is
        // still null yields a null info or room.
        dao.fillMusicInfos(_collectionRoomMusicInfo);
        dao.fillRoomInfos(_collectionRoom);
        final ArrayList<RoomHistoryData> _result = new ArrayList<RoomHistoryData>(_queryResult.getCount());
        while (_queryResult.moveToNext()) {
          final String _tmpMusicId;
          if (_queryResult.isNull(_cursorIndexOfMusicId)) {
            _tmpMusicId = null;
          } else {
            _tmpMusicId = _queryResult.getString(_cursorIndexOfMusicId);
          }
          final String _tmpRoomId;
          if (_queryResult.isNull(_cursorIndexOfRoomId)) {
            _tmpRoomId = null;
          } else {
            _tmpRoomId = _queryResult.getString(_cursorIndexOfRoomId);
          }
          final long _tmpPlayTime;
          _tmpPlayTime = _queryResult.getLong(_cursorIndexOfPlayTime);
          final int _tmpPlayCount;
          _tmpPlayCount = _queryResult.getInt(_cursorIndexOfPlayCount);
          final RoomMusicPlayHistory _tmpHistory = new RoomMusicPlayHistory(_tmpMusicId, _tmpRoomId, _tmpPlayTime, _tmpPlayCount);
          final RoomMusicInfo _tmpInfo;
          final String _tmpKey_2;
          // A null music_id skips the lookup, so the third row in the example gets a null music
          // info.
          if (_queryResult.isNull(_cursorIndexOfMusicId)) {
            _tmpKey_2 = null;
          } else {
            _tmpKey_2 = _queryResult.getString(_cursorIndexOfMusicId);
          }
          if (_tmpKey_2 != null) {
            _tmpInfo = _collectionRoomMusicInfo.get(_tmpKey_2);
          } else {
            _tmpInfo = null;
          }
          final DBRoomInfo _tmpRoom;
          final String _tmpKey_3;
          if (_queryResult.isNull(_cursorIndexOfRoomId)) {
            _tmpKey_3 = null;
          } else {
            _tmpKey_3 = _queryResult.getString(_cursorIndexOfRoomId);
          }
          if (_tmpKey_3 != null) {
            _tmpRoom = _collectionRoom.get(_tmpKey_3);
          } else {
            _tmpRoom = null;
          }
          _result.add(new RoomHistoryData(_tmpHistory, _tmpInfo, _tmpRoom));
        }
        // Reached only when every row mapped without an exception; otherwise endTransaction in the
        // finally ends it unmarked.
        _RoomDatabase.setTransactionSuccessful();
        return _result;
      } finally {
        _queryResult.close();
      }
    } finally {
      _RoomDatabase.endTransaction();
    }
  }

  /**
   * Releasing here instead of in call keeps the query usable for repeated calls until this object
   * is collected.
   */
  @Override
  public final void finalize() {
    statement.release();
  }
}
