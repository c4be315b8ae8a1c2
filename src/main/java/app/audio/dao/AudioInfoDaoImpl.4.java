package app.audio.dao;

import android.database.Cursor;
import com.raldanor.ta.database.entity.FileInfo;
import com.raldanor.ta.database.entity.audio.AudioInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs hand-built SQL whose placeholder count depends on the sizes of the list arguments, binds
 * the arguments in placeholder order and maps each row to an AudioInfo.
 */
public final class AudioInfoDaoImpl implements AudioInfoDao {
    public final androidx.room.RoomDatabase database;
    public final AudioInfoAdapter audioInfoAdapter;

    @Override
    public final ArrayList<FileInfo> queryRecent(long durationQueryName, String query, String query1, List<Integer> ints, String orderQueryName, int limitQueryName, List<String> paths, List<Integer> ints1, boolean displayShort) {
        StringBuilder builder = QueryBuilders.newBuilder("\n        SELECT * FROM audio_info where (is_hidden IN (");
        // parent_folder is lowercased before the NOT IN test, so entries in paths only exclude a
        // folder when given in lower case.
        int hiddenCount = PlaceholderUtil.a(ints, builder, ")) AND ( duration_time = 0 OR duration_time >= ? OR ? OR song_status = 2  OR parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6))\n        AND LOWER(parent_folder) NOT IN (");
        // paths must be an ArrayList; any other List type fails this cast with a
        // ClassCastException.
        ArrayList<String> pathList = (ArrayList<String>) paths;
        int pathCount = pathList.size();
        lo.l_2.c(pathCount, builder);
        builder.append(")\n        AND no_meida IN (");
        // Only rows with status 0 or 2 and a non-empty folder pass; folders listed in ignore_path
        // with type 9 or 11 are dropped unless the status is 2.
        int noMediaCount = PlaceholderUtil.a(ints1, builder, ")\n        AND (album = ? OR user_album = ? OR fix_album = ? OR artist = ? OR user_artist = ? OR fix_artist = ?)\n        AND parent_folder != '' AND parent_folder is NOT NULL\n        AND song_status IN (0,2)\n        AND (parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (9,11)) OR song_status = 2)\n        ORDER BY \n        CASE ?  \n            WHEN 'date_modify' THEN date_modify \n            WHEN 'duration_time' THEN duration_time \n            WHEN 'title' THEN LOWER(title) \n            WHEN 'size' THEN size \n        END\n        ASC LIMIT ?\n    ");
        String sql = builder.toString();
        // The SQL has 10 fixed placeholders (duration, short flag, six album and artist values,
        // sort key, limit) plus one per entry of ints, paths and ints1, and the LIMIT is bound at
        // argCount, so this total must equal that count. With 2 hidden values, 3 paths and 1
        // no-media value it is 16: duration 3, flag 4, paths 5 to 7, no-media 8, album values 9 to
        // 11, artist values 12 to 14, sort key 15, limit 16.
        int argCount = androidx.appcompat.widget.c_2.b(hiddenCount, 10, pathCount, noMediaCount);
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.b(argCount, sql);
        // arguments are bound in the order of their placeholders in the SQL above
        int argIndex = 1;
        for (Integer value : ints) {
            // A null value binds SQL NULL, which IN never matches.
            if (value == null) {
                statement.x0(argIndex);
            } else {
                statement.j0(argIndex, value.intValue());
            }
            argIndex++;
        }
        // These offsets assume hiddenCount equals the number of values the loop above bound; any
        // mismatch shifts every later argument onto the wrong placeholder.
        statement.j0(hiddenCount + 1, durationQueryName);
        // Bound to the bare ? in the duration group, where 1 lets every row past the
        // minimum-duration test.
        statement.j0(hiddenCount + 2, displayShort ? 1 : 0);
        int pathArgIndex = hiddenCount + 3;
        for (String pathQueryName : pathList) {
            if (pathQueryName == null) {
                // A null path binds SQL NULL, which makes NOT IN never true and so drops every
                // row.
                statement.x0(pathArgIndex);
            } else {
                statement.b0(pathArgIndex, pathQueryName);
            }
            pathArgIndex++;
        }
        int noMediaArgIndex = (hiddenCount + 3) + pathCount;
        for (Integer payload : ints1) {
            if (payload == null) {
                statement.x0(noMediaArgIndex);
            } else {
                statement.j0(noMediaArgIndex, payload.intValue());
            }
            noMediaArgIndex++;
        }
        // query fills album, user_album and fix_album and query1 the three artist columns, in SQL
        // order; a row matches when any one of the six equals its value.
        statement.b0(((hiddenCount + 3) + pathCount) + noMediaCount, query);
        statement.b0((hiddenCount + 4 + pathCount) + noMediaCount, query);
        statement.b0((hiddenCount + 5 + pathCount) + noMediaCount, query);
        statement.b0((hiddenCount + 6 + pathCount) + noMediaCount, query1);
        statement.b0((hiddenCount + 7 + pathCount) + noMediaCount, query1);
        statement.b0((hiddenCount + 8 + pathCount) + noMediaCount, query1);
        int orderArgIndex = (hiddenCount + 9 + pathCount) + noMediaCount;
        // The CASE compares the sort key with four column names; null or any other name gives NULL
        // for every row, so no order is applied before the LIMIT.
        if (orderQueryName == null) {
            statement.x0(orderArgIndex);
        } else {
            statement.b0(orderArgIndex, orderQueryName);
        }
        statement.j0(argCount, limitQueryName);
        androidx.room.RoomDatabase db = this.database;
        db.b();
        Cursor cursor = androidx.room.util.DBUtil.b(db, statement, false);
        ArrayList<FileInfo> result;
        try {
            // Column positions are resolved by name once, before the loop, so the reads below do
            // not depend on the column order of SELECT *.
            int idIndex = androidx.room.util.CursorUtil.b(cursor, "id");
            int durationTimeIndex = androidx.room.util.CursorUtil.b(cursor, "duration_time");
            int parentFolderIndex = androidx.room.util.CursorUtil.b(cursor, "parent_folder");
            int dateModifyIndex = androidx.room.util.CursorUtil.b(cursor, "date_modify");
            int sizeIndex = androidx.room.util.CursorUtil.b(cursor, "size");
            int mimeTypeIndex = androidx.room.util.CursorUtil.b(cursor, "mime_type");
            int isExternalSdIndex = androidx.room.util.CursorUtil.b(cursor, "is_external_sd");
            int isNewIndex = androidx.room.util.CursorUtil.b(cursor, "is_new");
            int isHiddenIndex = androidx.room.util.CursorUtil.b(cursor, "is_hidden");
            int artistIndex = androidx.room.util.CursorUtil.b(cursor, "artist");
            int artistIdIndex = androidx.room.util.CursorUtil.b(cursor, "artist_id");
            int albumIndex = androidx.room.util.CursorUtil.b(cursor, "album");
            int albumIdIndex = androidx.room.util.CursorUtil.b(cursor, "album_id");
            int noMeidaIndex = androidx.room.util.CursorUtil.b(cursor, "no_meida");
            int isLoadDetailIndex = androidx.room.util.CursorUtil.b(cursor, "is_load_detail");
            int songStatusIndex = androidx.room.util.CursorUtil.b(cursor, "song_status");
            int songHideTimeIndex = androidx.room.util.CursorUtil.b(cursor, "song_hide_time");
            int songNameIndex = androidx.room.util.CursorUtil.b(cursor, "song_name");
            int userSongCoverIndex = androidx.room.util.CursorUtil.b(cursor, "user_song_cover");
            int userArtistIndex = androidx.room.util.CursorUtil.b(cursor, "user_artist");
            int userAlbumIndex = androidx.room.util.CursorUtil.b(cursor, "user_album");
            int userSongNameIndex = androidx.room.util.CursorUtil.b(cursor, "user_song_name");
            int tagIndex = androidx.room.util.CursorUtil.b(cursor, "tag");
            int albumCoverIndex = androidx.room.util.CursorUtil.b(cursor, "album_cover");
            int languageIndex = androidx.room.util.CursorUtil.b(cursor, "language");
            int issuedTimeIndex = androidx.room.util.CursorUtil.b(cursor, "issued_time");
            int scoreIndex = androidx.room.util.CursorUtil.b(cursor, "score");
            int dorreRixStatusIndex = androidx.room.util.CursorUtil.b(cursor, "fix_song_status");
            int dorreRixCoverIndex = androidx.room.util.CursorUtil.b(cursor, "fix_song_cover");
            int fixArtistIndex = androidx.room.util.CursorUtil.b(cursor, "fix_artist");
            int fixAlbumIndex = androidx.room.util.CursorUtil.b(cursor, "fix_album");
            int dorreRixNameIndex = androidx.room.util.CursorUtil.b(cursor, "fix_song_name");
            int fixMatchTypeIndex = androidx.room.util.CursorUtil.b(cursor, "fix_match_type");
            int fixIdIndex = androidx.room.util.CursorUtil.b(cursor, "fix_id");
            int hasEmbeddedCoverIndex = androidx.room.util.CursorUtil.b(cursor, "has_embedded_cover");
            int md5Index = androidx.room.util.CursorUtil.b(cursor, "md5");
            int clarifySongCoverIndex = androidx.room.util.CursorUtil.b(cursor, "clarify_song_cover");
            int pathIndex = androidx.room.util.CursorUtil.b(cursor, "path");
            int titleIndex = androidx.room.util.CursorUtil.b(cursor, "title");
            int mediaIdIndex = androidx.room.util.CursorUtil.b(cursor, "media_id");
            int extIndex = androidx.room.util.CursorUtil.b(cursor, "ext");
            int insertTimeIndex = androidx.room.util.CursorUtil.b(cursor, "insert_time");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Arguments are positional and must follow the AudioInfo constructor order;
                // swapping two columns of the same type still compiles and misassigns values.
                // Nullable text, score, fix_match_type and fix_id become Java null, and integer
                // flags are true for any non-zero value.
                AudioInfo entity = new AudioInfo(cursor.isNull(idIndex) ? null : cursor.getString(idIndex), cursor.getLong(durationTimeIndex), cursor.isNull(parentFolderIndex) ? null : cursor.getString(parentFolderIndex), cursor.getLong(dateModifyIndex), cursor.getLong(sizeIndex), cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex), cursor.getInt(isExternalSdIndex) != 0, cursor.getInt(isNewIndex) != 0, cursor.getInt(isHiddenIndex), cursor.isNull(artistIndex) ? null : cursor.getString(artistIndex), cursor.getLong(artistIdIndex), cursor.isNull(albumIndex) ? null : cursor.getString(albumIndex), cursor.getLong(albumIdIndex), cursor.getInt(noMeidaIndex), cursor.getInt(isLoadDetailIndex) != 0, cursor.getInt(songStatusIndex), cursor.getLong(songHideTimeIndex), cursor.isNull(songNameIndex) ? null : cursor.getString(songNameIndex), cursor.isNull(userSongCoverIndex) ? null : cursor.getString(userSongCoverIndex), cursor.isNull(userArtistIndex) ? null : cursor.getString(userArtistIndex), cursor.isNull(userAlbumIndex) ? null : cursor.getString(userAlbumIndex), cursor.isNull(userSongNameIndex) ? null : cursor.getString(userSongNameIndex), cursor.isNull(tagIndex) ? null : cursor.getString(tagIndex), cursor.isNull(albumCoverIndex) ? null : cursor.getString(albumCoverIndex), cursor.isNull(languageIndex) ? null : cursor.getString(languageIndex), cursor.isNull(issuedTimeIndex) ? null : cursor.getString(issuedTimeIndex), cursor.isNull(scoreIndex) ? null : Float.valueOf(cursor.getFloat(scoreIndex)), cursor.getInt(dorreRixStatusIndex), cursor.isNull(dorreRixCoverIndex) ? null : cursor.getString(dorreRixCoverIndex), cursor.isNull(fixArtistIndex) ? null : cursor.getString(fixArtistIndex), cursor.isNull(fixAlbumIndex) ? null : cursor.getString(fixAlbumIndex), cursor.isNull(dorreRixNameIndex) ? null : cursor.getString(dorreRixNameIndex), cursor.isNull(fixMatchTypeIndex) ? null : Integer.valueOf(cursor.getInt(fixMatchTypeIndex)), cursor.isNull(fixIdIndex) ? null : Integer.valueOf(cursor.getInt(fixIdIndex)), cursor.getInt(hasEmbeddedCoverIndex) != 0, cursor.isNull(md5Index) ? null : cursor.getString(md5Index), cursor.isNull(clarifySongCoverIndex) ? null : cursor.getString(clarifySongCoverIndex));
                // path, title, media_id, ext and insert_time are not constructor parameters, so
                // they are set after construction.
                entity.setPath(cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex));
                entity.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                entity.setMediaId(cursor.isNull(mediaIdIndex) ? null : cursor.getString(mediaIdIndex));
                entity.setExt(cursor.isNull(extIndex) ? null : cursor.getString(extIndex));
                entity.setInsertTime(cursor.getLong(insertTimeIndex));
                result.add(entity);
            }
        } finally {
            // Runs even when mapping a row throws, so the cursor is closed and the statement
            // released on every exit once the query has run.
            cursor.close();
            statement.release();
        }
        return result;
    }

    /**
     * Returns rows shorter than the duration threshold plus the rows the two OR clauses admit,
     * newest song_hide_time first.
     */
    @Override
    public final List<FileInfo> queryByIds(ArrayList<String> parentFolderList, boolean displayShort, long durationQueryName) {
        StringBuilder builder = QueryBuilders.newBuilder("\n        SELECT * FROM audio_info where ( duration_time != 0 AND duration_time < ? AND ? AND song_status !=2  AND parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6))\n        AND parent_folder != '' AND parent_folder is NOT NULL\n        AND parent_folder NOT IN (");
        int folderCount = parentFolderList.size();
        lo.l_2.c(folderCount, builder);
        builder.append(")");
        builder.append("\n");
        builder.append("        AND parent_folder not in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 11)");
        // Because AND binds tighter than OR, this clause and the next stand apart from everything
        // above, so a row with song_status = 1 is returned whatever its duration, folder or the
        // displayShort flag.
        builder.append("\n        OR song_status = 1");
        builder.append("\n        OR (parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 9) AND song_status != 2)");
        builder.append("\n        ORDER BY song_hide_time DESC");
        builder.append("\n    ");
        String sql = builder.toString();
        // Two leading arguments (duration and short flag) plus one per folder; with 3 folders the
        // statement takes 5 arguments, folders at 3 to 5.
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.b(folderCount + 2, sql);
        statement.j0(1, durationQueryName);
        // With 0 the whole first group is false, so only rows reached through the two OR clauses
        // are returned.
        statement.j0(2, displayShort ? 1 : 0);
        // folder placeholders follow the two leading arguments
        int argIndex = 3;
        for (String folder : parentFolderList) {
            // A null folder binds SQL NULL, which makes NOT IN never true for the first group;
            // rows can still match through the OR clauses.
            if (folder == null) {
                statement.x0(argIndex);
            } else {
                statement.b0(argIndex, folder);
            }
            argIndex++;
        }
        androidx.room.RoomDatabase db = this.database;
        db.b();
        Cursor cursor = androidx.room.util.DBUtil.b(db, statement, false);
        ArrayList<FileInfo> result;
        try {
            int idIndex = androidx.room.util.CursorUtil.b(cursor, "id");
            int durationTimeIndex = androidx.room.util.CursorUtil.b(cursor, "duration_time");
            int parentFolderIndex = androidx.room.util.CursorUtil.b(cursor, "parent_folder");
            int dateModifyIndex = androidx.room.util.CursorUtil.b(cursor, "date_modify");
            int sizeIndex = androidx.room.util.CursorUtil.b(cursor, "size");
            int mimeTypeIndex = androidx.room.util.CursorUtil.b(cursor, "mime_type");
            int isExternalSdIndex = androidx.room.util.CursorUtil.b(cursor, "is_external_sd");
            int isNewIndex = androidx.room.util.CursorUtil.b(cursor, "is_new");
            int isHiddenIndex = androidx.room.util.CursorUtil.b(cursor, "is_hidden");
            int artistIndex = androidx.room.util.CursorUtil.b(cursor, "artist");
            int artistIdIndex = androidx.room.util.CursorUtil.b(cursor, "artist_id");
            int albumIndex = androidx.room.util.CursorUtil.b(cursor, "album");
            int albumIdIndex = androidx.room.util.CursorUtil.b(cursor, "album_id");
            int noMeidaIndex = androidx.room.util.CursorUtil.b(cursor, "no_meida");
            int isLoadDetailIndex = androidx.room.util.CursorUtil.b(cursor, "is_load_detail");
            int songStatusIndex = androidx.room.util.CursorUtil.b(cursor, "song_status");
            int songHideTimeIndex = androidx.room.util.CursorUtil.b(cursor, "song_hide_time");
            int songNameIndex = androidx.room.util.CursorUtil.b(cursor, "song_name");
            int userSongCoverIndex = androidx.room.util.CursorUtil.b(cursor, "user_song_cover");
            int userArtistIndex = androidx.room.util.CursorUtil.b(cursor, "user_artist");
            int userAlbumIndex = androidx.room.util.CursorUtil.b(cursor, "user_album");
            int userSongNameIndex = androidx.room.util.CursorUtil.b(cursor, "user_song_name");
            int tagIndex = androidx.room.util.CursorUtil.b(cursor, "tag");
            int albumCoverIndex = androidx.room.util.CursorUtil.b(cursor, "album_cover");
            int languageIndex = androidx.room.util.CursorUtil.b(cursor, "language");
            int issuedTimeIndex = androidx.room.util.CursorUtil.b(cursor, "issued_time");
            int scoreIndex = androidx.room.util.CursorUtil.b(cursor, "score");
            int dorreRixStatusIndex = androidx.room.util.CursorUtil.b(cursor, "fix_song_status");
            int dorreRixCoverIndex = androidx.room.util.CursorUtil.b(cursor, "fix_song_cover");
            int fixArtistIndex = androidx.room.util.CursorUtil.b(cursor, "fix_artist");
            int fixAlbumIndex = androidx.room.util.CursorUtil.b(cursor, "fix_album");
            int dorreRixNameIndex = androidx.room.util.CursorUtil.b(cursor, "fix_song_name");
            int fixMatchTypeIndex = androidx.room.util.CursorUtil.b(cursor, "fix_match_type");
            int fixIdIndex = androidx.room.util.CursorUtil.b(cursor, "fix_id");
            int hasEmbeddedCoverIndex = androidx.room.util.CursorUtil.b(cursor, "has_embedded_cover");
            int md5Index = androidx.room.util.CursorUtil.b(cursor, "md5");
            int clarifySongCoverIndex = androidx.room.util.CursorUtil.b(cursor, "clarify_song_cover");
            int pathIndex = androidx.room.util.CursorUtil.b(cursor, "path");
            int titleIndex = androidx.room.util.CursorUtil.b(cursor, "title");
            int mediaIdIndex = androidx.room.util.CursorUtil.b(cursor, "media_id");
            int extIndex = androidx.room.util.CursorUtil.b(cursor, "ext");
            int insertTimeIndex = androidx.room.util.CursorUtil.b(cursor, "insert_time");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Same column-to-constructor mapping as in queryRecent; both must change together
                // when AudioInfo does.
                AudioInfo entity = new AudioInfo(cursor.isNull(idIndex) ? null : cursor.getString(idIndex), cursor.getLong(durationTimeIndex), cursor.isNull(parentFolderIndex) ? null : cursor.getString(parentFolderIndex), cursor.getLong(dateModifyIndex), cursor.getLong(sizeIndex), cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex), cursor.getInt(isExternalSdIndex) != 0, cursor.getInt(isNewIndex) != 0, cursor.getInt(isHiddenIndex), cursor.isNull(artistIndex) ? null : cursor.getString(artistIndex), cursor.getLong(artistIdIndex), cursor.isNull(albumIndex) ? null : cursor.getString(albumIndex), cursor.getLong(albumIdIndex), cursor.getInt(noMeidaIndex), cursor.getInt(isLoadDetailIndex) != 0, cursor.getInt(songStatusIndex), cursor.getLong(songHideTimeIndex), cursor.isNull(songNameIndex) ? null : cursor.getString(songNameIndex), cursor.isNull(userSongCoverIndex) ? null : cursor.getString(userSongCoverIndex), cursor.isNull(userArtistIndex) ? null : cursor.getString(userArtistIndex), cursor.isNull(userAlbumIndex) ? null : cursor.getString(userAlbumIndex), cursor.isNull(userSongNameIndex) ? null : cursor.getString(userSongNameIndex), cursor.isNull(tagIndex) ? null : cursor.getString(tagIndex), cursor.isNull(albumCoverIndex) ? null : cursor.getString(albumCoverIndex), cursor.isNull(languageIndex) ? null : cursor.getString(languageIndex), cursor.isNull(issuedTimeIndex) ? null : cursor.getString(issuedTimeIndex), cursor.isNull(scoreIndex) ? null : Float.valueOf(cursor.getFloat(scoreIndex)), cursor.getInt(dorreRixStatusIndex), cursor.isNull(dorreRixCoverIndex) ? null : cursor.getString(dorreRixCoverIndex), cursor.isNull(fixArtistIndex) ? null : cursor.getString(fixArtistIndex), cursor.isNull(fixAlbumIndex) ? null : cursor.getString(fixAlbumIndex), cursor.isNull(dorreRixNameIndex) ? null : cursor.getString(dorreRixNameIndex), cursor.isNull(fixMatchTypeIndex) ? null : Integer.valueOf(cursor.getInt(fixMatchTypeIndex)), cursor.isNull(fixIdIndex) ? null : Integer.valueOf(cursor.getInt(fixIdIndex)), cursor.getInt(hasEmbeddedCoverIndex) != 0, cursor.isNull(md5Index) ? null : cursor.getString(md5Index), cursor.isNull(clarifySongCoverIndex) ? null : cursor.getString(clarifySongCoverIndex));
                entity.setPath(cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex));
                entity.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                entity.setMediaId(cursor.isNull(mediaIdIndex) ? null : cursor.getString(mediaIdIndex));
                entity.setExt(cursor.isNull(extIndex) ? null : cursor.getString(extIndex));
                entity.setInsertTime(cursor.getLong(insertTimeIndex));
                result.add(entity);
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return result;
    }
}
