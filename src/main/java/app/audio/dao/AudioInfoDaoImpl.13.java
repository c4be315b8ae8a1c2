package app.audio.dao;

import android.database.Cursor;
import com.raldanor.ta.database.entity.audio.AudioInfo;

import app.audio.model.AudioHistoryInfo;
import app.audio.model.AudioWithPlayCountInfo;
import app.collect.PendingTaskSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads audio rows joined with their completed-play history and pairs each one with an
 * AudioHistoryInfo looked up by audio id.
 */
public final class AudioInfoDaoImpl implements AudioInfoDao {
    public final RoomDatabase database;
    public final AppSettings audioInfoInserter;

    @Override
    public List<AudioWithPlayCountInfo> queryPathsInFolder(long minLength, boolean isIncludeShort) {
        // Every result row needs status 0 or 2, and a history row to join with. The first group
        // keeps a row when any one of its tests holds, and status 2 also lifts the folder
        // exclusion. For example, with minLength 30000 and isIncludeShort false, a row of duration
        // 12000 stays only if it has status 2 or its folder is listed under path type 6.
        final String select = "SELECT * FROM audio_info INNER JOIN audio_complete_history_info as history ON audio_info.id = history.audioId WHERE (duration_time = 0 OR duration_time >= ? OR ? OR song_status = 2  OR parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6)) AND audio_info.song_status IN (0,2) AND (parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (9,11)) OR song_status = 2)  ORDER BY history.play_count DESC, history.play_time DESC LIMIT ?";
        // The 3 must equal the number of ? placeholders in the select text.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(select, 3);
        query.bindLong(1, minLength);
        // The flag is bound as 1 or 0 because SQLite has no boolean type. With 1, the bare "OR ?"
        // is true and the duration test no longer filters anything.
        query.bindLong(2, isIncludeShort ? 1 : 0);
        // Caps the result at 100 rows, taken in order of most plays and then most recent play.
        query.bindLong(3, 100);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query, true, null);
        try {
            // Column positions are looked up once, outside the row loops. A missing column throws
            // here, before any row is read.
            final int audioIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int durationTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration_time");
            final int parentFolderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_folder");
            final int dateModifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modify");
            final int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            final int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            final int is_externalSdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_external_sd");
            final int is_newIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_new");
            final int is_hiddenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_hidden");
            final int artistIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist");
            final int artist_idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist_id");
            final int albumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "album");
            final int album_idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "album_id");
            final int no_meidaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "no_meida");
            final int is_load_detail_statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_load_detail");
            final int songStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "song_status");
            final int songHideTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "song_hide_time");
            final int song_nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "song_name");
            final int user_song_coverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_song_cover");
            final int user_artistIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_artist");
            final int user_albumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_album");
            final int user_song_nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_song_name");
            final int tagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            final int album_coverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "album_cover");
            final int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            final int issued_timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "issued_time");
            final int scoreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "score");
            final int fix_song_statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_status");
            final int fix_song_coverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_cover");
            final int fix_artistIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_artist");
            final int fix_albumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_album");
            final int fix_song_nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_name");
            final int fix_match_typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_match_type");
            final int fix_idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_id");
            final int has_embedded_coverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "has_embedded_cover");
            final int md5Index = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
            final int clarifySongCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clarify_song_cover");
            final int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
            final int extIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            final int insertTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "insert_time");
            // The capacity is only a size hint taken from the row count. The list may still grow.
            final List<AudioWithPlayCountInfo> _result = new ArrayList<>(cursor.getCount());
            // Collect the audio ids first so the matching history rows can be loaded in one pass.
            final PendingTaskSource<String, AudioHistoryInfo> historyMap = new PendingTaskSource<>();
            // The first pass only collects keys. Rows with a null id add nothing, and repeated ids
            // collapse into a single key.
            while (cursor.moveToNext()) {
                final String tmpKey = cursor.isNull(audioIdIndex) ? null : cursor.getString(audioIdIndex);
                if (tmpKey != null) {
                    historyMap.put(tmpKey, null);
                }
            }
            // Rewinds to before the first row. Without this, the second loop's moveToNext would
            // find no rows left and the result would be empty.
            cursor.moveToPosition(-1);
            // Must run after every key is collected and before the second pass reads from the map.
            fillHistoryInfo(historyMap);
            while (cursor.moveToNext()) {
                // Integer flag columns become booleans when they are nonzero. is_hidden and
                // no_meida stay as ints. Nullable numeric columns become null instead of 0.
                final AudioInfo audioInfo = new AudioInfo(
                        cursor.isNull(audioIdIndex) ? null : cursor.getString(audioIdIndex),
                        cursor.getLong(durationTimeIndex),
                        cursor.isNull(parentFolderIndex) ? null : cursor.getString(parentFolderIndex),
                        cursor.getLong(dateModifyIndex),
                        cursor.getLong(sizeIndex),
                        cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex),
                        cursor.getInt(is_externalSdIndex) != 0,
                        cursor.getInt(is_newIndex) != 0,
                        cursor.getInt(is_hiddenIndex),
                        cursor.isNull(artistIndex) ? null : cursor.getString(artistIndex),
                        cursor.getLong(artist_idIndex),
                        cursor.isNull(albumIndex) ? null : cursor.getString(albumIndex),
                        cursor.getLong(album_idIndex),
                        cursor.getInt(no_meidaIndex),
                        cursor.getInt(is_load_detail_statusIndex) != 0,
                        cursor.getInt(songStatusIndex),
                        cursor.getLong(songHideTimeIndex),
                        cursor.isNull(song_nameIndex) ? null : cursor.getString(song_nameIndex),
                        cursor.isNull(user_song_coverIndex) ? null : cursor.getString(user_song_coverIndex),
                        cursor.isNull(user_artistIndex) ? null : cursor.getString(user_artistIndex),
                        cursor.isNull(user_albumIndex) ? null : cursor.getString(user_albumIndex),
                        cursor.isNull(user_song_nameIndex) ? null : cursor.getString(user_song_nameIndex),
                        cursor.isNull(tagIndex) ? null : cursor.getString(tagIndex),
                        cursor.isNull(album_coverIndex) ? null : cursor.getString(album_coverIndex),
                        cursor.isNull(languageIndex) ? null : cursor.getString(languageIndex),
                        cursor.isNull(issued_timeIndex) ? null : cursor.getString(issued_timeIndex),
                        cursor.isNull(scoreIndex) ? null : Float.valueOf(cursor.getFloat(scoreIndex)),
                        cursor.getInt(fix_song_statusIndex),
                        cursor.isNull(fix_song_coverIndex) ? null : cursor.getString(fix_song_coverIndex),
                        cursor.isNull(fix_artistIndex) ? null : cursor.getString(fix_artistIndex),
                        cursor.isNull(fix_albumIndex) ? null : cursor.getString(fix_albumIndex),
                        cursor.isNull(fix_song_nameIndex) ? null : cursor.getString(fix_song_nameIndex),
                        cursor.isNull(fix_match_typeIndex) ? null : Integer.valueOf(cursor.getInt(fix_match_typeIndex)),
                        cursor.isNull(fix_idIndex) ? null : Integer.valueOf(cursor.getInt(fix_idIndex)),
                        cursor.getInt(has_embedded_coverIndex) != 0,
                        cursor.isNull(md5Index) ? null : cursor.getString(md5Index),
                        cursor.isNull(clarifySongCoverIndex) ? null : cursor.getString(clarifySongCoverIndex)
                );
                // These columns are not constructor arguments, so they are set on the built object
                // afterwards.
                audioInfo.setPath(cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex));
                audioInfo.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                audioInfo.setMediaId(cursor.isNull(mediaIdIndex) ? null : cursor.getString(mediaIdIndex));
                audioInfo.setExt(cursor.isNull(extIndex) ? null : cursor.getString(extIndex));
                audioInfo.setInsertTime(cursor.getLong(insertTimeIndex));
                final String tmpKey = cursor.isNull(audioIdIndex) ? null : cursor.getString(audioIdIndex);
                // A row with a null id always gets a null history entry.
                AudioHistoryInfo audioHistoryInfo = null;
                if (tmpKey != null) {
                    audioHistoryInfo = historyMap.get(tmpKey);
                }
                final AudioWithPlayCountInfo item = new AudioWithPlayCountInfo(audioInfo, audioHistoryInfo);
                _result.add(item);
            }
            return _result;
        } finally {
            // Runs whether reading succeeds or throws, so the cursor is closed before the acquired
            // query is released.
            cursor.close();
            query.release();
        }
    }

}
