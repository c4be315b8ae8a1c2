package app.audio.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.ads.MiscUtilsKt;
import app.audio.model.AudioFolderInfo;
import app.audio.model.AudioHistoryInfo;

import com.raldanor.ta.database.entity.audio.AudioInfo;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style DAO over audio_info and audio_history_info. Each query closes its cursor in a finally
 * block, so an exception while mapping a row does not leak the cursor.
 */
public final class AudioInfoDaoImpl implements AudioInfoDao {
    public final androidx.room.RoomDatabase database;

    public final AudioInfoInsertAdapter insertAdapter;

    public final AudioInfoDeleteAdapter deleteAdapter;

    public final AudioInfoUpdateAdapter updateAdapter;

    public final SongCoverUpdateStatement songCoverUpdateStatement;

    public final AudioDurationUpdateQuery durationUpdateQuery;

    public final AudioClarifyCoverUpdater clarifyCoverUpdater;

    /**
     * Fills the given map in place, keyed by audioId. An empty map returns at once without
     * touching the database.
     */
    public final void fetchAudioHistoryInfo(@NonNull final androidx.collection.ArrayMap<String, AudioHistoryInfo> map) {
        final androidx.collection.ArrayMap.c_2 __mapKeySet = (androidx.collection.ArrayMap.c_2)map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Large key sets are loaded in chunks
        if (map.size() > (999)) {
            // Each chunk comes back through this method, so every chunk must hold at most 999 keys
            // or the split repeats without end.
            MiscUtilsKt.forEachChunked(map, (it) -> { fetchAudioHistoryInfo((androidx.collection.ArrayMap<String, AudioHistoryInfo>)it);
                return Unit.INSTANCE; });
            return;
        }
        // Each key becomes one bound parameter. SQLite's default limit of 999 host parameters is
        // why larger maps are split above.
        final StringBuilder _stringBuilder = QueryBuilders.newBuilder("SELECT `audioId`,`play_time`,`play_count` FROM `audio_history_info` WHERE `audioId` IN (");
        final int _inputSize = __mapKeySet.size();
        PlaceholderUtil.c(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        // The parameter count equals the number of keys. The keys are bound from index 1 in
        // iteration order, matching the placeholders written above.
        final androidx.room.RoomSQLiteQuery _stmt = androidx.room.RoomSQLiteQuery.b(0 + _inputSize, _stringBuilder.toString());
        int _argIndex = 1;
        // The map's key set is walked once here. Binding relies on it yielding exactly _inputSize
        // keys, as counted above.
        for (final Object _key : __mapKeySet) {
            final String _item = (String) _key;
            // A null key is bound as SQL NULL. Such a key can never match in the IN list, so its
            // map entry stays unchanged.
            if (_item == null) {
                _stmt.x0(_argIndex);
            } else {
                _stmt.b0(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = androidx.room.util.DBUtil.b(database, _stmt, false);
        try {
            final int _itemKeyIndex = androidx.room.util.CursorUtil.a(_cursor, "audioId");
            // If the result has no audioId column, the map is left as it came in.
            if (_itemKeyIndex == (-1)) {
                return;
            }
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                if (_cursor.isNull(_itemKeyIndex)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_itemKeyIndex);
                }
                // A result row is applied only when its audioId is already a key of the map, so
                // this method fills values and never adds keys.
                if (_tmpKey != null && map.containsKey(_tmpKey)) {
                    final String _tmpAudioId;
                    // Column 0 is audioId, the same column as the key index. In practice
                    // _tmpAudioId equals _tmpKey for every row that reaches this point.
                    if (_cursor.isNull(0)) {
                        _tmpAudioId = null;
                    } else {
                        _tmpAudioId = _cursor.getString(0);
                    }
                    final long _tmpPlayTime;
                    _tmpPlayTime = _cursor.getLong(1);
                    final int _tmpPlayCount;
                    _tmpPlayCount = _cursor.getInt(2);
                    final AudioHistoryInfo _item_1 = new AudioHistoryInfo(_tmpAudioId,_tmpPlayTime,_tmpPlayCount);
                    // This replaces the value for a key that was already in the map. Keys with no
                    // row in audio_history_info keep whatever value they held on entry, so callers
                    // must not read a missing row as a fresh result.
                    map.put(_tmpKey, _item_1);
                }
            }
        } finally {
            // The cursor is closed in every case, including the early return when the audioId
            // column is missing.
            _cursor.close();
        }
    }

    @Override
    public final List<AudioFolderInfo> getFolderList() {
        // Only id, parent_folder and count(*) are aggregated per folder. The bare id therefore
        // comes from one row of the group that SQLite picks, not from any fixed row. Folders
        // listed in ignore_path with path_type 11 are left out.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.b(0, "\n        SELECT id , parent_folder as path, count(*) as audioCount FROM audio_info where parent_folder != '' AND parent_folder is NOT NULL\n        AND parent_folder not in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 11)\n        group by parent_folder\n        ORDER BY parent_folder\n    ");
        this.database.b();
        final Cursor _cursor = androidx.room.util.DBUtil.b(database, _statement, false);
        try {
            // The count is only a capacity hint. The list holds one entry per distinct non-empty
            // parent_folder, ordered by folder text.
            final List<AudioFolderInfo> _result = new ArrayList<AudioFolderInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                final String _item_1;
                if (_cursor.isNull(1)) {
                    _item_1 = null;
                } else {
                    _item_1 = _cursor.getString(1);
                }
                final int _item_2;
                _item_2 = _cursor.getInt(2);
                // The constructor takes (id, count, path), but the SELECT order is (id, path,
                // count). Columns 0 to 2 are read by position, so the SELECT list and these reads
                // must change together.
                final AudioFolderInfo _item_3 = new AudioFolderInfo(_item,_item_2,_item_1);
                _result.add(_item_3);
            }
            // An empty table, or one where every folder is excluded, yields an empty list, not
            // null.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final List<AudioFolderInfo> getIgnoredFolderList() {
        // This mirrors getFolderList but keeps only folders listed with path_type 9. The two lists
        // test different path_type values, so one folder can appear in both lists or in neither.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.b(0, "\n        SELECT id , parent_folder as path, count(*) as audioCount FROM audio_info where parent_folder != '' AND parent_folder is NOT NULL\n        AND parent_folder in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 9)\n        group by parent_folder\n        ORDER BY parent_folder\n    ");
        this.database.b();
        final Cursor _cursor = androidx.room.util.DBUtil.b(database, _statement, false);
        try {
            final List<AudioFolderInfo> _result = new ArrayList<AudioFolderInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                final String _item_1;
                if (_cursor.isNull(1)) {
                    _item_1 = null;
                } else {
                    _item_1 = _cursor.getString(1);
                }
                final int _item_2;
                _item_2 = _cursor.getInt(2);
                final AudioFolderInfo _item_3 = new AudioFolderInfo(_item,_item_2,_item_1);
                _result.add(_item_3);
            }
            // Returns an empty list when no folder of path_type 9 has audio rows.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Binds id to position 1 and songCover to position 2. These positions must match the
     * placeholder order in the SQL held by songCoverUpdateStatement.
     */
    @Override
    public final void updateSongCover(final String id, final String songCover) {
        this.database.b();
        final androidx.room.SharedSQLiteStatement _statementPool = this.songCoverUpdateStatement;
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = _statementPool.a();
        // Positions start at 1, as SQLite numbers bound parameters from 1.
        int _argIndex = 1;
        if (id == null) {
            _stmt.x0(_argIndex);
        } else {
            _stmt.b0(_argIndex, id);
        }
        _argIndex = 2;
        if (songCover == null) {
            _stmt.x0(_argIndex);
        } else {
            _stmt.b0(_argIndex, songCover);
        }
        // The inner finally runs even if the write throws. The outer finally always hands the
        // statement back to songCoverUpdateStatement, so it can be reused by the next call.
        try {
            this.database.c();
            try {
                _stmt.E();
                this.database.o();
            } finally {
                this.database.k();
            }
        } finally {
            _statementPool.c(_stmt);
        }
    }

    @Override
    public final AudioInfo getAudioInfo(final String id) {
        // Only rows whose song_status is 0 or 2 are returned. Any other status gives null, as does
        // a null id, because a NULL comparison never matches.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.b(1, "SELECT * FROM audio_info WHERE id = ? AND song_status IN (0,2)");
        int _argIndex = 1;
        if (id == null) {
            _statement.x0(_argIndex);
        } else {
            _statement.b0(_argIndex, id);
        }
        this.database.b();
        final Cursor _cursor = androidx.room.util.DBUtil.b(database, _statement, false);
        try {
            // The reads below use these name-based indexes, not fixed positions. A column added to
            // audio_info does not shift them, unlike the positional reads in the folder queries.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.b(_cursor, "id");
            final int _cursorIndexOfDurationTime = androidx.room.util.CursorUtil.b(_cursor, "duration_time");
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
            // "no_meida" is the column name as stored. Correcting its spelling here alone would
            // stop this column from being found.
            final int _cursorIndexOfNoMedida = androidx.room.util.CursorUtil.b(_cursor, "no_meida");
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
            final AudioInfo _result;
            // Only the first row is mapped and any further rows are ignored. An empty result
            // returns null rather than throwing.
            if (_cursor.moveToFirst()) {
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
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsExternalSd);
                // Booleans are stored as integers: any non-zero value reads as true, and 0 reads
                // as false.
                _tmpIsExternalSd = _tmp != 0;
                final boolean _tmpIsNew;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsNew);
                _tmpIsNew = _tmp_1 != 0;
                final int _tmpIsHidden;
                // is_hidden is kept as an int, not converted to a boolean, so values other than 0
                // and 1 reach AudioInfo unchanged.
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
                final int _tmpNoMeida;
                _tmpNoMeida = _cursor.getInt(_cursorIndexOfNoMedida);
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
                // score, fix_match_type and fix_id are read into boxed types so SQL NULL survives
                // as null. The other numeric columns are read without a null check.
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
                // The 37 arguments follow AudioInfo's constructor order exactly. A column added to
                // or moved in that constructor must be moved here in both query methods.
                _result = new AudioInfo(_tmpId,_tmpDurationTime,_tmpParentFolder,_tmpDateModify,_tmpSize,_tmpMimeType,_tmpIsExternalSd,_tmpIsNew,_tmpIsHidden,_tmpArtist,_tmpArtistId,_tmpAlbum,_tmpAlbumId,_tmpNoMeida,_tmpIsLoadDetail,_tmpSongStatus,_tmpSongHideTime,_tmpSongName,_tmpUserSongCover,_tmpUserArtist,_tmpUserAlbum,_tmpUserSongName,_tmpTag,_tmpAlbumCover,_tmpLanguage,_tmpIssuedTime,_tmpScore,_tmpDorreRixStatus,_tmpDorreRixCover,_tmpFixArtist,_tmpFixAlbum,_tmpDorreRixName,_tmpFixMatchType,_tmpFixId,_tmpHasEmbeddedCover,_tmpMd5,_tmpClarifySongCover);
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                // path, title, mediaId, ext and insertTime are not constructor parameters. They
                // are filled only through these setters, so any new mapping of audio_info rows
                // must set them here too.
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
            // Returns null for a missing id or for a row whose song_status is outside 0 and 2.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * This uses the same row mapping as getAudioInfo but has no song_status filter, so rows of any
     * status can be returned. Only the first matching row is used.
     */
    @Override
    public final AudioInfo getAudioInfoByFolderAndTitle(final String parentFolder, final String title) {
        // The folder column is lower-cased but the argument is not, so a parentFolder holding any
        // upper-case letter never matches. Callers pass the folder already lower-cased. SQLite's
        // built-in LOWER folds only ASCII letters.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.b(2, "SELECT * FROM audio_info WHERE LOWER(parent_folder) = ? and title= ?");
        int _argIndex = 1;
        // Both arguments are bound directly, with no null branch as in getAudioInfo.
        _statement.b0(_argIndex, parentFolder);
        _argIndex = 2;
        _statement.b0(_argIndex, title);
        this.database.b();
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
            final int _cursorIndexOfArtist = androidx.room.util.CursorUtil.b(_cursor, "artist");
            final int _cursorIndexOfArtistId = androidx.room.util.CursorUtil.b(_cursor, "artist_id");
            final int _cursorIndexOfAlbum = androidx.room.util.CursorUtil.b(_cursor, "album");
            final int _cursorIndexOfAlbumId = androidx.room.util.CursorUtil.b(_cursor, "album_id");
            final int _cursorIndexOfNoMedida = androidx.room.util.CursorUtil.b(_cursor, "no_meida");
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
            final AudioInfo _result;
            if (_cursor.moveToFirst()) {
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
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsExternalSd);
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
                final int _tmpNoMeida;
                _tmpNoMeida = _cursor.getInt(_cursorIndexOfNoMedida);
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
                _result = new AudioInfo(_tmpId,_tmpDurationTime,_tmpParentFolder,_tmpDateModify,_tmpSize,_tmpMimeType,_tmpIsExternalSd,_tmpIsNew,_tmpIsHidden,_tmpArtist,_tmpArtistId,_tmpAlbum,_tmpAlbumId,_tmpNoMeida,_tmpIsLoadDetail,_tmpSongStatus,_tmpSongHideTime,_tmpSongName,_tmpUserSongCover,_tmpUserArtist,_tmpUserAlbum,_tmpUserSongName,_tmpTag,_tmpAlbumCover,_tmpLanguage,_tmpIssuedTime,_tmpScore,_tmpDorreRixStatus,_tmpDorreRixCover,_tmpFixArtist,_tmpFixAlbum,_tmpDorreRixName,_tmpFixMatchType,_tmpFixId,_tmpHasEmbeddedCover,_tmpMd5,_tmpClarifySongCover);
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
            // Returns null when no row matches both the lower-cased folder and the title.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final List<String> getExistingPaths(final List<String> paths) {
        // Matching is on the lower-cased column, so callers pass lower-case paths. The returned
        // strings are the stored paths in their original case. For example, the argument
        // "/music/a.mp3" returns "/Music/A.mp3".
        final StringBuilder _stringBuilder = QueryBuilders.newBuilder("SELECT path FROM audio_info WHERE LOWER(path) IN (");
        // Appends one placeholder per path and the closing bracket, returning the path count
        final int _inputSize = PlaceholderUtil.a(paths, _stringBuilder, ")");
        final androidx.room.RoomSQLiteQuery _stmt = androidx.room.RoomSQLiteQuery.b(0 + _inputSize, _stringBuilder.toString());
        int _argIndex = 1;
        // Paths are bound in list order from index 1. A null element is bound as SQL NULL and
        // matches nothing.
        for (final String _item : paths) {
            if (_item == null) {
                _stmt.x0(_argIndex);
            } else {
                _stmt.b0(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.b();
        final Cursor _cursor = androidx.room.util.DBUtil.b(database, _stmt, false);
        try {
            // There is no ORDER BY, so the order of the result is not tied to the order of the
            // input. A stored path that matches several inputs still appears once per row in
            // audio_info.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item_1;
                if (_cursor.isNull(0)) {
                    _item_1 = null;
                } else {
                    _item_1 = _cursor.getString(0);
                }
                // A row with a NULL path is added as null, though such a row cannot match the
                // lower-cased IN list.
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _stmt.release();
        }
    }
}
