package app.audio.dao;

import android.database.Cursor;

import app.audio.model.AudioFolderInfo;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;
import com.raldanor.ta.database.entity.audio.AudioInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and updates rows of audio_info. Every query binds its arguments by 1-based position, so
 * the order of the placeholders in the SQL text and the order of the bind calls must stay in step.
 */
public final class AudioInfoDaoImpl implements AudioInfoDao {
  public final RoomDatabase database;

  public final AppSettings appSettings;

  @Override
  public final List<AudioInfo> findByFolderAndPaths(long duration, String... pathArray) {
    final int placeholderCount = pathArray.length;
    final StringBuilder builder = QueryBuilders.newBuilder("SELECT * FROM audio_info where parent_folder  in (");
    PlaceholderUtil.appendPlaceholders(placeholderCount, builder);
    builder.append(") AND duration_time<");
    builder.append("?");
    final String _sql = builder.toString();
    // There is one placeholder per path and one for the duration. For example, 3 paths give 4
    // arguments, with the paths at 1 to 3 and duration at 4.
    final int _statementSize = 1 + placeholderCount;
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, _statementSize);
    int _argIndex = 1;
    for (String _item : pathArray) {
      if (_item == null) {
        query.bindNull(_argIndex);
      } else {
        query.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The duration placeholder comes after the folder list in the SQL, so it is bound last, at
    // index count + 1.
    _argIndex = 1 + placeholderCount;
    query.bindLong(_argIndex, duration);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, query, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the mapping does not
      // depend on the order of SELECT *.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndex(_cursor, "duration_time");
      final int _cursorIndexOfParentFolder = CursorUtil.getColumnIndex(_cursor, "parent_folder");
      final int _cursorIndexOfDateModify = CursorUtil.getColumnIndex(_cursor, "date_modify");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndex(_cursor, "size");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndex(_cursor, "mime_type");
      final int _cursorIndexOfExternalSd = CursorUtil.getColumnIndex(_cursor, "is_external_sd");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndex(_cursor, "is_new");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndex(_cursor, "is_hidden");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndex(_cursor, "artist");
      final int _cursorIndexOfArtistId = CursorUtil.getColumnIndex(_cursor, "artist_id");
      final int _cursorIndexOfAlbum = CursorUtil.getColumnIndex(_cursor, "album");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndex(_cursor, "album_id");
      final int _cursorIndexOfNoMedia = CursorUtil.getColumnIndex(_cursor, "no_meida");
      final int _cursorIndexOfIsLoadDetail = CursorUtil.getColumnIndex(_cursor, "is_load_detail");
      final int _cursorIndexOfSongStatus = CursorUtil.getColumnIndex(_cursor, "song_status");
      final int _cursorIndexOfSongHideTime = CursorUtil.getColumnIndex(_cursor, "song_hide_time");
      final int _cursorIndexOfSongName = CursorUtil.getColumnIndex(_cursor, "song_name");
      final int _cursorIndexOfUserSongCover = CursorUtil.getColumnIndex(_cursor, "user_song_cover");
      final int _cursorIndexOfUserArtist = CursorUtil.getColumnIndex(_cursor, "user_artist");
      final int _cursorIndexOfUserAlbum = CursorUtil.getColumnIndex(_cursor, "user_album");
      final int _cursorIndexOfUserSongName = CursorUtil.getColumnIndex(_cursor, "user_song_name");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndex(_cursor, "tag");
      final int _cursorIndexOfAlbumCover = CursorUtil.getColumnIndex(_cursor, "album_cover");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndex(_cursor, "language");
      final int _cursorIndexOfIssuedTime = CursorUtil.getColumnIndex(_cursor, "issued_time");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndex(_cursor, "score");
      final int _cursorIndexOfDorreRixStatus = CursorUtil.getColumnIndex(_cursor, "fix_song_status");
      final int _cursorIndexOfDorreRixCover = CursorUtil.getColumnIndex(_cursor, "fix_song_cover");
      final int _cursorIndexOfFixArtist = CursorUtil.getColumnIndex(_cursor, "fix_artist");
      final int _cursorIndexOfFixAlbum = CursorUtil.getColumnIndex(_cursor, "fix_album");
      final int _cursorIndexOfDorreRixName = CursorUtil.getColumnIndex(_cursor, "fix_song_name");
      final int _cursorIndexOfFixMatchType = CursorUtil.getColumnIndex(_cursor, "fix_match_type");
      final int _cursorIndexOfFixId = CursorUtil.getColumnIndex(_cursor, "fix_id");
      final int _cursorIndexOfHasEmbeddedCover = CursorUtil.getColumnIndex(_cursor, "has_embedded_cover");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndex(_cursor, "md5");
      final int _cursorIndexOfClarifySongCover = CursorUtil.getColumnIndex(_cursor, "clarify_song_cover");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndex(_cursor, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndex(_cursor, "media_id");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndex(_cursor, "ext");
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndex(_cursor, "insert_time");
      // The list is sized to the row count up front, so it does not have to grow while rows are
      // added.
      final List<AudioInfo> _result = new ArrayList<AudioInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AudioInfo _item_1;
        final String _tmpId;
        // Nullable text and boxed columns are checked with isNull first, so they stay null instead
        // of taking a default value. Primitive columns are read without a null check.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpDurationTime;
        _tmpDurationTime = _cursor.getLong(_cursorIndexOfDurationTime);
        final String _tmpParentFolder;
        if (_cursor.isNull(_cursorIndexOfParentFolder)) {
          _tmpParentFolder = null;
        } else {
          _tmpParentFolder = _cursor.getString(_cursorIndexOfParentFolder);
        }
        final long _tmpDateModify;
        _tmpDateModify = _cursor.getLong(_cursorIndexOfDateModify);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        // Flag columns are stored as integers. Any nonzero value reads as true.
        final boolean _tmpIsExternalSd;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfExternalSd);
        _tmpIsExternalSd = _tmp != 0;
        final boolean _tmpIsNew;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsNew);
        _tmpIsNew = _tmp_1 != 0;
        final int _tmpIsHidden;
        _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
        final String _tmpArtist;
        if (_cursor.isNull(_cursorIndexOfArtist)) {
          _tmpArtist = null;
        } else {
          _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        }
        final long _tmpArtistId;
        _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
        final String _tmpAlbum;
        if (_cursor.isNull(_cursorIndexOfAlbum)) {
          _tmpAlbum = null;
        } else {
          _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        }
        final long _tmpAlbumId;
        _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
        final int _tmpNoMedia;
        _tmpNoMedia = _cursor.getInt(_cursorIndexOfNoMedia);
        final boolean _tmpIsLoadDetail;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLoadDetail);
        _tmpIsLoadDetail = _tmp_2 != 0;
        final int _tmpSongStatus;
        _tmpSongStatus = _cursor.getInt(_cursorIndexOfSongStatus);
        final long _tmpSongHideTime;
        _tmpSongHideTime = _cursor.getLong(_cursorIndexOfSongHideTime);
        final String _tmpSongName;
        if (_cursor.isNull(_cursorIndexOfSongName)) {
          _tmpSongName = null;
        } else {
          _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
        }
        final String _tmpUserSongCover;
        if (_cursor.isNull(_cursorIndexOfUserSongCover)) {
          _tmpUserSongCover = null;
        } else {
          _tmpUserSongCover = _cursor.getString(_cursorIndexOfUserSongCover);
        }
        final String _tmpUserArtist;
        if (_cursor.isNull(_cursorIndexOfUserArtist)) {
          _tmpUserArtist = null;
        } else {
          _tmpUserArtist = _cursor.getString(_cursorIndexOfUserArtist);
        }
        final String _tmpUserAlbum;
        if (_cursor.isNull(_cursorIndexOfUserAlbum)) {
          _tmpUserAlbum = null;
        } else {
          _tmpUserAlbum = _cursor.getString(_cursorIndexOfUserAlbum);
        }
        final String _tmpUserSongName;
        if (_cursor.isNull(_cursorIndexOfUserSongName)) {
          _tmpUserSongName = null;
        } else {
          _tmpUserSongName = _cursor.getString(_cursorIndexOfUserSongName);
        }
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        final String _tmpAlbumCover;
        if (_cursor.isNull(_cursorIndexOfAlbumCover)) {
          _tmpAlbumCover = null;
        } else {
          _tmpAlbumCover = _cursor.getString(_cursorIndexOfAlbumCover);
        }
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        final String _tmpIssuedTime;
        if (_cursor.isNull(_cursorIndexOfIssuedTime)) {
          _tmpIssuedTime = null;
        } else {
          _tmpIssuedTime = _cursor.getString(_cursorIndexOfIssuedTime);
        }
        final Float _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
        }
        final int _tmpDorreRixStatus;
        _tmpDorreRixStatus = _cursor.getInt(_cursorIndexOfDorreRixStatus);
        final String _tmpDorreRixCover;
        if (_cursor.isNull(_cursorIndexOfDorreRixCover)) {
          _tmpDorreRixCover = null;
        } else {
          _tmpDorreRixCover = _cursor.getString(_cursorIndexOfDorreRixCover);
        }
        final String _tmpFixArtist;
        if (_cursor.isNull(_cursorIndexOfFixArtist)) {
          _tmpFixArtist = null;
        } else {
          _tmpFixArtist = _cursor.getString(_cursorIndexOfFixArtist);
        }
        final String _tmpFixAlbum;
        if (_cursor.isNull(_cursorIndexOfFixAlbum)) {
          _tmpFixAlbum = null;
        } else {
          _tmpFixAlbum = _cursor.getString(_cursorIndexOfFixAlbum);
        }
        final String _tmpDorreRixName;
        if (_cursor.isNull(_cursorIndexOfDorreRixName)) {
          _tmpDorreRixName = null;
        } else {
          _tmpDorreRixName = _cursor.getString(_cursorIndexOfDorreRixName);
        }
        final Integer _tmpFixMatchType;
        if (_cursor.isNull(_cursorIndexOfFixMatchType)) {
          _tmpFixMatchType = null;
        } else {
          _tmpFixMatchType = _cursor.getInt(_cursorIndexOfFixMatchType);
        }
        final Integer _tmpFixId;
        if (_cursor.isNull(_cursorIndexOfFixId)) {
          _tmpFixId = null;
        } else {
          _tmpFixId = _cursor.getInt(_cursorIndexOfFixId);
        }
        final boolean _tmpHasEmbeddedCover;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasEmbeddedCover);
        _tmpHasEmbeddedCover = _tmp_3 != 0;
        final String _tmpMd5;
        if (_cursor.isNull(_cursorIndexOfMd5)) {
          _tmpMd5 = null;
        } else {
          _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
        }
        final String _tmpClarifySongCover;
        if (_cursor.isNull(_cursorIndexOfClarifySongCover)) {
          _tmpClarifySongCover = null;
        } else {
          _tmpClarifySongCover = _cursor.getString(_cursorIndexOfClarifySongCover);
        }
        // The constructor takes every column except path, title, media_id, ext and insert_time.
        // Those five are set through setters after construction, so a new column must go to
        // whichever group matches the AudioInfo signature.
        _item_1 = new AudioInfo(_tmpId,_tmpDurationTime,_tmpParentFolder,_tmpDateModify,_tmpSize,_tmpMimeType,_tmpIsExternalSd,_tmpIsNew,_tmpIsHidden,_tmpArtist,_tmpArtistId,_tmpAlbum,_tmpAlbumId,_tmpNoMedia,_tmpIsLoadDetail,_tmpSongStatus,_tmpSongHideTime,_tmpSongName,_tmpUserSongCover,_tmpUserArtist,_tmpUserAlbum,_tmpUserSongName,_tmpTag,_tmpAlbumCover,_tmpLanguage,_tmpIssuedTime,_tmpScore,_tmpDorreRixStatus,_tmpDorreRixCover,_tmpFixArtist,_tmpFixAlbum,_tmpDorreRixName,_tmpFixMatchType,_tmpFixId,_tmpHasEmbeddedCover,_tmpMd5,_tmpClarifySongCover);
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _item_1.setPath(_tmpPath);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item_1.setTitle(_tmpTitle);
        final String _tmpMediaId;
        if (_cursor.isNull(_cursorIndexOfMediaId)) {
          _tmpMediaId = null;
        } else {
          _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
        }
        _item_1.setMediaId(_tmpMediaId);
        final String _tmpExt;
        if (_cursor.isNull(_cursorIndexOfExt)) {
          _tmpExt = null;
        } else {
          _tmpExt = _cursor.getString(_cursorIndexOfExt);
        }
        _item_1.setExt(_tmpExt);
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item_1.setInsertTime(_tmpInsertTime);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released. Both steps run even when reading a row
      // throws.
      _cursor.close();
      query.release();
    }
  }

  @Override
  public final int countByStatusAndFolder(int status, long songHideTime, String... pathArray) {
    final StringBuilder _stringBuilder = DbSqlBuilder.newBuilder(database, "UPDATE audio_info SET song_status = ? ,song_hide_time =? WHERE id IN (");
    final int _inputSize = pathArray.length;
    PlaceholderUtil.appendPlaceholders(_inputSize, _stringBuilder);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    // status and songHideTime take positions 1 and 2 because their placeholders come before the IN
    // list. The ids start at 3. For example, 2 ids bind at 3 and 4.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, songHideTime);
    _argIndex = 3;
    for (String _item : pathArray) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The statement is compiled and bound before the transaction opens. Only the execute step runs
    // inside the transaction.
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      // If executeUpdateDelete throws, this line is skipped, and endTransaction ends the
      // transaction without marking it successful.
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public final AudioFolderInfo findFixMatch(String path, long duration,
      List<Integer> songStatuses, List<Integer> isHiddenList, List<String> paths,
      List<Integer> noMediaList) {
    final StringBuilder _stringBuilder = QueryBuilders.newBuilder("\n        SELECT id , parent_folder as path, count(*) as audioCount FROM audio_info where (is_hidden IN (");
    final int _inputSize = isHiddenList.size();
    PlaceholderUtil.appendPlaceholders(_inputSize, _stringBuilder);
    // A duration_time of 0 passes the length filter, as does any value at or above the bound
    // duration. Rows with song_status 2 pass regardless of duration.
    _stringBuilder.append(")) AND ( duration_time = 0 OR duration_time >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" OR ");
    _stringBuilder.append("song_status = 2");
    _stringBuilder.append(")");
    // The lowercased parent_folder is compared with paths exactly as given, so entries in paths
    // must already be lowercase to exclude anything. Under SQL rules, a null entry makes NOT IN
    // unknown for every row, so nothing is returned.
    _stringBuilder.append("\n        AND LOWER(parent_folder) NOT IN (");
    final int _inputSize_1 = paths.size();
    PlaceholderUtil.appendPlaceholders(_inputSize_1, _stringBuilder);
    _stringBuilder.append(")");
    // Empty and null folders are excluded before grouping, so the grouped path is never empty.
    _stringBuilder.append("\n        AND parent_folder != '' AND parent_folder is NOT NULL");
    _stringBuilder.append("\n        AND no_meida IN (");
    final int _inputSize_2 = noMediaList.size();
    PlaceholderUtil.appendPlaceholders(_inputSize_2, _stringBuilder);
    _stringBuilder.append(")");
    _stringBuilder.append("\n        AND parent_folder = (");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    _stringBuilder.append("\n        AND song_status IN (");
    final int _inputSize_3 = songStatuses.size();
    PlaceholderUtil.appendPlaceholders(_inputSize_3, _stringBuilder);
    _stringBuilder.append(")");
    // Folders listed in ignore_path with path_type 9 or 11 are dropped, unless the row's
    // song_status is 2.
    _stringBuilder.append("\n        AND (parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (9,11)) OR song_status = 2)");
    // Because parent_folder must equal the single path argument, grouping yields at most one
    // group. The id column then comes from one row of that group, which is not chosen by any ORDER
    // BY.
    _stringBuilder.append("\n        group by parent_folder");
    _stringBuilder.append("\n        ORDER BY parent_folder");
    _stringBuilder.append("\n    ");
    final String _sql = _stringBuilder.toString();
    // Arguments follow the order of the placeholders in the SQL: isHiddenList, duration, paths,
    // noMediaList, path, songStatuses. For example, list sizes 2, 3, 1 and 2 give 10 arguments.
    // duration goes at 3, paths at 4 to 6, noMedia at 7, path at 8, and statuses at 9 and 10.
    final int _argCount = 0 + _inputSize + 1 + _inputSize_1 + _inputSize_2 + 1 + _inputSize_3;
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : isHiddenList) {
      if (_item == null) {
        query.bindNull(_argIndex);
      } else {
        query.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Each index is recomputed from the list sizes instead of carried over from the loop above, so
    // every group starts at its fixed offset.
    _argIndex = 1 + _inputSize;
    query.bindLong(_argIndex, duration);
    _argIndex = 1 + _inputSize + 1;
    for (String _item_1 : paths) {
      if (_item_1 == null) {
        query.bindNull(_argIndex);
      } else {
        query.bindString(_argIndex, _item_1);
      }
      _argIndex++;
    }
    _argIndex = 1 + _inputSize + 1 + _inputSize_1;
    for (Integer _item_2 : noMediaList) {
      if (_item_2 == null) {
        query.bindNull(_argIndex);
      } else {
        query.bindLong(_argIndex, _item_2);
      }
      _argIndex++;
    }
    _argIndex = 1 + _inputSize + 1 + _inputSize_1 + _inputSize_2;
    // A null path binds NULL, and parent_folder = NULL never matches, so the result is null.
    if (path == null) {
      query.bindNull(_argIndex);
    } else {
      query.bindString(_argIndex, path);
    }
    _argIndex = 1 + _inputSize + 1 + _inputSize_1 + _inputSize_2 + 1;
    for (Integer _item_3 : songStatuses) {
      if (_item_3 == null) {
        query.bindNull(_argIndex);
      } else {
        query.bindLong(_argIndex, _item_3);
      }
      _argIndex++;
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, query, false, null);
    try {
      final AudioFolderInfo _result;
      // Only the first row is read. Columns are taken by position in the order id, path,
      // audioCount.
      if (_cursor.moveToFirst()) {
        final String _tmpPath;
        if (_cursor.isNull(0)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(0);
        }
        final String _tmpPath_1;
        if (_cursor.isNull(1)) {
          _tmpPath_1 = null;
        } else {
          _tmpPath_1 = _cursor.getString(1);
        }
        final int _tmpAudioCount;
        _tmpAudioCount = _cursor.getInt(2);
        // The id column becomes the first argument and the folder path the third. Swapping the
        // SELECT order would swap them.
        _result = new AudioFolderInfo(_tmpPath,_tmpAudioCount,_tmpPath_1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      query.release();
    }
  }

  @Override
  public final List queryRange(long sinceTime, int limit, long minDuration, boolean ignoreDuration) {
    // The bare ? in the WHERE clause receives ignoreDuration as 1 or 0. When it is 1, the duration
    // filter passes for every row. Rows whose folder has an ignore_path entry of type 6 also skip
    // the duration filter. Only song_status 0 or 2 is kept, and folders of ignore_path type 9 or
    // 11 are always left out.
    final String sql = "SELECT * FROM audio_info, (SELECT audioId, play_time, count(audioId) as count FROM audio_week_complete_history_info WHERE audio_week_complete_history_info.play_time > ? GROUP BY audioId) as history WHERE (duration_time = 0 OR duration_time >= ? OR ? OR song_status = 2  OR parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6)) AND audio_info.song_status IN (0,2) AND audio_info.id = history.audioId AND parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (9,11)) " + " ORDER BY history.count DESC, history.play_time DESC LIMIT ?";
    // The four arguments are bound in placeholder order: sinceTime, minDuration, the
    // ignoreDuration flag, then limit for the LIMIT clause.
    RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(sql, 4);
    acquire.bindLong(1, sinceTime);
    acquire.bindLong(2, minDuration);
    acquire.bindLong(3, ignoreDuration ? 1L : 0L);
    acquire.bindLong(4, limit);
    database.assertNotSuspendingTransaction();
    Cursor query = DBUtil.query(database, acquire, false, null);
    try {
      // SELECT * also returns the columns of the history subquery. Looking columns up by name
      // means only the audio_info columns are read, and the play count is used only for ordering.
      int _cursorIndexOfId = CursorUtil.getColumnIndex(query, "id");
      int _cursorIndexOfDurationTime = CursorUtil.getColumnIndex(query, "duration_time");
      int _cursorIndexOfParentFolder = CursorUtil.getColumnIndex(query, "parent_folder");
      int _cursorIndexOfDateModify = CursorUtil.getColumnIndex(query, "date_modify");
      int _cursorIndexOfSize = CursorUtil.getColumnIndex(query, "size");
      int _cursorIndexOfMimeType = CursorUtil.getColumnIndex(query, "mime_type");
      int _cursorIndexOfExternalSd = CursorUtil.getColumnIndex(query, "is_external_sd");
      int _cursorIndexOfIsNew = CursorUtil.getColumnIndex(query, "is_new");
      int _cursorIndexOfIsHidden = CursorUtil.getColumnIndex(query, "is_hidden");
      int _cursorIndexOfArtist = CursorUtil.getColumnIndex(query, "artist");
      int _cursorIndexOfArtistId = CursorUtil.getColumnIndex(query, "artist_id");
      int _cursorIndexOfAlbum = CursorUtil.getColumnIndex(query, "album");
      int _cursorIndexOfAlbumId = CursorUtil.getColumnIndex(query, "album_id");
      int _cursorIndexOfNoMedia = CursorUtil.getColumnIndex(query, "no_meida");
      int _cursorIndexOfIsLoadDetail = CursorUtil.getColumnIndex(query, "is_load_detail");
      int _cursorIndexOfSongStatus = CursorUtil.getColumnIndex(query, "song_status");
      int _cursorIndexOfSongHideTime = CursorUtil.getColumnIndex(query, "song_hide_time");
      int _cursorIndexOfSongName = CursorUtil.getColumnIndex(query, "song_name");
      int _cursorIndexOfUserSongCover = CursorUtil.getColumnIndex(query, "user_song_cover");
      int _cursorIndexOfUserArtist = CursorUtil.getColumnIndex(query, "user_artist");
      int _cursorIndexOfUserAlbum = CursorUtil.getColumnIndex(query, "user_album");
      int _cursorIndexOfUserSongName = CursorUtil.getColumnIndex(query, "user_song_name");
      int _cursorIndexOfTag = CursorUtil.getColumnIndex(query, "tag");
      int _cursorIndexOfAlbumCover = CursorUtil.getColumnIndex(query, "album_cover");
      int _cursorIndexOfLanguage = CursorUtil.getColumnIndex(query, "language");
      int _cursorIndexOfIssuedTime = CursorUtil.getColumnIndex(query, "issued_time");
      int _cursorIndexOfScore = CursorUtil.getColumnIndex(query, "score");
      int _cursorIndexOfDorreRixStatus = CursorUtil.getColumnIndex(query, "fix_song_status");
      int _cursorIndexOfDorreRixCover = CursorUtil.getColumnIndex(query, "fix_song_cover");
      int _cursorIndexOfFixArtist = CursorUtil.getColumnIndex(query, "fix_artist");
      int _cursorIndexOfFixAlbum = CursorUtil.getColumnIndex(query, "fix_album");
      int _cursorIndexOfDorreRixName = CursorUtil.getColumnIndex(query, "fix_song_name");
      int _cursorIndexOfFixMatchType = CursorUtil.getColumnIndex(query, "fix_match_type");
      int _cursorIndexOfFixId = CursorUtil.getColumnIndex(query, "fix_id");
      int _cursorIndexOfHasEmbeddedCover = CursorUtil.getColumnIndex(query, "has_embedded_cover");
      int _cursorIndexOfMd5 = CursorUtil.getColumnIndex(query, "md5");
      int _cursorIndexOfClarifySongCover = CursorUtil.getColumnIndex(query, "clarify_song_cover");
      int _cursorIndexOfPath = CursorUtil.getColumnIndex(query, "path");
      int _cursorIndexOfTitle = CursorUtil.getColumnIndex(query, "title");
      int _cursorIndexOfMediaId = CursorUtil.getColumnIndex(query, "media_id");
      int _cursorIndexOfExt = CursorUtil.getColumnIndex(query, "ext");
      int _cursorIndexOfInsertTime = CursorUtil.getColumnIndex(query, "insert_time");
      ArrayList _result = new ArrayList(query.getCount());
      while (query.moveToNext()) {
        // The argument order here must match the AudioInfo constructor, in the same way as in
        // findByFolderAndPaths. Nullable columns become null, and flag columns read as nonzero
        // meaning true.
        AudioInfo _item = new AudioInfo(query.isNull(_cursorIndexOfId) ? null : query.getString(_cursorIndexOfId), query.getLong(_cursorIndexOfDurationTime), query.isNull(_cursorIndexOfParentFolder) ? null : query.getString(_cursorIndexOfParentFolder), query.getLong(_cursorIndexOfDateModify), query.getLong(_cursorIndexOfSize), (query.isNull(_cursorIndexOfMimeType) ? null : query.getString(_cursorIndexOfMimeType)), (query.getInt(_cursorIndexOfExternalSd) != 0), (query.getInt(_cursorIndexOfIsNew) != 0), query.getInt(_cursorIndexOfIsHidden), (query.isNull(_cursorIndexOfArtist) ? null : query.getString(_cursorIndexOfArtist)), query.getLong(_cursorIndexOfArtistId), (query.isNull(_cursorIndexOfAlbum) ? null : query.getString(_cursorIndexOfAlbum)), query.getLong(_cursorIndexOfAlbumId), query.getInt(_cursorIndexOfNoMedia), (query.getInt(_cursorIndexOfIsLoadDetail) != 0), query.getInt(_cursorIndexOfSongStatus), query.getLong(_cursorIndexOfSongHideTime), query.isNull(_cursorIndexOfSongName) ? null : query.getString(_cursorIndexOfSongName), query.isNull(_cursorIndexOfUserSongCover) ? null : query.getString(_cursorIndexOfUserSongCover), query.isNull(_cursorIndexOfUserArtist) ? null : query.getString(_cursorIndexOfUserArtist), query.isNull(_cursorIndexOfUserAlbum) ? null : query.getString(_cursorIndexOfUserAlbum), query.isNull(_cursorIndexOfUserSongName) ? null : query.getString(_cursorIndexOfUserSongName), query.isNull(_cursorIndexOfTag) ? null : query.getString(_cursorIndexOfTag), query.isNull(_cursorIndexOfAlbumCover) ? null : query.getString(_cursorIndexOfAlbumCover), query.isNull(_cursorIndexOfLanguage) ? null : query.getString(_cursorIndexOfLanguage), query.isNull(_cursorIndexOfIssuedTime) ? null : query.getString(_cursorIndexOfIssuedTime), query.isNull(_cursorIndexOfScore) ? null : Float.valueOf(query.getFloat(_cursorIndexOfScore)), query.getInt(_cursorIndexOfDorreRixStatus), query.isNull(_cursorIndexOfDorreRixCover) ? null : query.getString(_cursorIndexOfDorreRixCover), query.isNull(_cursorIndexOfFixArtist) ? null : query.getString(_cursorIndexOfFixArtist), query.isNull(_cursorIndexOfFixAlbum) ? null : query.getString(_cursorIndexOfFixAlbum), query.isNull(_cursorIndexOfDorreRixName) ? null : query.getString(_cursorIndexOfDorreRixName), query.isNull(_cursorIndexOfFixMatchType) ? null : Integer.valueOf(query.getInt(_cursorIndexOfFixMatchType)), query.isNull(_cursorIndexOfFixId) ? null : Integer.valueOf(query.getInt(_cursorIndexOfFixId)), (query.getInt(_cursorIndexOfHasEmbeddedCover) != 0), query.isNull(_cursorIndexOfMd5) ? null : query.getString(_cursorIndexOfMd5), query.isNull(_cursorIndexOfClarifySongCover) ? null : query.getString(_cursorIndexOfClarifySongCover));
        _item.setPath(query.isNull(_cursorIndexOfPath) ? null : query.getString(_cursorIndexOfPath));
        _item.setTitle(query.isNull(_cursorIndexOfTitle) ? null : query.getString(_cursorIndexOfTitle));
        _item.setMediaId(query.isNull(_cursorIndexOfMediaId) ? null : query.getString(_cursorIndexOfMediaId));
        _item.setExt(query.isNull(_cursorIndexOfExt) ? null : query.getString(_cursorIndexOfExt));
        _item.setInsertTime(query.getLong(_cursorIndexOfInsertTime));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query happens even if a row fails to map.
      query.close();
      acquire.release();
    }
  }
}
