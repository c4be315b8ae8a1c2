package app.audio.dao;

import android.database.Cursor;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import com.raldanor.ta.database.entity.FileInfo;
import com.raldanor.ta.database.entity.audio.AudioInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads and writes audio_info rows through RoomDatabase. Both queries map every audio_info column
 * into AudioInfo the same way, so a column added to the table has to be read in both.
 */
public final class AudioInfoDaoImpl implements AudioInfoDao {
    public final RoomDatabase database;
    public final AudioInfoInsertAdapter audioInfoInsertAdapter;

    /**
     * Returns up to limit rows of the playlist playlistId, most played first. Only song_status 0
     * or 2 is returned. Unlike getAllAudioInfosV3, the duration test has no song_status 2 or
     * mp3_convert_info bypass.
     */
    @Override
    public final List queryPage(int limit, long minDuration, String playlistId, boolean containAudioBookAndClipFolder) {
        // The count 4 must equal the number of placeholders in the SQL. A placeholder added
        // without raising it leaves the binds out of step.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM audio_info\n            INNER JOIN playlist_video_cross_ref \n            ON audio_info.id=playlist_video_cross_ref.videoId \n            WHERE  (duration_time = 0 OR duration_time >= ? OR ?  OR parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6)) AND playlist_video_cross_ref.playlistId=? \n            AND audio_info.song_status IN (0,2) \n            AND (parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (9,11)) OR song_status = 2)\n            ORDER BY playlist_video_cross_ref.playCount DESC\n            LIMIT ?\n            ", 4);
        query.bindLong(1, minDuration);
        // Bound as 1 or 0 because the parameter stands alone as a condition; 1 turns off the
        // duration filter.
        query.bindLong(2, (long) (containAudioBookAndClipFolder ? 1 : 0));
        query.bindString(3, playlistId);
        // SQLite treats a negative LIMIT as no upper bound.
        query.bindLong(4, limit);
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        ArrayList list;
        try {
            // Column names here must match the table exactly, including no_meida. A missing column
            // fails before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int durationTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration_time");
            int parentFolderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_folder");
            int dateModifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modify");
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int isExternalSdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_external_sd");
            int isNewIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_new");
            int isHiddenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_hidden");
            int artistIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist");
            int artistIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist_id");
            int albumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "album");
            int albumIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "album_id");
            int noMediaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "no_meida");
            int isLoadDetailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_load_detail");
            int songStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "song_status");
            int songHideTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "song_hide_time");
            int songNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "song_name");
            int userSongCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_song_cover");
            int userArtistIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_artist");
            int userAlbumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_album");
            int userSongNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_song_name");
            int tagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            int albumCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "album_cover");
            int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int issuedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "issued_time");
            int scoreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "score");
            int dorreRixStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_status");
            int dorreRixCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_cover");
            int fixArtistIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_artist");
            int fixAlbumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_album");
            int dorreRixNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_name");
            int fixMatchTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_match_type");
            int fixIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_id");
            int hasEmbeddedCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "has_embedded_cover");
            int md5Index = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
            int clarifySongCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clarify_song_cover");
            int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
            int extIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            int insertTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "insert_time");
            // getCount only sizes the list. One entry is added for each row the cursor moves
            // through.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                boolean idNull = cursor.isNull(idIndex);
                String ext = null;
                String id = idNull ? null : cursor.getString(idIndex);
                long durationTime = cursor.getLong(durationTimeIndex);
                String parentFolder = cursor.isNull(parentFolderIndex) ? null : cursor.getString(parentFolderIndex);
                long dateModify = cursor.getLong(dateModifyIndex);
                long fileSize = cursor.getLong(sizeIndex);
                String mimeType = cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex);
                boolean isExternalSd = cursor.getInt(isExternalSdIndex) != 0;
                boolean isNew = cursor.getInt(isNewIndex) != 0;
                int isHidden = cursor.getInt(isHiddenIndex);
                String artist = cursor.isNull(artistIndex) ? null : cursor.getString(artistIndex);
                long artistId = cursor.getLong(artistIdIndex);
                String album = cursor.isNull(albumIndex) ? null : cursor.getString(albumIndex);
                long albumId = cursor.getLong(albumIdIndex);
                int noMedia = cursor.getInt(noMediaIndex);
                boolean isLoadDetail = cursor.getInt(isLoadDetailIndex) != 0;
                int songStatus = cursor.getInt(songStatusIndex);
                long songHideTime = cursor.getLong(songHideTimeIndex);
                String songName;
                if (cursor.isNull(songNameIndex)) {
                    songName = null;
                } else {
                    songName = cursor.getString(songNameIndex);
                }
                String userSongCover;
                if (cursor.isNull(userSongCoverIndex)) {
                    userSongCover = null;
                } else {
                    userSongCover = cursor.getString(userSongCoverIndex);
                }
                String userArtist;
                if (cursor.isNull(userArtistIndex)) {
                    userArtist = null;
                } else {
                    userArtist = cursor.getString(userArtistIndex);
                }
                String userAlbum;
                if (cursor.isNull(userAlbumIndex)) {
                    userAlbum = null;
                } else {
                    userAlbum = cursor.getString(userAlbumIndex);
                }
                String userSongName;
                if (cursor.isNull(userSongNameIndex)) {
                    userSongName = null;
                } else {
                    userSongName = cursor.getString(userSongNameIndex);
                }
                String tag;
                if (cursor.isNull(tagIndex)) {
                    tag = null;
                } else {
                    tag = cursor.getString(tagIndex);
                }
                String albumCover;
                if (cursor.isNull(albumCoverIndex)) {
                    albumCover = null;
                } else {
                    albumCover = cursor.getString(albumCoverIndex);
                }
                String language;
                if (cursor.isNull(languageIndex)) {
                    language = null;
                } else {
                    language = cursor.getString(languageIndex);
                }
                String issuedTime;
                if (cursor.isNull(issuedTimeIndex)) {
                    issuedTime = null;
                } else {
                    issuedTime = cursor.getString(issuedTimeIndex);
                }
                // score, fix_match_type and fix_id are boxed so that NULL stays distinct from 0.
                // The other numeric columns have no such distinction.
                Float score;
                if (cursor.isNull(scoreIndex)) {
                    score = null;
                } else {
                    score = cursor.getFloat(scoreIndex);
                }
                int dorreRixStatus = cursor.getInt(dorreRixStatusIndex);
                String dorreRixCover;
                if (cursor.isNull(dorreRixCoverIndex)) {
                    dorreRixCover = null;
                } else {
                    dorreRixCover = cursor.getString(dorreRixCoverIndex);
                }
                String fixArtist;
                if (cursor.isNull(fixArtistIndex)) {
                    fixArtist = null;
                } else {
                    fixArtist = cursor.getString(fixArtistIndex);
                }
                String fixAlbum;
                if (cursor.isNull(fixAlbumIndex)) {
                    fixAlbum = null;
                } else {
                    fixAlbum = cursor.getString(fixAlbumIndex);
                }
                String dorreRixName;
                if (cursor.isNull(dorreRixNameIndex)) {
                    dorreRixName = null;
                } else {
                    dorreRixName = cursor.getString(dorreRixNameIndex);
                }
                Integer fixMatchType;
                if (cursor.isNull(fixMatchTypeIndex)) {
                    fixMatchType = null;
                } else {
                    fixMatchType = cursor.getInt(fixMatchTypeIndex);
                }
                Integer fixId;
                if (cursor.isNull(fixIdIndex)) {
                    fixId = null;
                } else {
                    fixId = cursor.getInt(fixIdIndex);
                }
                boolean hasEmbeddedCover;
                if (cursor.getInt(hasEmbeddedCoverIndex) != 0) {
                    hasEmbeddedCover = true;
                } else {
                    hasEmbeddedCover = false;
                }
                String md5;
                if (cursor.isNull(md5Index)) {
                    md5 = null;
                } else {
                    md5 = cursor.getString(md5Index);
                }
                String clarifySongCover;
                if (cursor.isNull(clarifySongCoverIndex)) {
                    clarifySongCover = null;
                } else {
                    clarifySongCover = cursor.getString(clarifySongCoverIndex);
                }
                // path, title, media id, ext and insert time are not constructor arguments. They
                // are set on the FileInfo after construction.
                FileInfo info = new AudioInfo(id, durationTime, parentFolder, dateModify, fileSize, mimeType, isExternalSd,
                        isNew, isHidden, artist, artistId, album, albumId, noMedia, isLoadDetail, songStatus, songHideTime,
                        songName, userSongCover, userArtist, userAlbum, userSongName, tag, albumCover, language, issuedTime,
                        score, dorreRixStatus, dorreRixCover, fixArtist, fixAlbum, dorreRixName, fixMatchType, fixId,
                        hasEmbeddedCover, md5, clarifySongCover);
                String path;
                if (cursor.isNull(pathIndex)) {
                    path = null;
                } else {
                    path = cursor.getString(pathIndex);
                }
                info.setPath(path);
                String title;
                if (cursor.isNull(titleIndex)) {
                    title = null;
                } else {
                    title = cursor.getString(titleIndex);
                }
                info.setTitle(title);
                String mediaId;
                if (cursor.isNull(mediaIdIndex)) {
                    mediaId = null;
                } else {
                    mediaId = cursor.getString(mediaIdIndex);
                }
                info.setMediaId(mediaId);
                // ext starts as null and is replaced only when the column holds a value.
                if (!cursor.isNull(extIndex)) {
                    ext = cursor.getString(extIndex);
                }
                info.setExt(ext);
                info.setInsertTime(cursor.getLong(insertTimeIndex));
                list.add(info);
            }
        } finally {
            // The cursor is closed and the query released even when a column lookup or row read
            // throws; release pairs with acquire above.
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Inserts all given rows inside one transaction.
     */
    @Override
    public final void insertToAudioInfoTable(AudioInfo... infos) {
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            audioInfoInsertAdapter.insert(infos);
            // Reached only when insert returns normally. endTransaction runs on both paths, so an
            // exception from the adapter ends the transaction without marking it successful.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns one page of audio_info rows, sorted descending by the named column. It skips offset
     * rows and returns at most limit rows.
     */
    @Override
    public final ArrayList getAllAudioInfosV3(List hiddenList, int hasMediaId, List allSongFolders, String sortColumnName,
            int limit, int offset, long minDuration, List noMediaList, List activeSongFolders, List songStatusList,
            boolean containAudioBookAndClipFolder) {
        StringBuilder builder = QueryBuilders.newStringBuilder("SELECT * FROM audio_info where  ((is_hidden IN (");
        // The counts returned here and below fix every later bind index. The order of these
        // appends must match the order of the bind blocks. Moving a list in the SQL without moving
        // its binds shifts every argument after it.
        int hiddenCount = PlaceholderUtil.a(hiddenList, builder, ") AND no_meida IN (");
        // The active folder test is ORed with the is_hidden and no_meida pair. A row in an active
        // folder is kept whatever its hidden and no-media values are.
        int noMediaCount = PlaceholderUtil.a(noMediaList, builder, ")) OR LOWER(parent_folder) in(");
        // Callers must pass an ArrayList for activeSongFolders; any other List type fails this
        // cast.
        ArrayList activeFolders = (ArrayList) activeSongFolders;
        int activeFolderCount = activeFolders.size();
        // Folder lists are compared with LOWER(parent_folder), so entries must already be
        // lowercase. A mixed-case entry never matches.
        PlaceholderUtil.appendPlaceholders(activeFolderCount, builder);
        // The second placeholder is the raw 0/1 flag; when it is 1 the whole duration condition
        // holds. A row also passes this condition, whatever minDuration is, if any of these is
        // true: duration_time is 0, song_status is 2, its folder is in ignore_path type 6, or its
        // id is in mp3_convert_info. Rows with a NULL or empty parent_folder are always excluded.
        builder.append("))\n            AND ( duration_time = 0 OR duration_time >= ? OR ? OR song_status = 2  OR parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6) OR audio_info.id IN (SELECT mp3_convert_info.audioId FROM mp3_convert_info))\n            AND parent_folder != '' AND parent_folder is NOT NULL AND song_status IN (");
        // Folders in ignore_path types 9 or 11 are dropped unless song_status is 2. The CASE
        // yields 1 when media_id is set and 0 when it is NULL, and hasMediaId is compared against
        // that. Any other hasMediaId matches no row by that test, leaving only the allSongFolders
        // match.
        int songStatusCount = PlaceholderUtil.a(songStatusList, builder,
                ")\n            AND (parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (9,11)) OR song_status = 2)\n            AND  \n            ((CASE  \n            WHEN media_id IS NULL THEN 0  \n            ELSE  1  \n            END) = ?  \n            OR LOWER(parent_folder) IN (");
        // The sort column is a bound value compared inside CASE, not spliced into the SQL, so only
        // the four listed names order the rows. Any other name, or null, makes every sort key NULL
        // and leaves row order unspecified. Titles sort case-insensitively through LOWER.
        int allFolderCount = PlaceholderUtil.a(allSongFolders, builder,
                "))  \n            ORDER BY  \n            CASE ?   \n            WHEN 'date_modify' THEN date_modify  \n            WHEN 'duration_time' THEN duration_time  \n            WHEN 'title' THEN LOWER(title)  \n            WHEN 'size' THEN size  \n            END  \n            DESC LIMIT ? offset ?");
        String sql = builder.toString();
        // The list placeholders plus six single arguments: duration, flag, media id, sort column, limit, offset
        int argCount = hiddenCount + 6 + noMediaCount + activeFolderCount + songStatusCount + allFolderCount;
        // argCount is also the offset slot, because offset is the last placeholder. Example: list
        // sizes hidden 2, noMedia 1, active folders 3, song statuses 2, all folders 1 give 15
        // arguments. Hidden takes 1-2, noMedia 3, active folders 4-6, minDuration 7, flag 8,
        // statuses 9-10, hasMediaId 11, all folders 12, sort column 13, limit 14 and offset 15.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argCount);
        int hiddenArgIndex = 1;
        for (Integer hidden : (List<Integer>) hiddenList) {
            // A null element binds SQL NULL. NULL equals nothing in an IN list, so it never
            // matches a row. The same holds in the other list loops.
            if (hidden == null) {
                query.bindNull(hiddenArgIndex);
            } else {
                query.bindLong(hiddenArgIndex, hidden.intValue());
            }
            hiddenArgIndex++;
        }
        int noMediaStart = hiddenCount + 1;
        Iterator noMediaIterator = noMediaList.iterator();
        int noMediaArgIndex = noMediaStart;
        while (noMediaIterator.hasNext()) {
            Integer noMedia = (Integer) noMediaIterator.next();
            if (noMedia == null) {
                query.bindNull(noMediaArgIndex);
            } else {
                query.bindLong(noMediaArgIndex, noMedia.intValue());
            }
            noMediaArgIndex++;
        }
        int activeFolderStart = noMediaStart + noMediaCount;
        Iterator activeFolderIterator = activeFolders.iterator();
        int activeFolderArgIndex = activeFolderStart;
        while (activeFolderIterator.hasNext()) {
            String folder = (String) activeFolderIterator.next();
            if (folder == null) {
                query.bindNull(activeFolderArgIndex);
            } else {
                query.bindString(activeFolderArgIndex, folder);
            }
            activeFolderArgIndex++;
        }
        // minDuration sits right after the active folders, at hiddenCount + noMediaCount +
        // activeFolderCount + 1.
        query.bindLong(activeFolderStart + activeFolderCount, minDuration);
        // Bound as 1 or 0 because this parameter stands alone as a condition in the WHERE clause.
        query.bindLong(hiddenCount + 2 + noMediaCount + activeFolderCount, (long) (containAudioBookAndClipFolder ? 1 : 0));
        int songStatusStart = hiddenCount + 3 + noMediaCount + activeFolderCount;
        Iterator songStatusIterator = songStatusList.iterator();
        int songStatusArgIndex = songStatusStart;
        while (songStatusIterator.hasNext()) {
            Integer songStatus = (Integer) songStatusIterator.next();
            if (songStatus == null) {
                query.bindNull(songStatusArgIndex);
            } else {
                query.bindLong(songStatusArgIndex, songStatus.intValue());
            }
            songStatusArgIndex++;
        }
        // hasMediaId comes after the song status list and before allSongFolders, matching its
        // position in the SQL.
        query.bindLong(songStatusStart + songStatusCount, hasMediaId);
        int allFolderStart = hiddenCount + 4 + noMediaCount + activeFolderCount + songStatusCount;
        Iterator allFolderIterator = allSongFolders.iterator();
        int allFolderArgIndex = allFolderStart;
        while (allFolderIterator.hasNext()) {
            String folder = (String) allFolderIterator.next();
            if (folder == null) {
                query.bindNull(allFolderArgIndex);
            } else {
                query.bindString(allFolderArgIndex, folder);
            }
            allFolderArgIndex++;
        }
        // The sort column slot is argCount - 2.
        int sortColumnArgIndex = allFolderStart + allFolderCount;
        if (sortColumnName == null) {
            query.bindNull(sortColumnArgIndex);
        } else {
            query.bindString(sortColumnArgIndex, sortColumnName);
        }
        // From here on hiddenCount no longer holds the size of hiddenList. It now counts the
        // hidden slots plus the five single arguments before limit. With the sizes above it
        // becomes 7, so limit goes to 7+1+3+2+1 = 14, which is argCount - 1.
        hiddenCount += 5;
        query.bindLong(hiddenCount + noMediaCount + activeFolderCount + songStatusCount + allFolderCount, limit);
        query.bindLong(argCount, offset);
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        ArrayList result;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int durationTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration_time");
            int parentFolderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_folder");
            int dateModifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modify");
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int isExternalSdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_external_sd");
            int isNewIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_new");
            int isHiddenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_hidden");
            int artistIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist");
            int artistIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist_id");
            int albumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "album");
            int albumIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "album_id");
            int noMediaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "no_meida");
            int isLoadDetailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_load_detail");
            int songStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "song_status");
            int songHideTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "song_hide_time");
            int songNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "song_name");
            int userSongCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_song_cover");
            int userArtistIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_artist");
            int userAlbumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_album");
            int userSongNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_song_name");
            int tagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            int albumCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "album_cover");
            int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int issuedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "issued_time");
            int scoreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "score");
            int dorreRixStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_status");
            int dorreRixCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_cover");
            int fixArtistIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_artist");
            int fixAlbumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_album");
            int dorreRixNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_name");
            int fixMatchTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_match_type");
            int fixIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_id");
            int hasEmbeddedCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "has_embedded_cover");
            int md5Index = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
            int clarifySongCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clarify_song_cover");
            int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
            int extIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            int insertTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "insert_time");
            // The row mapping is the same as in queryPage; a change to one belongs in both.
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                boolean idNull = cursor.isNull(idIndex);
                String ext = null;
                String id = idNull ? null : cursor.getString(idIndex);
                long durationTime = cursor.getLong(durationTimeIndex);
                String parentFolder = cursor.isNull(parentFolderIndex) ? null : cursor.getString(parentFolderIndex);
                long dateModify = cursor.getLong(dateModifyIndex);
                long fileSize = cursor.getLong(sizeIndex);
                String mimeType = cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex);
                boolean isExternalSd = cursor.getInt(isExternalSdIndex) != 0;
                boolean isNew = cursor.getInt(isNewIndex) != 0;
                int isHidden = cursor.getInt(isHiddenIndex);
                String artist = cursor.isNull(artistIndex) ? null : cursor.getString(artistIndex);
                long artistId = cursor.getLong(artistIdIndex);
                String album = cursor.isNull(albumIndex) ? null : cursor.getString(albumIndex);
                long albumId = cursor.getLong(albumIdIndex);
                int noMedia = cursor.getInt(noMediaIndex);
                boolean isLoadDetail;
                if (cursor.getInt(isLoadDetailIndex) != 0) {
                    isLoadDetail = true;
                } else {
                    isLoadDetail = false;
                }
                int songStatus = cursor.getInt(songStatusIndex);
                long songHideTime = cursor.getLong(songHideTimeIndex);
                String songName;
                if (cursor.isNull(songNameIndex)) {
                    songName = null;
                } else {
                    songName = cursor.getString(songNameIndex);
                }
                String userSongCover;
                if (cursor.isNull(userSongCoverIndex)) {
                    userSongCover = null;
                } else {
                    userSongCover = cursor.getString(userSongCoverIndex);
                }
                String userArtist;
                if (cursor.isNull(userArtistIndex)) {
                    userArtist = null;
                } else {
                    userArtist = cursor.getString(userArtistIndex);
                }
                String userAlbum;
                if (cursor.isNull(userAlbumIndex)) {
                    userAlbum = null;
                } else {
                    userAlbum = cursor.getString(userAlbumIndex);
                }
                String userSongName;
                if (cursor.isNull(userSongNameIndex)) {
                    userSongName = null;
                } else {
                    userSongName = cursor.getString(userSongNameIndex);
                }
                String tag;
                if (cursor.isNull(tagIndex)) {
                    tag = null;
                } else {
                    tag = cursor.getString(tagIndex);
                }
                String albumCover;
                if (cursor.isNull(albumCoverIndex)) {
                    albumCover = null;
                } else {
                    albumCover = cursor.getString(albumCoverIndex);
                }
                String language;
                if (cursor.isNull(languageIndex)) {
                    language = null;
                } else {
                    language = cursor.getString(languageIndex);
                }
                String issuedTime;
                if (cursor.isNull(issuedTimeIndex)) {
                    issuedTime = null;
                } else {
                    issuedTime = cursor.getString(issuedTimeIndex);
                }
                Float score;
                if (cursor.isNull(scoreIndex)) {
                    score = null;
                } else {
                    score = cursor.getFloat(scoreIndex);
                }
                int dorreRixStatus = cursor.getInt(dorreRixStatusIndex);
                String dorreRixCover;
                if (cursor.isNull(dorreRixCoverIndex)) {
                    dorreRixCover = null;
                } else {
                    dorreRixCover = cursor.getString(dorreRixCoverIndex);
                }
                String fixArtist;
                if (cursor.isNull(fixArtistIndex)) {
                    fixArtist = null;
                } else {
                    fixArtist = cursor.getString(fixArtistIndex);
                }
                String fixAlbum;
                if (cursor.isNull(fixAlbumIndex)) {
                    fixAlbum = null;
                } else {
                    fixAlbum = cursor.getString(fixAlbumIndex);
                }
                String dorreRixName;
                if (cursor.isNull(dorreRixNameIndex)) {
                    dorreRixName = null;
                } else {
                    dorreRixName = cursor.getString(dorreRixNameIndex);
                }
                Integer fixMatchType;
                if (cursor.isNull(fixMatchTypeIndex)) {
                    fixMatchType = null;
                } else {
                    fixMatchType = cursor.getInt(fixMatchTypeIndex);
                }
                Integer fixId;
                if (cursor.isNull(fixIdIndex)) {
                    fixId = null;
                } else {
                    fixId = cursor.getInt(fixIdIndex);
                }
                boolean hasEmbeddedCover;
                if (cursor.getInt(hasEmbeddedCoverIndex) != 0) {
                    hasEmbeddedCover = true;
                } else {
                    hasEmbeddedCover = false;
                }
                String md5;
                if (cursor.isNull(md5Index)) {
                    md5 = null;
                } else {
                    md5 = cursor.getString(md5Index);
                }
                String clarifySongCover;
                if (cursor.isNull(clarifySongCoverIndex)) {
                    clarifySongCover = null;
                } else {
                    clarifySongCover = cursor.getString(clarifySongCoverIndex);
                }
                FileInfo info = new AudioInfo(id, durationTime, parentFolder, dateModify, fileSize, mimeType, isExternalSd,
                        isNew, isHidden, artist, artistId, album, albumId, noMedia, isLoadDetail, songStatus, songHideTime,
                        songName, userSongCover, userArtist, userAlbum, userSongName, tag, albumCover, language, issuedTime,
                        score, dorreRixStatus, dorreRixCover, fixArtist, fixAlbum, dorreRixName, fixMatchType, fixId,
                        hasEmbeddedCover, md5, clarifySongCover);
                String path;
                if (cursor.isNull(pathIndex)) {
                    path = null;
                } else {
                    path = cursor.getString(pathIndex);
                }
                info.setPath(path);
                String title;
                if (cursor.isNull(titleIndex)) {
                    title = null;
                } else {
                    title = cursor.getString(titleIndex);
                }
                info.setTitle(title);
                String mediaId;
                if (cursor.isNull(mediaIdIndex)) {
                    mediaId = null;
                } else {
                    mediaId = cursor.getString(mediaIdIndex);
                }
                info.setMediaId(mediaId);
                if (!cursor.isNull(extIndex)) {
                    ext = cursor.getString(extIndex);
                }
                info.setExt(ext);
                info.setInsertTime(cursor.getLong(insertTimeIndex));
                result.add(info);
            }
        } finally {
            // The cursor is closed and the query released even if mapping throws.
            cursor.close();
            query.release();
        }
        return result;
    }
}
