package app.audio.dao;

import android.database.Cursor;
import com.raldanor.ta.database.entity.audio.AudioInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps rows of the audio_info table into AudioInfo objects. Each query binds its arguments, reads
 * every row into a new list, and in all cases closes the cursor and releases the statement before
 * returning or throwing.
 */
public final class AudioInfoDaoImpl implements AudioInfoDao {
  public final androidx.room.RoomDatabase database;
  public final AudioInfoInsertAdapter audioInfoInserter;
  public final AudioClarifyCoverUpdater audioCoverDao;

  /**
   * Returns rows whose parent_folder appears in ignore_path with path_type 9, excluding
   * song_status 2. No row matching gives an empty list, never null.
   */
  @Override
  public final List<AudioInfo> getAllAudioInfos() {
    // A NULL parent_folder never satisfies IN, so such rows are always left out. A NULL
    // song_status also fails the != 2 test, so those rows are dropped too.
    final String _sql = "SELECT * FROM audio_info WHERE (parent_folder in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 9) AND song_status!=2)";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.b(0, _sql);
    database.b();
    final Cursor _cursor = androidx.room.util.DBUtil.b(database, _statement, false);
    // Everything after the cursor is obtained sits inside this try, so a failure while mapping any
    // row still reaches the cleanup in finally.
    try {
      // These positions are worked out once and reused for every row in the loop below.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.b(_cursor, "id");
      final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.b(_cursor, "duration_time");
      final int _cursorIndexOfParentFolder = androidx.room.util.CursorUtil.b(_cursor, "parent_folder");
      final int _cursorIndexOfDateModify = androidx.room.util.CursorUtil.b(_cursor, "date_modify");
      final int _cursorIndexOfSize = androidx.room.util.CursorUtil.b(_cursor, "size");
      final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.b(_cursor, "mime_type");
      final int _cursorIndexOfIsExternalSd = androidx.room.util.CursorUtil.b(_cursor, "is_external_sd");
      final int _cursorIndexOfIsNew = androidx.room.util.CursorUtil.b(_cursor, "is_new");
      final int _cursorIndexOfIsHidden = androidx.room.util.CursorUtil.b(_cursor, "is_hidden");
      final int _cursorIndexOfArtist = androidx.room.util.CursorUtil.b(_cursor, "artist");
      final int _cursorIndexOfArtistId = androidx.room.util.CursorUtil.b(_cursor, "artist_id");
      final int _cursorIndexOfAlbum = androidx.room.util.CursorUtil.b(_cursor, "album");
      final int _cursorIndexOfAlbumId = androidx.room.util.CursorUtil.b(_cursor, "album_id");
      // The literal "no_meida" must match the stored column name exactly. Changing the spelling on
      // one side only changes which column is read.
      final int _cursorIndexOfNoMedia = androidx.room.util.CursorUtil.b(_cursor, "no_meida");
      final int _cursorIndexOfIsLoadDetail = androidx.room.util.CursorUtil.b(_cursor, "is_load_detail");
      final int _cursorIndexOfSongStatus = androidx.room.util.CursorUtil.b(_cursor, "song_status");
      final int _cursorIndexOfSongHideTime = androidx.room.util.CursorUtil.b(_cursor, "song_hide_time");
      final int _cursorIndexOfSongName = androidx.room.util.CursorUtil.b(_cursor, "song_name");
      final int _cursorIndexOfUserSongCover = androidx.room.util.CursorUtil.b(_cursor, "user_song_cover");
      final int _cursorIndexOfUserArtist = androidx.room.util.CursorUtil.b(_cursor, "user_artist");
      final int _cursorIndexOfUserAlbum = androidx.room.util.CursorUtil.b(_cursor, "user_album");
      final int _cursorIndexOfUserSongName = androidx.room.util.CursorUtil.b(_cursor, "user_song_name");
      final int _cursorIndexOfTag = androidx.room.util.CursorUtil.b(_cursor, "tag");
      final int _cursorIndexOfAlbumCover = androidx.room.util.CursorUtil.b(_cursor, "album_cover");
      final int _cursorIndexOfLanguage = androidx.room.util.CursorUtil.b(_cursor, "language");
      final int _cursorIndexOfIssuedTime = androidx.room.util.CursorUtil.b(_cursor, "issued_time");
      final int _cursorIndexOfScore = androidx.room.util.CursorUtil.b(_cursor, "score");
      final int _cursorIndexOfDorreRixStatus = androidx.room.util.CursorUtil.b(_cursor, "fix_song_status");
      final int _cursorIndexOfDorreRixCover = androidx.room.util.CursorUtil.b(_cursor, "fix_song_cover");
      final int _cursorIndexOfFixArtist = androidx.room.util.CursorUtil.b(_cursor, "fix_artist");
      final int _cursorIndexOfFixAlbum = androidx.room.util.CursorUtil.b(_cursor, "fix_album");
      final int _cursorIndexOfDorreRixName = androidx.room.util.CursorUtil.b(_cursor, "fix_song_name");
      final int _cursorIndexOfFixMatchType = androidx.room.util.CursorUtil.b(_cursor, "fix_match_type");
      final int _cursorIndexOfFixId = androidx.room.util.CursorUtil.b(_cursor, "fix_id");
      final int _cursorIndexOfHasEmbeddedCover = androidx.room.util.CursorUtil.b(_cursor, "has_embedded_cover");
      final int _cursorIndexOfMd5 = androidx.room.util.CursorUtil.b(_cursor, "md5");
      final int _cursorIndexOfClarifySongCover = androidx.room.util.CursorUtil.b(_cursor, "clarify_song_cover");
      final int _cursorIndexOfPath = androidx.room.util.CursorUtil.b(_cursor, "path");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.b(_cursor, "title");
      final int _cursorIndexOfMediaId = androidx.room.util.CursorUtil.b(_cursor, "media_id");
      final int _cursorIndexOfExt = androidx.room.util.CursorUtil.b(_cursor, "ext");
      final int _cursorIndexOfInsertTime = androidx.room.util.CursorUtil.b(_cursor, "insert_time");
      // Sized to the row count up front, so the list does not grow while the rows are added.
      final List<AudioInfo> _result = new ArrayList<AudioInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AudioInfo _item;
        final String _tmpId;
        // Text columns follow one rule: a NULL stays null and is never turned into an empty
        // string.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        // Long and int columns are read with no null check, so a NULL here is not told apart from
        // what the cursor returns for it.
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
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
        // Flags are stored as integers and any non-zero value reads as true. For example, 1 and 2
        // both give true, and only 0 gives false.
        final boolean _tmpIsExternalSd;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsExternalSd);
        _tmpIsExternalSd = _tmp != 0;
        final boolean _tmpIsNew;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsNew);
        _tmpIsNew = _tmp_1 != 0;
        // is_hidden is passed on as a raw int rather than a boolean, so values other than 0 and 1
        // reach AudioInfo unchanged.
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
        // score is the only real column, boxed so that NULL stays null and stays distinct from
        // 0.0.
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
        // fix_match_type and fix_id are boxed Integers for the same reason: NULL is kept as null
        // rather than read as 0.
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
        // The arguments are positional and must follow the AudioInfo constructor order exactly.
        // Swapping two String or long values still compiles but stores them in the wrong fields.
        _item = new AudioInfo(_tmpId,_tmpDuration,_tmpParentFolder,_tmpDateModify,_tmpSize,_tmpMimeType,_tmpIsExternalSd,_tmpIsNew,_tmpIsHidden,_tmpArtist,_tmpArtistId,_tmpAlbum,_tmpAlbumId,_tmpNoMedia,_tmpIsLoadDetail,_tmpSongStatus,_tmpSongHideTime,_tmpSongName,_tmpUserSongCover,_tmpUserArtist,_tmpUserAlbum,_tmpUserSongName,_tmpTag,_tmpAlbumCover,_tmpLanguage,_tmpIssuedTime,_tmpScore,_tmpDorreRixStatus,_tmpDorreRixCover,_tmpFixArtist,_tmpFixAlbum,_tmpDorreRixName,_tmpFixMatchType,_tmpFixId,_tmpHasEmbeddedCover,_tmpMd5,_tmpClarifySongCover);
        // path, title, media_id, ext and insert_time are not constructor arguments. They are set
        // on the built object afterwards, so adding one of them to the constructor means removing
        // its setter call here.
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _item.setPath(_tmpPath);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpMediaId;
        if (_cursor.isNull(_cursorIndexOfMediaId)) {
          _tmpMediaId = null;
        } else {
          _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
        }
        _item.setMediaId(_tmpMediaId);
        final String _tmpExt;
        if (_cursor.isNull(_cursorIndexOfExt)) {
          _tmpExt = null;
        } else {
          _tmpExt = _cursor.getString(_cursorIndexOfExt);
        }
        _item.setExt(_tmpExt);
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.setInsertTime(_tmpInsertTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches two LIKE patterns against title, song_name and fix_song_name. Returns at most limit
   * rows, ordered by lowercased title, as an unparameterised ArrayList of AudioInfo.
   */
  @Override
  public final ArrayList queryByArtist(long durationConditionDto, int limit, boolean showSmallSongs,
      String param1, String param2) {
    // Placeholders 1 to 6 are the patterns, 7 is the duration threshold, 8 is the showSmallSongs
    // flag and 9 is the limit. Inside the duration group a row passes if any one holds: its
    // duration is 0, it meets the threshold, the flag is set, its status is 2, or its parent
    // folder is listed in ignore_path with path_type 6. LOWER(title) makes the ordering ignore
    // ASCII case.
    final String _sql = "SELECT * FROM audio_info WHERE (title LIKE ? or title LIKE ?) or (song_name LIKE ? or song_name LIKE ?) or (fix_song_name LIKE ? or fix_song_name LIKE ?) AND parent_folder != '' AND parent_folder is NOT NULL AND song_status IN (0,2) AND ( duration_time = 0 OR duration_time >= ? OR ? OR song_status = 2  OR parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6)) ORDER BY LOWER(title) ASC LIMIT ?";
    // The 9 must equal the number of ? marks in the SQL above. Adding or removing a placeholder
    // means changing both together and renumbering every bind below.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.b(9, _sql);
    // param1 fills placeholders 1, 3 and 5, and param2 fills 2, 4 and 6, so each pair of columns
    // is tested against both patterns. The patterns go in unchanged, so the caller supplies the
    // wildcards. For example, "%rain%" matches anywhere in the text, while "rain" matches only the
    // whole value, ignoring ASCII case. A null pattern binds NULL, and LIKE NULL is never true, so
    // that pattern matches no row.
    if (param1 == null) {
      _statement.x0(1);
    } else {
      _statement.b0(1, param1);
    }
    if (param2 == null) {
      _statement.x0(2);
    } else {
      _statement.b0(2, param2);
    }
    if (param1 == null) {
      _statement.x0(3);
    } else {
      _statement.b0(3, param1);
    }
    if (param2 == null) {
      _statement.x0(4);
    } else {
      _statement.b0(4, param2);
    }
    if (param1 == null) {
      _statement.x0(5);
    } else {
      _statement.b0(5, param1);
    }
    if (param2 == null) {
      _statement.x0(6);
    } else {
      _statement.b0(6, param2);
    }
    // The threshold is compared with duration_time in the same units. For example, with 30000 a
    // row with 45000 passes, a row with 0 passes, and a row with 12000 passes only through another
    // term of the group.
    _statement.j0(7, durationConditionDto);
    final int _tmp;
    // The flag is bound as 1 or 0 so that the bare "OR ?" acts as a truth value. With 1, the whole
    // duration group is true for every row.
    _tmp = showSmallSongs ? 1 : 0;
    _statement.j0(8, _tmp);
    // LIMIT 0 gives an empty list. A negative value removes the cap in SQLite.
    _statement.j0(9, limit);
    database.b();
    final Cursor _cursor = androidx.room.util.DBUtil.b(database, _statement, false);
    // The row mapping from here on is the same as in getAllAudioInfos. Keep the two in step
    // whenever a column is added, renamed or retyped.
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.b(_cursor, "id");
      final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.b(_cursor, "duration_time");
      final int _cursorIndexOfParentFolder = androidx.room.util.CursorUtil.b(_cursor, "parent_folder");
      final int _cursorIndexOfDateModify = androidx.room.util.CursorUtil.b(_cursor, "date_modify");
      final int _cursorIndexOfSize = androidx.room.util.CursorUtil.b(_cursor, "size");
      final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.b(_cursor, "mime_type");
      final int _cursorIndexOfIsExternalSd = androidx.room.util.CursorUtil.b(_cursor, "is_external_sd");
      final int _cursorIndexOfIsNew = androidx.room.util.CursorUtil.b(_cursor, "is_new");
      final int _cursorIndexOfIsHidden = androidx.room.util.CursorUtil.b(_cursor, "is_hidden");
      final int _cursorIndexOfArtist = androidx.room.util.CursorUtil.b(_cursor, "artist");
      final int _cursorIndexOfArtistId = androidx.room.util.CursorUtil.b(_cursor, "artist_id");
      final int _cursorIndexOfAlbum = androidx.room.util.CursorUtil.b(_cursor, "album");
      final int _cursorIndexOfAlbumId = androidx.room.util.CursorUtil.b(_cursor, "album_id");
      final int _cursorIndexOfNoMedia = androidx.room.util.CursorUtil.b(_cursor, "no_meida");
      final int _cursorIndexOfIsLoadDetail = androidx.room.util.CursorUtil.b(_cursor, "is_load_detail");
      final int _cursorIndexOfSongStatus = androidx.room.util.CursorUtil.b(_cursor, "song_status");
      final int _cursorIndexOfSongHideTime = androidx.room.util.CursorUtil.b(_cursor, "song_hide_time");
      final int _cursorIndexOfSongName = androidx.room.util.CursorUtil.b(_cursor, "song_name");
      final int _cursorIndexOfUserSongCover = androidx.room.util.CursorUtil.b(_cursor, "user_song_cover");
      final int _cursorIndexOfUserArtist = androidx.room.util.CursorUtil.b(_cursor, "user_artist");
      final int _cursorIndexOfUserAlbum = androidx.room.util.CursorUtil.b(_cursor, "user_album");
      final int _cursorIndexOfUserSongName = androidx.room.util.CursorUtil.b(_cursor, "user_song_name");
      final int _cursorIndexOfTag = androidx.room.util.CursorUtil.b(_cursor, "tag");
      final int _cursorIndexOfAlbumCover = androidx.room.util.CursorUtil.b(_cursor, "album_cover");
      final int _cursorIndexOfLanguage = androidx.room.util.CursorUtil.b(_cursor, "language");
      final int _cursorIndexOfIssuedTime = androidx.room.util.CursorUtil.b(_cursor, "issued_time");
      final int _cursorIndexOfScore = androidx.room.util.CursorUtil.b(_cursor, "score");
      final int _cursorIndexOfDorreRixStatus = androidx.room.util.CursorUtil.b(_cursor, "fix_song_status");
      final int _cursorIndexOfDorreRixCover = androidx.room.util.CursorUtil.b(_cursor, "fix_song_cover");
      final int _cursorIndexOfFixArtist = androidx.room.util.CursorUtil.b(_cursor, "fix_artist");
      final int _cursorIndexOfFixAlbum = androidx.room.util.CursorUtil.b(_cursor, "fix_album");
      final int _cursorIndexOfDorreRixName = androidx.room.util.CursorUtil.b(_cursor, "fix_song_name");
      final int _cursorIndexOfFixMatchType = androidx.room.util.CursorUtil.b(_cursor, "fix_match_type");
      final int _cursorIndexOfFixId = androidx.room.util.CursorUtil.b(_cursor, "fix_id");
      final int _cursorIndexOfHasEmbeddedCover = androidx.room.util.CursorUtil.b(_cursor, "has_embedded_cover");
      final int _cursorIndexOfMd5 = androidx.room.util.CursorUtil.b(_cursor, "md5");
      final int _cursorIndexOfClarifySongCover = androidx.room.util.CursorUtil.b(_cursor, "clarify_song_cover");
      final int _cursorIndexOfPath = androidx.room.util.CursorUtil.b(_cursor, "path");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.b(_cursor, "title");
      final int _cursorIndexOfMediaId = androidx.room.util.CursorUtil.b(_cursor, "media_id");
      final int _cursorIndexOfExt = androidx.room.util.CursorUtil.b(_cursor, "ext");
      final int _cursorIndexOfInsertTime = androidx.room.util.CursorUtil.b(_cursor, "insert_time");
      // Raw ArrayList; every element added below is an AudioInfo.
      final ArrayList _result = new ArrayList(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AudioInfo _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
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
        final boolean _tmpIsExternalSd;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsExternalSd);
        _tmpIsExternalSd = _tmp_1 != 0;
        final boolean _tmpIsNew;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsNew);
        _tmpIsNew = _tmp_2 != 0;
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
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsLoadDetail);
        _tmpIsLoadDetail = _tmp_3 != 0;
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
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfHasEmbeddedCover);
        _tmpHasEmbeddedCover = _tmp_4 != 0;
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
        // Same positional constructor order as in getAllAudioInfos; both call sites must change
        // together.
        _item = new AudioInfo(_tmpId,_tmpDuration,_tmpParentFolder,_tmpDateModify,_tmpSize,_tmpMimeType,_tmpIsExternalSd,_tmpIsNew,_tmpIsHidden,_tmpArtist,_tmpArtistId,_tmpAlbum,_tmpAlbumId,_tmpNoMedia,_tmpIsLoadDetail,_tmpSongStatus,_tmpSongHideTime,_tmpSongName,_tmpUserSongCover,_tmpUserArtist,_tmpUserAlbum,_tmpUserSongName,_tmpTag,_tmpAlbumCover,_tmpLanguage,_tmpIssuedTime,_tmpScore,_tmpDorreRixStatus,_tmpDorreRixCover,_tmpFixArtist,_tmpFixAlbum,_tmpDorreRixName,_tmpFixMatchType,_tmpFixId,_tmpHasEmbeddedCover,_tmpMd5,_tmpClarifySongCover);
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _item.setPath(_tmpPath);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpMediaId;
        if (_cursor.isNull(_cursorIndexOfMediaId)) {
          _tmpMediaId = null;
        } else {
          _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
        }
        _item.setMediaId(_tmpMediaId);
        final String _tmpExt;
        if (_cursor.isNull(_cursorIndexOfExt)) {
          _tmpExt = null;
        } else {
          _tmpExt = _cursor.getString(_cursorIndexOfExt);
        }
        _item.setExt(_tmpExt);
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.setInsertTime(_tmpInsertTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

}
