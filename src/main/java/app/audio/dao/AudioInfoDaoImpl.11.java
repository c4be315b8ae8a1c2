package app.audio.dao;

import android.database.Cursor;
import com.raldanor.ta.database.entity.audio.AudioInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style access to the audio_info table. Every query binds its arguments by 1-based
 * placeholder position and reads result columns by name, so SQL text and binding order must change
 * together.
 */
public final class AudioInfoDaoImpl implements AudioInfoDao {
    public final androidx.room.RoomDatabase database;
    public final AudioInfoInsertAdapter audioInfoInserter;
    public final AudioClarifyCoverUpdater audioCoverDao;
    public final AudioFixInfoResetter audioSongDao;

    /**
     * Returns the first audio_info row whose lowercased path equals the given path and whose
     * song_status is one of the given ids, or null when no row matches.
     */
    @Override
    public AudioInfo findByPathAndIds(String path, List<Integer> ids) {
        // Only the column is lowercased, not the argument, so a path passed with any uppercase
        // letter never matches.
        final StringBuilder _stringBuilder = QueryBuilders.newBuilder("SELECT * FROM audio_info WHERE LOWER(path) = ? AND song_status IN (");
        final int _inputSize = PlaceholderUtil.a(ids, _stringBuilder, ")");
        final String _sql = _stringBuilder.toString();
        // The path takes one placeholder and each id takes one more. For example, three ids give 4
        // arguments: the path at 1 and the ids at 2, 3 and 4.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.b(_inputSize + 1, _sql);
        int _argIndex = 1;
        _statement.b0(_argIndex, path);
        _argIndex = 2;
        // Ids are bound from position 2 in list order. A null entry goes through its own branch
        // but still uses up its index, so later ids keep their positions.
        for (Integer _item : ids) {
            if (_item == null) {
                _statement.x0(_argIndex);
            } else {
                _statement.j0(_argIndex, _item);
            }
            _argIndex++;
        }
        database.b();
        final Cursor _cursor = androidx.room.util.DBUtil.b(database, _statement, false);
        try {
            // Column positions are looked up by name once, before any row is read, so the column
            // order of SELECT * does not matter here.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.b(_cursor, "id");
            final int _cursorIndexOfDurationTime = androidx.room.util.CursorUtil.b(_cursor, "duration_time");
            final int _cursorIndexOfParentFolder = androidx.room.util.CursorUtil.b(_cursor, "parent_folder");
            final int _cursorIndexOfDateModify = androidx.room.util.CursorUtil.b(_cursor, "date_modify");
            final int _cursorIndexOfSize = androidx.room.util.CursorUtil.b(_cursor, "size");
            final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.b(_cursor, "mime_type");
            final int _cursorIndexOfIsExternalSd = androidx.room.util.CursorUtil.b(_cursor, "is_external_sd");
            final int _cursorIndexOfIsNew = androidx.room.util.CursorUtil.b(_cursor, "is_new");
            final int _cursorIndexOfIsHidden = androidx.room.util.CursorUtil.b(_cursor, "is_hidden");
            final int _cursorIndexOfArtistName = androidx.room.util.CursorUtil.b(_cursor, "artist");
            final int _cursorIndexOfArtistId = androidx.room.util.CursorUtil.b(_cursor, "artist_id");
            final int _cursorIndexOfAlbumName = androidx.room.util.CursorUtil.b(_cursor, "album");
            final int _cursorIndexOfAlbumId = androidx.room.util.CursorUtil.b(_cursor, "album_id");
            // The lookup name must match the table's column spelling exactly as written here.
            final int _cursorIndexOfNoMedia = androidx.room.util.CursorUtil.b(_cursor, "no_meida");
            final int _cursorIndexOfLoadDetail = androidx.room.util.CursorUtil.b(_cursor, "is_load_detail");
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
            final AudioInfo _result;
            // Only the first row is read, even if several rows match. With no row the method
            // returns null.
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final long _tmpDurationTime;
                // Primitive columns such as this one are read without a null check, unlike the
                // String, Float and Integer columns.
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
                final boolean _tmpIsExternalSd;
                // Boolean columns are stored as integers, and any nonzero value reads as true.
                // is_hidden and no_meida are passed on as raw ints, not converted.
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsExternalSd);
                _tmpIsExternalSd = _tmp != 0;
                final boolean _tmpIsNew;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsNew);
                _tmpIsNew = _tmp_1 != 0;
                final int _tmpIsHidden;
                _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
                final String _tmpArtistName;
                if (_cursor.isNull(_cursorIndexOfArtistName)) {
                    _tmpArtistName = null;
                } else {
                    _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
                }
                final long _tmpArtistId;
                _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
                final String _tmpAlbumName;
                if (_cursor.isNull(_cursorIndexOfAlbumName)) {
                    _tmpAlbumName = null;
                } else {
                    _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
                }
                final long _tmpAlbumId;
                _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                final int _tmpNoMedia;
                _tmpNoMedia = _cursor.getInt(_cursorIndexOfNoMedia);
                final boolean _tmpLoadDetail;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfLoadDetail);
                _tmpLoadDetail = _tmp_2 != 0;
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
                // A NULL score stays null and does not become 0, so callers can tell a missing
                // score from a zero score.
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
                // fix_match_type and fix_id keep SQL NULL as a null Integer instead of defaulting
                // to 0.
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
                // Arguments are positional and many share a type (String, long, int). Reordering
                // them would swap values silently without a compile error.
                _result = new AudioInfo(_tmpId,_tmpDurationTime,_tmpParentFolder,_tmpDateModify,_tmpSize,_tmpMimeType,_tmpIsExternalSd,_tmpIsNew,_tmpIsHidden,_tmpArtistName,_tmpArtistId,_tmpAlbumName,_tmpAlbumId,_tmpNoMedia,_tmpLoadDetail,_tmpSongStatus,_tmpSongHideTime,_tmpSongName,_tmpUserSongCover,_tmpUserArtist,_tmpUserAlbum,_tmpUserSongName,_tmpTag,_tmpAlbumCover,_tmpLanguage,_tmpIssuedTime,_tmpScore,_tmpDorreRixStatus,_tmpDorreRixCover,_tmpFixArtist,_tmpFixAlbum,_tmpDorreRixName,_tmpFixMatchType,_tmpFixId,_tmpHasEmbeddedCover,_tmpMd5,_tmpClarifySongCover);
                // path, title, media_id, ext and insert_time are not constructor arguments. They
                // are applied through setters after construction.
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                _result.setPath(_tmpPath);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.setTitle(_tmpTitle);
                final String _tmpMediaId;
                if (_cursor.isNull(_cursorIndexOfMediaId)) {
                    _tmpMediaId = null;
                } else {
                    _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
                }
                _result.setMediaId(_tmpMediaId);
                final String _tmpExt;
                if (_cursor.isNull(_cursorIndexOfExt)) {
                    _tmpExt = null;
                } else {
                    _tmpExt = _cursor.getString(_cursorIndexOfExt);
                }
                _result.setExt(_tmpExt);
                final long _tmpInsertTime;
                _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
                _result.setInsertTime(_tmpInsertTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists every row shorter than maxDuration, with the result gated by the flag.
     */
    @Override
    public List<AudioInfo> findByFolderFlag(long maxDuration, boolean isHidden) {
        // The second placeholder is the whole boolean term, and it does not refer to a column.
        // When isHidden is false, every row fails it and the list comes back empty whatever the
        // duration. When isHidden is true, only the duration filters.
        final String _sql = "SELECT * FROM audio_info WHERE duration_time < ? AND (?)";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.b(2, _sql);
        int _argIndex = 1;
        // The comparison is strict, so a row whose duration equals maxDuration is excluded.
        _statement.j0(_argIndex, maxDuration);
        _argIndex = 2;
        final int _tmp = isHidden ? 1 : 0;
        _statement.j0(_argIndex, _tmp);
        database.b();
        final Cursor _cursor = androidx.room.util.DBUtil.b(database, _statement, false);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.b(_cursor, "id");
            final int _cursorIndexOfDurationTime = androidx.room.util.CursorUtil.b(_cursor, "duration_time");
            final int _cursorIndexOfParentFolder = androidx.room.util.CursorUtil.b(_cursor, "parent_folder");
            final int _cursorIndexOfDateModify = androidx.room.util.CursorUtil.b(_cursor, "date_modify");
            final int _cursorIndexOfSize = androidx.room.util.CursorUtil.b(_cursor, "size");
            final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.b(_cursor, "mime_type");
            final int _cursorIndexOfIsExternalSd = androidx.room.util.CursorUtil.b(_cursor, "is_external_sd");
            final int _cursorIndexOfIsNew = androidx.room.util.CursorUtil.b(_cursor, "is_new");
            final int _cursorIndexOfIsHidden = androidx.room.util.CursorUtil.b(_cursor, "is_hidden");
            final int _cursorIndexOfArtistName = androidx.room.util.CursorUtil.b(_cursor, "artist");
            final int _cursorIndexOfArtistId = androidx.room.util.CursorUtil.b(_cursor, "artist_id");
            final int _cursorIndexOfAlbumName = androidx.room.util.CursorUtil.b(_cursor, "album");
            final int _cursorIndexOfAlbumId = androidx.room.util.CursorUtil.b(_cursor, "album_id");
            final int _cursorIndexOfNoMedia = androidx.room.util.CursorUtil.b(_cursor, "no_meida");
            final int _cursorIndexOfLoadDetail = androidx.room.util.CursorUtil.b(_cursor, "is_load_detail");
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
            // The list is presized to the cursor's row count, which avoids regrowing it for large
            // result sets.
            final List<AudioInfo> _result = new ArrayList<AudioInfo>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row, and an empty
            // result yields an empty list, never null.
            while(_cursor.moveToNext()) {
                final AudioInfo _item;
                final String _tmpId;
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
                final String _tmpArtistName;
                if (_cursor.isNull(_cursorIndexOfArtistName)) {
                    _tmpArtistName = null;
                } else {
                    _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
                }
                final long _tmpArtistId;
                _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
                final String _tmpAlbumName;
                if (_cursor.isNull(_cursorIndexOfAlbumName)) {
                    _tmpAlbumName = null;
                } else {
                    _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
                }
                final long _tmpAlbumId;
                _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                final int _tmpNoMedia;
                _tmpNoMedia = _cursor.getInt(_cursorIndexOfNoMedia);
                final boolean _tmpLoadDetail;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfLoadDetail);
                _tmpLoadDetail = _tmp_3 != 0;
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
                _item = new AudioInfo(_tmpId,_tmpDurationTime,_tmpParentFolder,_tmpDateModify,_tmpSize,_tmpMimeType,_tmpIsExternalSd,_tmpIsNew,_tmpIsHidden,_tmpArtistName,_tmpArtistId,_tmpAlbumName,_tmpAlbumId,_tmpNoMedia,_tmpLoadDetail,_tmpSongStatus,_tmpSongHideTime,_tmpSongName,_tmpUserSongCover,_tmpUserArtist,_tmpUserAlbum,_tmpUserSongName,_tmpTag,_tmpAlbumCover,_tmpLanguage,_tmpIssuedTime,_tmpScore,_tmpDorreRixStatus,_tmpDorreRixCover,_tmpFixArtist,_tmpFixAlbum,_tmpDorreRixName,_tmpFixMatchType,_tmpFixId,_tmpHasEmbeddedCover,_tmpMd5,_tmpClarifySongCover);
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
     * Counts rows with a non-empty parent_folder that is outside both the given folders and the
     * type-11 ignore paths, and that meet at least one of three conditions built below.
     */
    @Override
    public int countNoMediaIn(ArrayList<String> path, boolean keywordHiddenFlag, long keywordDuration) {
        final StringBuilder _stringBuilder = QueryBuilders.newBuilder("\n"
                + "        SELECT count(*) FROM audio_info "
                + " WHERE parent_folder != '' AND parent_folder is NOT NULL "
                + "\n"
                + "        AND parent_folder NOT IN (");
        final int _inputSize = path.size();
        lo.l_2.c(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        _stringBuilder.append("\n");
        // This type-11 exclusion is ANDed outside the OR group, so it removes folders from all
        // three conditions.
        _stringBuilder.append("        AND parent_folder not in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 11)");
        _stringBuilder.append("\n");
        // First condition: nonzero duration shorter than keywordDuration, the flag set,
        // song_status not 2, and the folder not a type-6 ignore path. Rows with duration_time 0
        // never qualify through this condition.
        _stringBuilder.append("        AND ((duration_time != 0 AND duration_time < ? AND ? AND song_status !=2 AND parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6))");
        _stringBuilder.append("\n");
        // Second condition: song_status 1 counts on its own, regardless of duration, flag or
        // type-6 ignore paths.
        _stringBuilder.append("        OR song_status =1 ");
        _stringBuilder.append("\n");
        // Third condition: any folder listed as a type-9 ignore path counts unless song_status is
        // 2. The flag has no effect on this condition or the second one.
        _stringBuilder.append("        OR (parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 9) AND song_status !=2))");
        _stringBuilder.append("\n");
        _stringBuilder.append("        ");
        final String _sql = _stringBuilder.toString();
        // The folders fill the first placeholders, followed by duration and then the flag. For
        // example, three folders give 5 arguments: folders at 1–3, duration at 4 and the flag at
        // 5.
        final int _argCount = _inputSize + 2;
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.b(_argCount, _sql);
        int _argIndex = 1;
        for (String _item : path) {
            if (_item == null) {
                _statement.x0(_argIndex);
            } else {
                _statement.b0(_argIndex, _item);
            }
            _argIndex++;
        }
        // The duration is bound before the flag, even though the method takes the flag first. This
        // order follows the placeholders in the SQL text and must not be swapped.
        _argIndex = 1 + _inputSize;
        _statement.j0(_argIndex, keywordDuration);
        _argIndex = 1 + _inputSize + 1;
        final int _tmp = keywordHiddenFlag ? 1 : 0;
        _statement.j0(_argIndex, _tmp);
        database.b();
        final Cursor _cursor = androidx.room.util.DBUtil.b(database, _statement, false);
        try {
            final int _result;
            // If the cursor has no row, the method returns 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sets fix_song_status to the given status on every row whose id is among ids.
     */
    @Override
    public int updateFixStatusByIds(int status, String... ids) {
        final StringBuilder _stringBuilder = b8.l0_2.a(database, "UPDATE audio_info SET fix_song_status = ? where id in (");
        final int _inputSize = ids.length;
        lo.l_2.c(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = database.d(_sql);
        int _argIndex = 1;
        _stmt.j0(_argIndex, status);
        // The status occupies position 1, so ids start at 2. For example, two ids give 3
        // arguments.
        _argIndex = 2;
        for (String _item : ids) {
            if (_item == null) {
                _stmt.x0(_argIndex);
            } else {
                _stmt.b0(_argIndex, _item);
            }
            _argIndex++;
        }
        // o is reached only if E returns without throwing, while k runs on every path. Keep E
        // between c and o.
        database.c();
        try {
            final int _result = _stmt.E();
            database.o();
            return _result;
        } finally {
            database.k();
        }
    }

    /**
     * Runs the statement prepared by the audioCoverDao holder inside the same c/o/k bracket used
     * for updates.
     */
    @Override
    public void deleteAllAudios() {
        database.b();
        // The SQL that runs is whatever this holder prepares, so the method name alone does not
        // define what it changes.
        final androidx.room.SharedSQLiteStatement _statementHolder = audioCoverDao;
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = _statementHolder.a();
        try {
            database.c();
            try {
                _stmt.E();
                database.o();
            } finally {
                database.k();
            }
        } finally {
            // The statement is handed back to its holder in the outer finally, so it returns even
            // when c, E or k throws.
            _statementHolder.c(_stmt);
        }
    }
}
