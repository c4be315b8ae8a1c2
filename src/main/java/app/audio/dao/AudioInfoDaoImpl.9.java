package app.audio.dao;

import android.database.Cursor;


import com.raldanor.ta.database.entity.PathCountEntry;
import com.raldanor.ta.database.entity.audio.AudioInfo;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and updates the audio_info table. Queries build AudioInfo or PathCountEntry lists from a
 * cursor. Updates run one statement and return the int that E() gives. Every cursor and statement
 * is closed, released or handed back in a finally block, so an exception while mapping a row does
 * not leave them open.
 */
public final class AudioInfoDaoImpl implements AudioInfoDao {
    public final RoomDatabase database;

    public final AudioInfoInsertAdapter audioInfoInserter;

    public final AudioFixInfoUpdater clearStatement;

    public final AudioFixRestorer deleteStatement;

    public final AudioFixInfoResetter audioSongDao;

    public final AudioNoMediaUpdater audioStatusDao;

    public final AudioClarifyCoverUpdater audioCoverDao;

    public final AudioDurationUpdateQuery audioFolderDao;

    public final AudioUserInfoUpdater
            audioFolderCountDao;


    @Override
    public final List<PathCountEntry> countPathsByFolder() {
        // Grouping on LOWER(path) merges paths that differ only in case into one lowercased entry.
        // "/Music/A.mp3" and "/music/a.mp3" give one entry "/music/a.mp3" with count 2. Rows with
        // a NULL path form one entry whose path is null.
        final String sql = "SELECT LOWER(path) as path, count(*) as count FROM audio_info group by LOWER(path)";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.b(0, sql);
        final RoomDatabase db = database;
        db.b();
        final Cursor cursor = DBUtil.b(db, statement, false);
        try {
            // These positions follow the SELECT list order, path first and count second.
            // Reordering the SELECT columns means changing both numbers.
            final int path = 0;
            final int count = 1;
            // Presized to the row count so the list does not grow while rows are added.
            final ArrayList<PathCountEntry> result = new ArrayList<PathCountEntry>(cursor.getCount());
            while (cursor.moveToNext()) {
                final PathCountEntry _item;
                final String _tmpPath;
                if (cursor.isNull(path)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = cursor.getString(path);
                }
                final int _tmpCount;
                // count(*) is never NULL, so this column has no isNull branch.
                _tmpCount = cursor.getInt(count);
                _item = new PathCountEntry(_tmpPath,_tmpCount);
                result.add(_item);
            }
            return result;
        } finally {
            // The cursor is closed before the statement is released. Both run even if building an
            // entry throws.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final ArrayList findAudioIdsByPaths(String... paths) {
        // LOWER is applied to the column but not to the arguments. Only all-lowercase arguments
        // can match: "/Music/a.mp3" never matches a stored "/Music/a.mp3", while "/music/a.mp3"
        // does.
        final StringBuilder _stringBuilder = QueryBuilders.newBuilder("SELECT * FROM audio_info WHERE LOWER(path) IN (");
        final int _inputSize = paths.length;
        PlaceholderUtil.c(_inputSize, _stringBuilder);
        _stringBuilder.append(") AND song_status IN(0,2)");
        final String _sql = _stringBuilder.toString();
        // The count given to RoomSQLiteQuery.b must equal the number of ? placeholders, one per path. Indices
        // are 1-based, so n paths use indices 1 to n.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.b(_argCount, _sql);
        int _argIndex = 1;
        for (String _item : paths) {
            if (_item == null) {
                _statement.x0(_argIndex);
            } else {
                _statement.b0(_argIndex, _item);
            }
            _argIndex++;
        }
        final RoomDatabase db = database;
        db.b();
        final Cursor _cursor = DBUtil.b(db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
            final int _cursorIndexOfDurationTime = CursorUtil.b(_cursor, "duration_time");
            final int _cursorIndexOfParentFolder = CursorUtil.b(_cursor, "parent_folder");
            final int _cursorIndexOfDateModify = CursorUtil.b(_cursor, "date_modify");
            final int _cursorIndexOfSize = CursorUtil.b(_cursor, "size");
            final int _cursorIndexOfMimeType = CursorUtil.b(_cursor, "mime_type");
            final int _cursorIndexOfIsExternalSdCard = CursorUtil.b(_cursor, "is_external_sd");
            final int _cursorIndexOfIsNewFile = CursorUtil.b(_cursor, "is_new");
            final int _cursorIndexOfIsHiddenFile = CursorUtil.b(_cursor, "is_hidden");
            final int _cursorIndexOfArtist = CursorUtil.b(_cursor, "artist");
            final int _cursorIndexOfArtistId = CursorUtil.b(_cursor, "artist_id");
            final int _cursorIndexOfAlbum = CursorUtil.b(_cursor, "album");
            final int _cursorIndexOfAlbumId = CursorUtil.b(_cursor, "album_id");
            final int _cursorIndexOfNoMedia = CursorUtil.b(_cursor, "no_meida");
            final int _cursorIndexOfIsLoadDetail = CursorUtil.b(_cursor, "is_load_detail");
            final int _cursorIndexOfSongStatus = CursorUtil.b(_cursor, "song_status");
            final int _cursorIndexOfSongHideTime = CursorUtil.b(_cursor, "song_hide_time");
            final int _cursorIndexOfSongName = CursorUtil.b(_cursor, "song_name");
            final int _cursorIndexOfUserSongCover = CursorUtil.b(_cursor, "user_song_cover");
            final int _cursorIndexOfUserArtist = CursorUtil.b(_cursor, "user_artist");
            final int _cursorIndexOfUserAlbum = CursorUtil.b(_cursor, "user_album");
            final int _cursorIndexOfUserSongName = CursorUtil.b(_cursor, "user_song_name");
            final int _cursorIndexOfTag = CursorUtil.b(_cursor, "tag");
            final int _cursorIndexOfAlbumCover = CursorUtil.b(_cursor, "album_cover");
            final int _cursorIndexOfLanguage = CursorUtil.b(_cursor, "language");
            final int _cursorIndexOfIssuedTime = CursorUtil.b(_cursor, "issued_time");
            final int _cursorIndexOfScore = CursorUtil.b(_cursor, "score");
            final int _cursorIndexOfDorreRixStatus = CursorUtil.b(_cursor, "fix_song_status");
            final int _cursorIndexOfDorreRixCover = CursorUtil.b(_cursor, "fix_song_cover");
            final int _cursorIndexOfFixArtistId = CursorUtil.b(_cursor, "fix_artist");
            final int _cursorIndexOfFixAlbumId = CursorUtil.b(_cursor, "fix_album");
            final int _cursorIndexOfFixServerSongId = CursorUtil.b(_cursor, "fix_song_name");
            final int _cursorIndexOfFixServerAlbumId = CursorUtil.b(_cursor, "fix_match_type");
            final int _cursorIndexOfFixMusic = CursorUtil.b(_cursor, "fix_id");
            final int _cursorIndexOfHasEmbeddedCover = CursorUtil.b(_cursor, "has_embedded_cover");
            final int _cursorIndexOfMd5 = CursorUtil.b(_cursor, "md5");
            final int _cursorIndexOfClarifySongCover = CursorUtil.b(_cursor, "clarify_song_cover");
            final int _cursorIndexOfPath = CursorUtil.b(_cursor, "path");
            final int _cursorIndexOfTitle = CursorUtil.b(_cursor, "title");
            final int _cursorIndexOfMediaId = CursorUtil.b(_cursor, "media_id");
            final int _cursorIndexOfExt = CursorUtil.b(_cursor, "ext");
            final int _cursorIndexOfInsertTime = CursorUtil.b(_cursor, "insert_time");
            // Presized to the row count; each row adds exactly one AudioInfo.
            final ArrayList<AudioInfo> _result = new ArrayList<AudioInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AudioInfo _item_1;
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
                final boolean _tmpIsExternalSdCard;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsExternalSdCard);
                // Any nonzero value counts as true, so a stored 2 becomes true.
                _tmpIsExternalSdCard = _tmp != 0;
                final boolean _tmpIsNewFile;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsNewFile);
                _tmpIsNewFile = _tmp_1 != 0;
                final int _tmpIsHiddenFile;
                // is_hidden is kept as an int rather than turned into a boolean, so values other
                // than 0 and 1 reach AudioInfo unchanged.
                _tmpIsHiddenFile = _cursor.getInt(_cursorIndexOfIsHiddenFile);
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
                // score is a boxed Float so a NULL column stays null instead of turning into 0.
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
                final String _tmpFixArtistId;
                if (_cursor.isNull(_cursorIndexOfFixArtistId)) {
                    _tmpFixArtistId = null;
                } else {
                    _tmpFixArtistId = _cursor.getString(_cursorIndexOfFixArtistId);
                }
                final String _tmpFixAlbumId;
                if (_cursor.isNull(_cursorIndexOfFixAlbumId)) {
                    _tmpFixAlbumId = null;
                } else {
                    _tmpFixAlbumId = _cursor.getString(_cursorIndexOfFixAlbumId);
                }
                final String _tmpFixServerSongId;
                if (_cursor.isNull(_cursorIndexOfFixServerSongId)) {
                    _tmpFixServerSongId = null;
                } else {
                    _tmpFixServerSongId = _cursor.getString(_cursorIndexOfFixServerSongId);
                }
                // fix_match_type and fix_id are read as nullable Integer, unlike the primitive int
                // columns around them.
                final Integer _tmpFixServerAlbumId;
                if (_cursor.isNull(_cursorIndexOfFixServerAlbumId)) {
                    _tmpFixServerAlbumId = null;
                } else {
                    _tmpFixServerAlbumId = _cursor.getInt(_cursorIndexOfFixServerAlbumId);
                }
                final Integer _tmpFixMusic;
                if (_cursor.isNull(_cursorIndexOfFixMusic)) {
                    _tmpFixMusic = null;
                } else {
                    _tmpFixMusic = _cursor.getInt(_cursorIndexOfFixMusic);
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
                // The constructor arguments are positional and must follow AudioInfo's constructor
                // order exactly. Swapping two neighbours of the same type, such as two Strings,
                // still compiles but puts values in the wrong fields.
                _item_1 = new AudioInfo(_tmpId,_tmpDurationTime,_tmpParentFolder,_tmpDateModify,_tmpSize,_tmpMimeType,_tmpIsExternalSdCard,_tmpIsNewFile,_tmpIsHiddenFile,_tmpArtist,_tmpArtistId,_tmpAlbum,_tmpAlbumId,_tmpNoMedia,_tmpIsLoadDetail,_tmpSongStatus,_tmpSongHideTime,_tmpSongName,_tmpUserSongCover,_tmpUserArtist,_tmpUserAlbum,_tmpUserSongName,_tmpTag,_tmpAlbumCover,_tmpLanguage,_tmpIssuedTime,_tmpScore,_tmpDorreRixStatus,_tmpDorreRixCover,_tmpFixArtistId,_tmpFixAlbumId,_tmpFixServerSongId,_tmpFixServerAlbumId,_tmpFixMusic,_tmpHasEmbeddedCover,_tmpMd5,_tmpClarifySongCover);
                // path, title, media_id, ext and insert_time are not constructor parameters, so
                // they are set after the object is built.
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
                // insert_time is read as a primitive long with no isNull branch.
                _item_1.setInsertTime(_cursor.getLong(_cursorIndexOfInsertTime));
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final int deleteByIds(List folderPaths) {
        final RoomDatabase db = database;
        final StringBuilder querySql = DbSqlBuilder.a(db, "UPDATE audio_info SET no_meida = ?  WHERE LOWER(parent_folder) IN (");
        // One placeholder per folder; with the no_meida value at index 1, the statement has size +
        // 1 values in total.
        PlaceholderUtil.c(((ArrayList<String>) folderPaths).size(), querySql);
        querySql.append(")");
        final SupportSQLiteStatement statement2 = db.d(querySql.toString());
        // Index 1 holds the no_meida flag; the folder paths are bound from index 2 on.
        statement2.j0(1, 1);
        int index = 2;
        for (String index2 : (ArrayList<String>) folderPaths) {
            if (index2 == null) {
                statement2.x0(index);
            } else {
                statement2.b0(index, index2);
            }
            index++;
        }
        // E() runs between c() and k(). o() is reached only when E() returns normally, and k()
        // runs whether or not it throws, so o() must stay after E() and before the return.
        db.c();
        try {
            final int result = statement2.E();
            db.o();
            return result;
        } finally {
            db.k();
        }
    }

    @Override
    public final int getTotalCount() {
        database.b();
        final SupportSQLiteStatement statement = deleteStatement.a();
        statement.j0(1, 0);
        try {
            this.database.c();
            try {
                final int result = statement.E();
                this.database.o();
                return result;
            }
            finally {
                this.database.k();
            }
        }
        finally {
            // The statement taken from a() goes back through c() in this outer finally, after k(),
            // even when E() throws. It must not be used after this point.
            this.deleteStatement.c(statement);
        }
    }

    @Override
    public final int countByFolder(final long folderPath, final String parentFolder) {
        database.b();
        final SupportSQLiteStatement statement = clearStatement.a();
        statement.j0(1, folderPath);
        statement.b0(2, parentFolder);
        try {
            this.database.c();
            try {
                final int result = statement.E();
                this.database.o();
                return result;
            }
            finally {
                this.database.k();
            }
        }
        finally {
            this.clearStatement.c(statement);
        }
    }

    @Override
    public final int countByFields(final String title, final String title2, final String title3, final String title4, final String mimeType) {
        database.b();
        final SupportSQLiteStatement statement = audioSongDao.a();
        statement.b0(1, title);
        statement.b0(2, title2);
        statement.b0(3, title3);
        statement.b0(4, title4);
        if (mimeType == null) {
            statement.x0(5);
        } else {
            statement.b0(5, mimeType);
        }
        try {
            this.database.c();
            try {
                final int result = statement.E();
                this.database.o();
                return result;
            }
            finally {
                this.database.k();
            }
        }
        finally {
            this.audioSongDao.c(statement);
        }
    }

    @Override
    public final ArrayList queryByFolders(long minDuration, boolean hasArtist, String... folders) {
        // A row passes this first group when any one holds: duration_time is 0, duration_time is
        // at least minDuration, the hasArtist value is 1, song_status is 2, or parent_folder is
        // listed in ignore_path with path_type 6. For example, with minDuration 30000 and
        // hasArtist false, a row with duration 10000, status 0 and an unlisted folder is dropped,
        // while the same row with status 2 is kept.
        final StringBuilder condition = QueryBuilders.newBuilder("SELECT * FROM audio_info WHERE  (duration_time = 0 OR duration_time >= ? OR ? OR song_status = 2 "
                + " OR parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6)) AND id IN (");
        final int array = folders.length;
        PlaceholderUtil.c(array, condition);
        // Rows must also have song_status 0 or 2. A parent_folder listed in ignore_path with
        // path_type 9 or 11 excludes the row unless its song_status is 2, so status 2 rows get
        // past both folder checks.
        condition.append(") AND song_status IN (0,2) AND (parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (9,11)) OR song_status = 2)");
        // There are two fixed values before the id list, so the count is 2 plus the number of
        // folders: three folders give 5.
        final RoomSQLiteQuery query = RoomSQLiteQuery.b(2 + array, condition.toString());
        query.j0(1, minDuration);
        // hasArtist becomes 1 or 0 for the lone "OR ?" term. A 1 makes that term true, which
        // switches the duration rule off for every row.
        query.j0(2, (long) (hasArtist ? 1 : 0));
        // The folders start at index 3 because indices 1 and 2 hold minDuration and the hasArtist
        // value.
        int index = 3;
        for (String folder : folders) {
            if (folder == null) {
                query.x0(index);
            } else {
                query.b0(index, folder);
            }
            ++index;
        }
        final RoomDatabase query1 = this.database;
        query1.b();
        final Cursor query2 = DBUtil.b(query1, query, false);
        try {
            final int columnIndex = CursorUtil.b(query2, "id");
            final int columnIndex2 = CursorUtil.b(query2, "duration_time");
            final int columnIndex3 = CursorUtil.b(query2, "parent_folder");
            final int columnIndex4 = CursorUtil.b(query2, "date_modify");
            final int columnIndex5 = CursorUtil.b(query2, "size");
            final int columnIndex6 = CursorUtil.b(query2, "mime_type");
            final int columnIndex7 = CursorUtil.b(query2, "is_external_sd");
            final int columnIndex8 = CursorUtil.b(query2, "is_new");
            final int columnIndex9 = CursorUtil.b(query2, "is_hidden");
            final int columnIndex10 = CursorUtil.b(query2, "artist");
            final int columnIndex11 = CursorUtil.b(query2, "artist_id");
            final int columnIndex12 = CursorUtil.b(query2, "album");
            final int columnIndex13 = CursorUtil.b(query2, "album_id");
            final int columnIndex14 = CursorUtil.b(query2, "no_meida");
            final int columnIndex15 = CursorUtil.b(query2, "is_load_detail");
            final int columnIndex16 = CursorUtil.b(query2, "song_status");
            final int columnIndex17 = CursorUtil.b(query2, "song_hide_time");
            final int columnIndex18 = CursorUtil.b(query2, "song_name");
            final int columnIndex19 = CursorUtil.b(query2, "user_song_cover");
            final int columnIndex20 = CursorUtil.b(query2, "user_artist");
            final int columnIndex21 = CursorUtil.b(query2, "user_album");
            final int columnIndex22 = CursorUtil.b(query2, "user_song_name");
            final int columnIndex23 = CursorUtil.b(query2, "tag");
            final int columnIndex24 = CursorUtil.b(query2, "album_cover");
            final int columnIndex25 = CursorUtil.b(query2, "language");
            final int columnIndex26 = CursorUtil.b(query2, "issued_time");
            final int columnIndex27 = CursorUtil.b(query2, "score");
            final int columnIndex28 = CursorUtil.b(query2, "fix_song_status");
            final int columnIndex29 = CursorUtil.b(query2, "fix_song_cover");
            final int columnIndex30 = CursorUtil.b(query2, "fix_artist");
            final int columnIndex31 = CursorUtil.b(query2, "fix_album");
            final int columnIndex32 = CursorUtil.b(query2, "fix_song_name");
            final int columnIndex33 = CursorUtil.b(query2, "fix_match_type");
            final int columnIndex34 = CursorUtil.b(query2, "fix_id");
            final int columnIndex35 = CursorUtil.b(query2, "has_embedded_cover");
            final int columnIndex36 = CursorUtil.b(query2, "md5");
            final int columnIndex37 = CursorUtil.b(query2, "clarify_song_cover");
            final int columnIndex38 = CursorUtil.b(query2, "path");
            final int columnIndex39 = CursorUtil.b(query2, "title");
            final int columnIndex40 = CursorUtil.b(query2, "media_id");
            final int columnIndex41 = CursorUtil.b(query2, "ext");
            final int columnIndex42 = CursorUtil.b(query2, "insert_time");
            // Presized to the row count; each row adds one AudioInfo.
            final ArrayList list = new ArrayList<AudioInfo>(query2.getCount());
            while (query2.moveToNext()) {
                final String string;
                if (query2.isNull(columnIndex)) {
                    string = null;
                } else {
                    string = query2.getString(columnIndex);
                }
                final long long1 = query2.getLong(columnIndex2);
                final String string2;
                if (query2.isNull(columnIndex3)) {
                    string2 = null;
                } else {
                    string2 = query2.getString(columnIndex3);
                }
                final long long2 = query2.getLong(columnIndex4);
                final long long3 = query2.getLong(columnIndex5);
                final String string3;
                if (query2.isNull(columnIndex6)) {
                    string3 = null;
                } else {
                    string3 = query2.getString(columnIndex6);
                }
                final boolean b = query2.getInt(columnIndex7) != 0;
                final boolean b2 = query2.getInt(columnIndex8) != 0;
                // is_hidden stays an int, as in findAudioIdsByPaths.
                final int int1 = query2.getInt(columnIndex9);
                final String string4;
                if (query2.isNull(columnIndex10)) {
                    string4 = null;
                } else {
                    string4 = query2.getString(columnIndex10);
                }
                final long long4 = query2.getLong(columnIndex11);
                final String string5;
                if (query2.isNull(columnIndex12)) {
                    string5 = null;
                } else {
                    string5 = query2.getString(columnIndex12);
                }
                final long long5 = query2.getLong(columnIndex13);
                final int int2 = query2.getInt(columnIndex14);
                final boolean b3 = query2.getInt(columnIndex15) != 0;
                final int int3 = query2.getInt(columnIndex16);
                final long long6 = query2.getLong(columnIndex17);
                final String string6;
                if (query2.isNull(columnIndex18)) {
                    string6 = null;
                } else {
                    string6 = query2.getString(columnIndex18);
                }
                final String string7;
                if (query2.isNull(columnIndex19)) {
                    string7 = null;
                } else {
                    string7 = query2.getString(columnIndex19);
                }
                final String string8;
                if (query2.isNull(columnIndex20)) {
                    string8 = null;
                } else {
                    string8 = query2.getString(columnIndex20);
                }
                final String string9;
                if (query2.isNull(columnIndex21)) {
                    string9 = null;
                } else {
                    string9 = query2.getString(columnIndex21);
                }
                final String string10;
                if (query2.isNull(columnIndex22)) {
                    string10 = null;
                } else {
                    string10 = query2.getString(columnIndex22);
                }
                final String string11;
                if (query2.isNull(columnIndex23)) {
                    string11 = null;
                } else {
                    string11 = query2.getString(columnIndex23);
                }
                final String string12;
                if (query2.isNull(columnIndex24)) {
                    string12 = null;
                } else {
                    string12 = query2.getString(columnIndex24);
                }
                final String string13;
                if (query2.isNull(columnIndex25)) {
                    string13 = null;
                } else {
                    string13 = query2.getString(columnIndex25);
                }
                final String string14;
                if (query2.isNull(columnIndex26)) {
                    string14 = null;
                } else {
                    string14 = query2.getString(columnIndex26);
                }
                final Float value;
                if (query2.isNull(columnIndex27)) {
                    value = null;
                } else {
                    value = query2.getFloat(columnIndex27);
                }
                final int int4 = query2.getInt(columnIndex28);
                final String string15;
                if (query2.isNull(columnIndex29)) {
                    string15 = null;
                } else {
                    string15 = query2.getString(columnIndex29);
                }
                final String string16;
                if (query2.isNull(columnIndex30)) {
                    string16 = null;
                } else {
                    string16 = query2.getString(columnIndex30);
                }
                final String string17;
                if (query2.isNull(columnIndex31)) {
                    string17 = null;
                } else {
                    string17 = query2.getString(columnIndex31);
                }
                final String string18;
                if (query2.isNull(columnIndex32)) {
                    string18 = null;
                } else {
                    string18 = query2.getString(columnIndex32);
                }
                final Integer value2;
                if (query2.isNull(columnIndex33)) {
                    value2 = null;
                } else {
                    value2 = query2.getInt(columnIndex33);
                }
                final Integer value3;
                if (query2.isNull(columnIndex34)) {
                    value3 = null;
                } else {
                    value3 = query2.getInt(columnIndex34);
                }
                boolean b4;
                if (query2.getInt(columnIndex35) != 0) {
                    b4 = true;
                } else {
                    b4 = false;
                }
                final String string19;
                if (query2.isNull(columnIndex36)) {
                    string19 = null;
                } else {
                    string19 = query2.getString(columnIndex36);
                }
                final String string20;
                if (query2.isNull(columnIndex37)) {
                    string20 = null;
                } else {
                    string20 = query2.getString(columnIndex37);
                }
                // Positional arguments, as in findAudioIdsByPaths. The order must match
                // AudioInfo's constructor, and a swap between same-typed values still compiles.
                final AudioInfo audioInfo = new AudioInfo(string, long1, string2, long2, long3, string3, b, b2, int1, string4, long4, string5, long5, int2, b3, int3, long6, string6, string7, string8, string9, string10, string11, string12, string13, string14, value, int4, string15, string16, string17, string18, value2, value3, b4, string19, string20);
                final String string21;
                if (query2.isNull(columnIndex38)) {
                    string21 = null;
                } else {
                    string21 = query2.getString(columnIndex38);
                }
                audioInfo.setPath(string21);
                final String string22;
                if (query2.isNull(columnIndex39)) {
                    string22 = null;
                } else {
                    string22 = query2.getString(columnIndex39);
                }
                audioInfo.setTitle(string22);
                final String string23;
                if (query2.isNull(columnIndex40)) {
                    string23 = null;
                } else {
                    string23 = query2.getString(columnIndex40);
                }
                audioInfo.setMediaId(string23);
                final String string24;
                if (query2.isNull(columnIndex41)) {
                    string24 = null;
                } else {
                    string24 = query2.getString(columnIndex41);
                }
                audioInfo.setExt(string24);
                audioInfo.setInsertTime(query2.getLong(columnIndex42));
                ((List<AudioInfo>) list).add(audioInfo);
            }
            return (ArrayList<AudioInfo>)list;
        } finally {
            // As in the other queries, the cursor is closed before the statement is released, even
            // on an exception.
            query2.close();
            query.release();
        }
    }
}
