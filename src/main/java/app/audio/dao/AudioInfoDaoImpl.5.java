package app.audio.dao;

import android.database.Cursor;
import com.raldanor.ta.database.entity.FileInfo;
import com.raldanor.ta.database.entity.audio.AudioInfo;


import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads audio_info rows into AudioInfo objects. Every caller-supplied value is bound as an
 * argument rather than written into the SQL text, and both queries map the columns the same way.
 */
public final class AudioInfoDaoImpl implements AudioInfoDao {
    public final RoomDatabase database;

    public final AudioClarifyCoverUpdater audioCoverDao;

    public final AudioInfoStatement audioInfoStatement;

    /**
     * Returns one page of up to 500 audio rows that pass the hidden, duration, folder, no-media
     * and status filters, sorted descending by the column named in sortColumn.
     */
    @Override
    public final ArrayList queryOnlyMatched(long minDuration, List hiddenStates, String sortColumn, int offset, List excludedFolders, List noMediaValues, List songStatuses, boolean ignoreDuration) {
        StringBuilder builder = QueryBuilders.newStringBuilder("\n        SELECT * FROM audio_info where (is_hidden IN (");
        // A row passes the duration filter if any of these hold: its duration is 0, it is at least
        // minDuration, ignoreDuration is true, song_status is 2, its folder is an ignore_path
        // entry of type 6, or its id appears in mp3_convert_info.
        int size = PlaceholderUtil.a(hiddenStates, builder, ")) AND ( duration_time = 0 OR duration_time >= ? OR ? OR song_status = 2  OR parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6) OR audio_info.id IN (SELECT mp3_convert_info.audioId FROM mp3_convert_info))\n        AND LOWER(parent_folder) NOT IN (");
        // excludedFolders must be an ArrayList at runtime, or this cast throws.
        ArrayList folders = (ArrayList) excludedFolders;
        int folderCount = folders.size();
        PlaceholderUtil.appendPlaceholders(folderCount, builder);
        // Rows with an empty or NULL parent folder are always excluded, whatever the other filters
        // allow.
        builder.append(")\n        AND parent_folder != '' AND parent_folder is NOT NULL\n        AND no_meida IN (");
        int noMediaCount = PlaceholderUtil.a(noMediaValues, builder, ")\n        AND song_status IN(");
        // Song status 2 lets a row past both the duration filter and the exclusion of ignore_path
        // types 9 and 11. The CASE only recognises the four listed names. Any other sortColumn, or
        // null, yields NULL for every row and leaves the order unspecified. DESC applies to
        // whichever key is chosen, and titles compare case-insensitively through LOWER.
        int statusCount = PlaceholderUtil.a(songStatuses, builder, ")\n        AND (parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (9,11)) OR song_status = 2)\n        ORDER BY \n        CASE ?  \n            WHEN 'date_modify' THEN date_modify \n            WHEN 'duration_time' THEN duration_time \n            WHEN 'title' THEN LOWER(title) \n            WHEN 'size' THEN size \n        END\n        DESC LIMIT ? offset ?\n    ");
        String sql = builder.toString();
        // Five placeholders are fixed in the SQL text: min duration, the ignore-duration flag, the
        // sort column, the limit and the offset. With 2 hidden states, 1 folder, 1 no-media value
        // and 2 statuses this gives 2 + 5 + 1 + 1 + 2 = 11 arguments.
        int argCount = size + 0 + 5 + folderCount + noMediaCount + statusCount;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argCount);
        // Arguments follow the placeholder order: hidden states, duration filters, folders,
        // no-media flags, song statuses, sort column, limit and offset.
        Iterator<Integer> hiddenIterator = ((List<Integer>) hiddenStates).iterator();
        int hiddenArg = 1;
        while (hiddenIterator.hasNext()) {
            Integer hidden = hiddenIterator.next();
            // hiddenStates, noMediaValues and songStatuses must hold Integer elements, or the
            // casts in these loops throw. A null element binds NULL, which never matches IN and so
            // selects no extra rows.
            if (hidden == null) {
                query.bindNull(hiddenArg);
            } else {
                query.bindLong(hiddenArg, hidden.intValue());
            }
            hiddenArg++;
        }
        // Positions stay contiguous only if size equals the number of hidden-state values bound
        // above. noMediaCount and statusCount must likewise match their lists. In the 11-argument
        // example, min duration goes to 3, the flag to 4, the folder to 5, the no-media value to 6
        // and the statuses to 7 and 8.
        int minDurationArg = size + 1;
        query.bindLong(minDurationArg, minDuration);
        // SQLite has no boolean type, so the flag is bound as 1 or 0. A value of 1 makes the
        // duration filter pass every row.
        query.bindLong(size + 2, ignoreDuration ? 1 : 0);
        int folderArg = size + 3;
        // Each folder is compared with LOWER(parent_folder), so only lower-case entries can match.
        // A null folder makes NOT IN yield NULL for every row, and the query then returns nothing.
        Iterator folderIterator = folders.iterator();
        while (folderIterator.hasNext()) {
            String folder = (String) folderIterator.next();
            if (folder == null) {
                query.bindNull(folderArg);
            } else {
                query.bindString(folderArg, folder);
            }
            folderArg++;
        }
        int noMediaArg = size + 3 + folderCount;
        Iterator noMediaIterator = noMediaValues.iterator();
        while (noMediaIterator.hasNext()) {
            Integer noMedia = (Integer) noMediaIterator.next();
            if (noMedia == null) {
                query.bindNull(noMediaArg);
            } else {
                query.bindLong(noMediaArg, noMedia.intValue());
            }
            noMediaArg++;
        }
        int statusStart = size + 3 + folderCount + noMediaCount;
        Iterator statusIterator = songStatuses.iterator();
        int statusArg = statusStart;
        while (statusIterator.hasNext()) {
            Integer status = (Integer) statusIterator.next();
            if (status == null) {
                query.bindNull(statusArg);
            } else {
                query.bindLong(statusArg, status.intValue());
            }
            statusArg++;
        }
        int sortArg = statusStart + statusCount;
        if (sortColumn == null) {
            query.bindNull(sortArg);
        } else {
            query.bindString(sortArg, sortColumn);
        }
        // This is computed separately from sortArg but must land right after it. In the example
        // the sort column is 9, the limit 10 and the offset 11, which is the last argument.
        int limitArg = size + 4 + folderCount + noMediaCount + statusCount;
        int offsetArg = argCount;
        // Pages are fixed at 500 rows. The offset counts rows, so paging callers advance it by
        // 500.
        query.bindLong(limitArg, 500);
        query.bindLong(offsetArg, offset);
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false);
        try {
            // Column indices are looked up once before the loop, so each row is read by index
            // only.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int durationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "duration_time");
            int parentFolderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "parent_folder");
            int dateModifyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date_modify");
            int sizeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            int mimeTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int externalSdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_external_sd");
            int isNewColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_new");
            int hiddenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_hidden");
            int artistColumn = CursorUtil.getColumnIndexOrThrow(cursor, "artist");
            int artistIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "artist_id");
            int albumColumn = CursorUtil.getColumnIndexOrThrow(cursor, "album");
            int albumIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "album_id");
            int noMediaColumn = CursorUtil.getColumnIndexOrThrow(cursor, "no_meida");
            int loadDetailColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_load_detail");
            int songStatusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "song_status");
            int songHideTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "song_hide_time");
            int songNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "song_name");
            int userSongCoverColumn = CursorUtil.getColumnIndexOrThrow(cursor, "user_song_cover");
            int userArtistColumn = CursorUtil.getColumnIndexOrThrow(cursor, "user_artist");
            int userAlbumColumn = CursorUtil.getColumnIndexOrThrow(cursor, "user_album");
            int userSongNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "user_song_name");
            int tagColumn = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            int albumCoverColumn = CursorUtil.getColumnIndexOrThrow(cursor, "album_cover");
            int languageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int issuedTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "issued_time");
            int scoreColumn = CursorUtil.getColumnIndexOrThrow(cursor, "score");
            int dorreRixStatusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_status");
            int dorreRixCoverColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_cover");
            int fixArtistColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fix_artist");
            int fixAlbumColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fix_album");
            int dorreRixNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_name");
            int fixMatchTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fix_match_type");
            int fixIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fix_id");
            int embeddedCoverColumn = CursorUtil.getColumnIndexOrThrow(cursor, "has_embedded_cover");
            int md5Column = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
            int clarifySongCoverColumn = CursorUtil.getColumnIndexOrThrow(cursor, "clarify_song_cover");
            int pathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int mediaIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
            int extColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            int insertTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "insert_time");
            // The list is presized to the cursor's row count, so filling it does not regrow the
            // array.
            ArrayList audioList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Text columns are checked for NULL so the value reaches AudioInfo as null.
                // Integer flag columns count as true when non-zero.
                String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                long duration = cursor.getLong(durationColumn);
                String parentFolder = cursor.isNull(parentFolderColumn) ? null : cursor.getString(parentFolderColumn);
                long dateModify = cursor.getLong(dateModifyColumn);
                long fileSize = cursor.getLong(sizeColumn);
                String mimeType = cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn);
                boolean externalSd = cursor.getInt(externalSdColumn) != 0;
                boolean isNew = cursor.getInt(isNewColumn) != 0;
                int hidden = cursor.getInt(hiddenColumn);
                String artist = cursor.isNull(artistColumn) ? null : cursor.getString(artistColumn);
                long artistId = cursor.getLong(artistIdColumn);
                String album = cursor.isNull(albumColumn) ? null : cursor.getString(albumColumn);
                long albumId = cursor.getLong(albumIdColumn);
                int noMedia = cursor.getInt(noMediaColumn);
                boolean loadDetail = cursor.getInt(loadDetailColumn) != 0;
                int songStatus = cursor.getInt(songStatusColumn);
                long songHideTime = cursor.getLong(songHideTimeColumn);
                String songName = cursor.isNull(songNameColumn) ? null : cursor.getString(songNameColumn);
                String userSongCover = cursor.isNull(userSongCoverColumn) ? null : cursor.getString(userSongCoverColumn);
                String userArtist = cursor.isNull(userArtistColumn) ? null : cursor.getString(userArtistColumn);
                String userAlbum = cursor.isNull(userAlbumColumn) ? null : cursor.getString(userAlbumColumn);
                String userSongName = cursor.isNull(userSongNameColumn) ? null : cursor.getString(userSongNameColumn);
                String tag = cursor.isNull(tagColumn) ? null : cursor.getString(tagColumn);
                String albumCover = cursor.isNull(albumCoverColumn) ? null : cursor.getString(albumCoverColumn);
                String language = cursor.isNull(languageColumn) ? null : cursor.getString(languageColumn);
                String issuedTime = cursor.isNull(issuedTimeColumn) ? null : cursor.getString(issuedTimeColumn);
                // score, fixMatchType and fixId stay boxed so that a NULL column remains null
                // instead of becoming 0.
                Float score = cursor.isNull(scoreColumn) ? null : Float.valueOf(cursor.getFloat(scoreColumn));
                int dorreRixStatus = cursor.getInt(dorreRixStatusColumn);
                String dorreRixCover = cursor.isNull(dorreRixCoverColumn) ? null : cursor.getString(dorreRixCoverColumn);
                String fixArtist = cursor.isNull(fixArtistColumn) ? null : cursor.getString(fixArtistColumn);
                String fixAlbum = cursor.isNull(fixAlbumColumn) ? null : cursor.getString(fixAlbumColumn);
                String dorreRixName = cursor.isNull(dorreRixNameColumn) ? null : cursor.getString(dorreRixNameColumn);
                Integer fixMatchType = cursor.isNull(fixMatchTypeColumn) ? null : Integer.valueOf(cursor.getInt(fixMatchTypeColumn));
                Integer fixId = cursor.isNull(fixIdColumn) ? null : Integer.valueOf(cursor.getInt(fixIdColumn));
                boolean embeddedCover = cursor.getInt(embeddedCoverColumn) != 0;
                String md5 = cursor.isNull(md5Column) ? null : cursor.getString(md5Column);
                String clarifySongCover = cursor.isNull(clarifySongCoverColumn) ? null : cursor.getString(clarifySongCoverColumn);
                FileInfo audioInfo = new AudioInfo(id, duration, parentFolder, dateModify, fileSize, mimeType, externalSd, isNew, hidden, artist, artistId, album, albumId, noMedia, loadDetail, songStatus, songHideTime, songName, userSongCover, userArtist, userAlbum, userSongName, tag, albumCover, language, issuedTime, score, dorreRixStatus, dorreRixCover, fixArtist, fixAlbum, dorreRixName, fixMatchType, fixId, embeddedCover, md5, clarifySongCover);
                // Path, title, media id, extension and insert time are not constructor arguments.
                // They are set through the FileInfo setters after construction.
                audioInfo.setPath(cursor.isNull(pathColumn) ? null : cursor.getString(pathColumn));
                audioInfo.setTitle(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
                audioInfo.setMediaId(cursor.isNull(mediaIdColumn) ? null : cursor.getString(mediaIdColumn));
                audioInfo.setExt(cursor.isNull(extColumn) ? null : cursor.getString(extColumn));
                audioInfo.setInsertTime(cursor.getLong(insertTimeColumn));
                audioList.add(audioInfo);
            }
            return audioList;
        } finally {
            // The cursor is closed and the query released even when reading a row throws. The
            // query must not be used after release.
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns every row whose md5 equals one of the given values. Each row appears once even if a
     * value is repeated. md5s must not be null, and a null element binds NULL, which matches no
     * row.
     */
    @Override
    public final List<AudioInfo> findByMd5s(String... md5s) {
        StringBuilder builder = QueryBuilders.newStringBuilder("SELECT * FROM audio_info where md5 in (");
        int length = md5s.length;
        PlaceholderUtil.appendPlaceholders(length, builder);
        builder.append(")");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(length + 0, builder.toString());
        // Arguments are bound from position 1 in array order, one per placeholder.
        int md5Arg = 1;
        for (String md5Value : md5s) {
            if (md5Value == null) {
                query.bindNull(md5Arg);
            } else {
                query.bindString(md5Arg, md5Value);
            }
            md5Arg++;
        }
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int durationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "duration_time");
            int parentFolderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "parent_folder");
            int dateModifyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date_modify");
            int sizeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            int mimeTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int externalSdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_external_sd");
            int isNewColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_new");
            int hiddenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_hidden");
            int artistColumn = CursorUtil.getColumnIndexOrThrow(cursor, "artist");
            int artistIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "artist_id");
            int albumColumn = CursorUtil.getColumnIndexOrThrow(cursor, "album");
            int albumIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "album_id");
            int noMediaColumn = CursorUtil.getColumnIndexOrThrow(cursor, "no_meida");
            int loadDetailColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_load_detail");
            int songStatusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "song_status");
            int songHideTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "song_hide_time");
            int songNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "song_name");
            int userSongCoverColumn = CursorUtil.getColumnIndexOrThrow(cursor, "user_song_cover");
            int userArtistColumn = CursorUtil.getColumnIndexOrThrow(cursor, "user_artist");
            int userAlbumColumn = CursorUtil.getColumnIndexOrThrow(cursor, "user_album");
            int userSongNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "user_song_name");
            int tagColumn = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            int albumCoverColumn = CursorUtil.getColumnIndexOrThrow(cursor, "album_cover");
            int languageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int issuedTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "issued_time");
            int scoreColumn = CursorUtil.getColumnIndexOrThrow(cursor, "score");
            int dorreRixStatusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_status");
            int dorreRixCoverColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_cover");
            int fixArtistColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fix_artist");
            int fixAlbumColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fix_album");
            int dorreRixNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_name");
            int fixMatchTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fix_match_type");
            int fixIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fix_id");
            int embeddedCoverColumn = CursorUtil.getColumnIndexOrThrow(cursor, "has_embedded_cover");
            int md5Column = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
            int clarifySongCoverColumn = CursorUtil.getColumnIndexOrThrow(cursor, "clarify_song_cover");
            int pathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int mediaIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
            int extColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            int insertTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "insert_time");
            ArrayList audioList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                long duration = cursor.getLong(durationColumn);
                String parentFolder = cursor.isNull(parentFolderColumn) ? null : cursor.getString(parentFolderColumn);
                long dateModify = cursor.getLong(dateModifyColumn);
                long fileSize = cursor.getLong(sizeColumn);
                String mimeType = cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn);
                boolean externalSd = cursor.getInt(externalSdColumn) != 0;
                boolean isNew = cursor.getInt(isNewColumn) != 0;
                int hidden = cursor.getInt(hiddenColumn);
                String artist = cursor.isNull(artistColumn) ? null : cursor.getString(artistColumn);
                long artistId = cursor.getLong(artistIdColumn);
                String album = cursor.isNull(albumColumn) ? null : cursor.getString(albumColumn);
                long albumId = cursor.getLong(albumIdColumn);
                int noMedia = cursor.getInt(noMediaColumn);
                boolean loadDetail = cursor.getInt(loadDetailColumn) != 0;
                int songStatus = cursor.getInt(songStatusColumn);
                long songHideTime = cursor.getLong(songHideTimeColumn);
                String songName = cursor.isNull(songNameColumn) ? null : cursor.getString(songNameColumn);
                String userSongCover = cursor.isNull(userSongCoverColumn) ? null : cursor.getString(userSongCoverColumn);
                String userArtist = cursor.isNull(userArtistColumn) ? null : cursor.getString(userArtistColumn);
                String userAlbum = cursor.isNull(userAlbumColumn) ? null : cursor.getString(userAlbumColumn);
                String userSongName = cursor.isNull(userSongNameColumn) ? null : cursor.getString(userSongNameColumn);
                String tag = cursor.isNull(tagColumn) ? null : cursor.getString(tagColumn);
                String albumCover = cursor.isNull(albumCoverColumn) ? null : cursor.getString(albumCoverColumn);
                String language = cursor.isNull(languageColumn) ? null : cursor.getString(languageColumn);
                String issuedTime = cursor.isNull(issuedTimeColumn) ? null : cursor.getString(issuedTimeColumn);
                Float score = cursor.isNull(scoreColumn) ? null : Float.valueOf(cursor.getFloat(scoreColumn));
                int dorreRixStatus = cursor.getInt(dorreRixStatusColumn);
                String dorreRixCover = cursor.isNull(dorreRixCoverColumn) ? null : cursor.getString(dorreRixCoverColumn);
                String fixArtist = cursor.isNull(fixArtistColumn) ? null : cursor.getString(fixArtistColumn);
                String fixAlbum = cursor.isNull(fixAlbumColumn) ? null : cursor.getString(fixAlbumColumn);
                String dorreRixName = cursor.isNull(dorreRixNameColumn) ? null : cursor.getString(dorreRixNameColumn);
                Integer fixMatchType = cursor.isNull(fixMatchTypeColumn) ? null : Integer.valueOf(cursor.getInt(fixMatchTypeColumn));
                Integer fixId = cursor.isNull(fixIdColumn) ? null : Integer.valueOf(cursor.getInt(fixIdColumn));
                boolean embeddedCover = cursor.getInt(embeddedCoverColumn) != 0;
                String md5 = cursor.isNull(md5Column) ? null : cursor.getString(md5Column);
                String clarifySongCover = cursor.isNull(clarifySongCoverColumn) ? null : cursor.getString(clarifySongCoverColumn);
                FileInfo audioInfo = new AudioInfo(id, duration, parentFolder, dateModify, fileSize, mimeType, externalSd, isNew, hidden, artist, artistId, album, albumId, noMedia, loadDetail, songStatus, songHideTime, songName, userSongCover, userArtist, userAlbum, userSongName, tag, albumCover, language, issuedTime, score, dorreRixStatus, dorreRixCover, fixArtist, fixAlbum, dorreRixName, fixMatchType, fixId, embeddedCover, md5, clarifySongCover);
                audioInfo.setPath(cursor.isNull(pathColumn) ? null : cursor.getString(pathColumn));
                audioInfo.setTitle(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
                audioInfo.setMediaId(cursor.isNull(mediaIdColumn) ? null : cursor.getString(mediaIdColumn));
                audioInfo.setExt(cursor.isNull(extColumn) ? null : cursor.getString(extColumn));
                audioInfo.setInsertTime(cursor.getLong(insertTimeColumn));
                audioList.add(audioInfo);
            }
            return audioList;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
