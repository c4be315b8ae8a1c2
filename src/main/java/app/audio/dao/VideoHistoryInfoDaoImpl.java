/*
 * Implements VideoHistoryInfoDao over a Room database with one batch insert, four readers that
 * turn result rows into VideoHistoryInfo objects, and a batch delete by video id. Writes run
 * inside a beginTransaction and endTransaction bracket on __db. Reads acquire a pooled
 * RoomSQLiteQuery, bind its arguments, open a cursor through DBUtil, map each row, then close the
 * cursor and release the query in finally. findByIds and deleteByIds build an IN list whose length
 * follows the number of ids and bind each id from position 1 upward. The shared state is the
 * database and the insert adapter, both final and set once in the constructor.
 */
package app.audio.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import com.raldanor.ta.database.entity.video.VideoHistoryInfo;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;


import java.util.ArrayList;
import java.util.List;

/**
 * Maps rows of video_history_info to VideoHistoryInfo. Every query selects all columns and looks
 * each one up by name, so the four reading methods must stay in step with each other and with the
 * table's column names.
 */
public final class VideoHistoryInfoDaoImpl implements VideoHistoryInfoDao {
    /**
     * The database every method runs against; each method copies it into a local of the same name
     * before use.
     */
    public final RoomDatabase __db;
    /**
     * Used only by insertEntries, which wraps its insert call in a transaction on __db.
     */
    public final VideoHistoryInsertAdapter __insertionAdapterOfVideoHistoryEntry;

    /**
     * The insert adapter is built on the same database object stored in __db, which is the
     * database insertEntries brackets with its transaction.
     */
    public VideoHistoryInfoDaoImpl(@NonNull MediaDatabase mediaDatabase) {
        __db = mediaDatabase;
        __insertionAdapterOfVideoHistoryEntry = new VideoHistoryInsertAdapter(mediaDatabase);
        new VideoHistoryDeleteAllQuery(mediaDatabase);
        new VideoHistoryDisableAllQuery(mediaDatabase);
    }

    /**
     * All entries go through one adapter call between beginTransaction() and endTransaction(). setTransactionSuccessful() runs only if that call
     * returns without throwing, and endTransaction() runs in every case.
     */
    @Override
    public final void insertEntries(VideoHistoryInfo... entries) {
        final RoomDatabase __db = this.__db;
        // assertNotSuspendingTransaction() comes before beginTransaction() here and before every query below; keep that order when adding
        // methods.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole vararg array goes to the adapter in one call; with no entries the
            // transaction is still opened and closed.
            __insertionAdapterOfVideoHistoryEntry.insert(entries);
            __db.setTransactionSuccessful();
        } finally {
            // Runs after a failure too, so whatever beginTransaction() opened is always followed by endTransaction().
            __db.endTransaction();
        }
    }

    /**
     * Returns every row, whatever its is_enable value, as a new list with one VideoHistoryInfo per
     * row.
     */
    @Override
    public final List<VideoHistoryInfo> getAll() {
        // The 0 is the number of bind arguments this query takes, since it has no placeholders.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM video_history_info", 0);
        final RoomDatabase __db = this.__db;
        __db.assertNotSuspendingTransaction();
        // false asks DBUtil for the cursor without copying it and null passes no cancellation
        // signal; the cursor stays open until the finally block closes it.
        final Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            // Column names follow the table schema as it is, misspellings included.
            final int videoIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
            final int currentPosIndex = CursorUtil.getColumnIndexOrThrow(cursor, "current_pos");
            final int playTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "play_time");
            final int subtitlePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_path");
            final int subtitleOffsetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_offset");
            final int subtitleTextSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_text_size");
            final int subtitleColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subttitle_color");
            final int subtitleBackgroundColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_background_color");
            final int subtitleTextAlignmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_text_alignment");
            final int subtitleTextPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_text_position");
            final int subtitleBottomFactorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_bottom_factor");
            final int videoModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video_mode");
            final int decoderTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "decoder_type");
            final int selectSubtitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "select_subtitle_id_or_path");
            final int audioTrackIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audio_track_id");
            final int positionKeyValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position_key_value");
            final int isEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_enable");
            final int commonExtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "common_ext");
            // The list is presized to the cursor's row count; an empty table gives an empty list,
            // not null.
            final ArrayList<VideoHistoryInfo> list = new ArrayList<>(cursor.getCount());
            // moveToNext starts before the first row, so each row is visited once, in whatever
            // order SQLite returns them, as the query has no ORDER BY.
            while (cursor.moveToNext()) {
                // videoId is read with an isNull check, so a NULL key becomes a null field rather
                // than a string.
                String videoId = cursor.isNull(videoIdIndex) ? null : cursor.getString(videoIdIndex);
                // current_pos and play_time are read as primitives with no isNull check, matching
                // the constructor's long parameters.
                long currentPos = cursor.getLong(currentPosIndex);
                long playTime = cursor.getLong(playTimeIndex);
                String subtitlePath = cursor.isNull(subtitlePathIndex) ? null : cursor.getString(subtitlePathIndex);
                // Nullable numeric columns are checked with isNull first and then boxed, so a
                // stored NULL stays null instead of turning into 0; for example, a NULL
                // subbtitle_offset gives subtitleOffset == null.
                Long subtitleOffset = cursor.isNull(subtitleOffsetIndex) ? null : Long.valueOf(cursor.getLong(subtitleOffsetIndex));
                Integer subtitleTextSize = cursor.isNull(subtitleTextSizeIndex) ? null : Integer.valueOf(cursor.getInt(subtitleTextSizeIndex));
                Integer subtitleColor = cursor.isNull(subtitleColorIndex) ? null : Integer.valueOf(cursor.getInt(subtitleColorIndex));
                Integer subtitleBackgroundColor = cursor.isNull(subtitleBackgroundColorIndex) ? null : Integer.valueOf(cursor.getInt(subtitleBackgroundColorIndex));
                Integer subtitleTextAlignment = cursor.isNull(subtitleTextAlignmentIndex) ? null : Integer.valueOf(cursor.getInt(subtitleTextAlignmentIndex));
                Integer subtitleTextPosition = cursor.isNull(subtitleTextPositionIndex) ? null : Integer.valueOf(cursor.getInt(subtitleTextPositionIndex));
                // getFloat reads subbtitle_bottom_factor at single precision before it is boxed
                // into a Float.
                Float subtitleBottomFactor = cursor.isNull(subtitleBottomFactorIndex) ? null : Float.valueOf(cursor.getFloat(subtitleBottomFactorIndex));
                Integer videoMode = cursor.isNull(videoModeIndex) ? null : Integer.valueOf(cursor.getInt(videoModeIndex));
                Integer decoderType;
                if (cursor.isNull(decoderTypeIndex)) {
                    decoderType = null;
                } else {
                    decoderType = Integer.valueOf(cursor.getInt(decoderTypeIndex));
                }
                String selectSubtitle = cursor.isNull(selectSubtitleIndex) ? null : cursor.getString(selectSubtitleIndex);
                String audioTrackId = cursor.isNull(audioTrackIdIndex) ? null : cursor.getString(audioTrackIdIndex);
                String positionKeyValue = cursor.isNull(positionKeyValueIndex) ? null : cursor.getString(positionKeyValueIndex);
                boolean isEnable;
                // Any nonzero is_enable reads as true: a stored 1 gives true and 0 gives false.
                if (cursor.getInt(isEnableIndex) != 0) {
                    isEnable = true;
                } else {
                    isEnable = false;
                }
                String commonExt;
                if (cursor.isNull(commonExtIndex)) {
                    commonExt = null;
                } else {
                    commonExt = cursor.getString(commonExtIndex);
                }
                // The 18 constructor arguments are positional, and five neighbouring ones are
                // Integer and three are String, so a reordering would still compile but fill the
                // wrong fields; the same order is used in all four readers.
                list.add(new VideoHistoryInfo(videoId, currentPos, playTime, subtitlePath, subtitleOffset, subtitleTextSize, subtitleColor, subtitleBackgroundColor, subtitleTextAlignment, subtitleTextPosition, subtitleBottomFactor, videoMode, decoderType, selectSubtitle, audioTrackId, positionKeyValue, isEnable, commonExt));
            }
            return list;
        } finally {
            // Closing in finally frees the cursor whether the loop finishes or throws.
            cursor.close();
            // release() hands the query back to Room's pool, so the query object must not be used
            // after this line.
            query.release();
        }
    }

    /**
     * Returns only the rows whose is_enable matches the flag in its 1 or 0 encoding.
     */
    @Override
    public final List<VideoHistoryInfo> getAllByState(boolean enabled) {
        // One bind argument, filled at index 1 on the next line.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM video_history_info WHERE is_enable = ?", 1);
        // true binds 1 and false binds 0, so getAllByState(true) matches only rows stored as
        // exactly 1, while the mapping below reads any nonzero as true.
        query.bindLong(1, (long) (enabled ? 1 : 0));
        final RoomDatabase __db = this.__db;
        __db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            // Only the WHERE clause differs from getAll; the cursor carries the same columns, so
            // the index lookups are the same.
            final int videoIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
            final int currentPosIndex = CursorUtil.getColumnIndexOrThrow(cursor, "current_pos");
            final int playTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "play_time");
            final int subtitlePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_path");
            final int subtitleOffsetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_offset");
            final int subtitleTextSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_text_size");
            final int subtitleColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subttitle_color");
            final int subtitleBackgroundColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_background_color");
            final int subtitleTextAlignmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_text_alignment");
            final int subtitleTextPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_text_position");
            final int subtitleBottomFactorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_bottom_factor");
            final int videoModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video_mode");
            final int decoderTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "decoder_type");
            final int selectSubtitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "select_subtitle_id_or_path");
            final int audioTrackIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audio_track_id");
            final int positionKeyValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position_key_value");
            final int isEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_enable");
            final int commonExtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "common_ext");
            final ArrayList<VideoHistoryInfo> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String videoId = cursor.isNull(videoIdIndex) ? null : cursor.getString(videoIdIndex);
                long currentPos = cursor.getLong(currentPosIndex);
                long playTime = cursor.getLong(playTimeIndex);
                String subtitlePath = cursor.isNull(subtitlePathIndex) ? null : cursor.getString(subtitlePathIndex);
                Long subtitleOffset = cursor.isNull(subtitleOffsetIndex) ? null : Long.valueOf(cursor.getLong(subtitleOffsetIndex));
                Integer subtitleTextSize = cursor.isNull(subtitleTextSizeIndex) ? null : Integer.valueOf(cursor.getInt(subtitleTextSizeIndex));
                Integer subtitleColor = cursor.isNull(subtitleColorIndex) ? null : Integer.valueOf(cursor.getInt(subtitleColorIndex));
                Integer subtitleBackgroundColor = cursor.isNull(subtitleBackgroundColorIndex) ? null : Integer.valueOf(cursor.getInt(subtitleBackgroundColorIndex));
                Integer subtitleTextAlignment = cursor.isNull(subtitleTextAlignmentIndex) ? null : Integer.valueOf(cursor.getInt(subtitleTextAlignmentIndex));
                Integer subtitleTextPosition = cursor.isNull(subtitleTextPositionIndex) ? null : Integer.valueOf(cursor.getInt(subtitleTextPositionIndex));
                Float subtitleBottomFactor = cursor.isNull(subtitleBottomFactorIndex) ? null : Float.valueOf(cursor.getFloat(subtitleBottomFactorIndex));
                Integer videoMode = cursor.isNull(videoModeIndex) ? null : Integer.valueOf(cursor.getInt(videoModeIndex));
                Integer decoderType;
                if (cursor.isNull(decoderTypeIndex)) {
                    decoderType = null;
                } else {
                    decoderType = Integer.valueOf(cursor.getInt(decoderTypeIndex));
                }
                String selectSubtitle;
                if (cursor.isNull(selectSubtitleIndex)) {
                    selectSubtitle = null;
                } else {
                    selectSubtitle = cursor.getString(selectSubtitleIndex);
                }
                String audioTrackId = cursor.isNull(audioTrackIdIndex) ? null : cursor.getString(audioTrackIdIndex);
                String positionKeyValue = cursor.isNull(positionKeyValueIndex) ? null : cursor.getString(positionKeyValueIndex);
                // Each returned row has is_enable equal to the bound value, so isEnable here
                // equals the enabled argument: 1 gives true, 0 gives false.
                boolean isEnable = cursor.getInt(isEnableIndex) != 0;
                String commonExt = cursor.isNull(commonExtIndex) ? null : cursor.getString(commonExtIndex);
                list.add(new VideoHistoryInfo(videoId, currentPos, playTime, subtitlePath, subtitleOffset, subtitleTextSize, subtitleColor, subtitleBackgroundColor, subtitleTextAlignment, subtitleTextPosition, subtitleBottomFactor, videoMode, decoderType, selectSubtitle, audioTrackId, positionKeyValue, isEnable, commonExt));
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the rows whose videoId is one of ids, in no set order, since the query has no ORDER
     * BY.
     */
    @Override
    public final List<VideoHistoryInfo> findByIds(String... ids) {
        // The query text is assembled on each call, because the IN list has to grow with the
        // number of ids.
        StringBuilder builder = QueryBuilders.newBuilder("SELECT * FROM video_history_info WHERE videoId IN (");
        // The builder must end up with exactly ids.length placeholders, because the loop below
        // binds positions 1 through ids.length.
        PlaceholderUtil.append(ids.length, builder);
        builder.append(")");
        // acquire is told there are ids.length arguments, matching the bound positions; for
        // example, three ids fill arguments 1, 2 and 3.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), ids.length + 0);
        // SQLite bind positions start at 1, not 0.
        int index = 1;
        for (String id : ids) {
            // A null id is bound as SQL NULL, and an IN test against NULL is never true, so a null
            // id finds no row.
            if (id == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, id);
            }
            index = index + 1;
        }
        final RoomDatabase __db = this.__db;
        __db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            final int videoIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
            final int currentPosIndex = CursorUtil.getColumnIndexOrThrow(cursor, "current_pos");
            final int playTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "play_time");
            final int subtitlePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_path");
            final int subtitleOffsetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_offset");
            final int subtitleTextSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_text_size");
            final int subtitleColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subttitle_color");
            final int subtitleBackgroundColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_background_color");
            final int subtitleTextAlignmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_text_alignment");
            final int subtitleTextPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_text_position");
            final int subtitleBottomFactorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_bottom_factor");
            final int videoModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video_mode");
            final int decoderTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "decoder_type");
            final int selectSubtitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "select_subtitle_id_or_path");
            final int audioTrackIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audio_track_id");
            final int positionKeyValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position_key_value");
            final int isEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_enable");
            final int commonExtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "common_ext");
            // Results come one per matching row, not one per id: a repeated id does not repeat its
            // row, and ids with no row are simply absent, so the list can be shorter than ids.
            final ArrayList<VideoHistoryInfo> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String videoId = cursor.isNull(videoIdIndex) ? null : cursor.getString(videoIdIndex);
                long currentPos = cursor.getLong(currentPosIndex);
                long playTime = cursor.getLong(playTimeIndex);
                String subtitlePath = cursor.isNull(subtitlePathIndex) ? null : cursor.getString(subtitlePathIndex);
                Long subtitleOffset = cursor.isNull(subtitleOffsetIndex) ? null : Long.valueOf(cursor.getLong(subtitleOffsetIndex));
                Integer subtitleTextSize = cursor.isNull(subtitleTextSizeIndex) ? null : Integer.valueOf(cursor.getInt(subtitleTextSizeIndex));
                Integer subtitleColor = cursor.isNull(subtitleColorIndex) ? null : Integer.valueOf(cursor.getInt(subtitleColorIndex));
                Integer subtitleBackgroundColor = cursor.isNull(subtitleBackgroundColorIndex) ? null : Integer.valueOf(cursor.getInt(subtitleBackgroundColorIndex));
                Integer subtitleTextAlignment = cursor.isNull(subtitleTextAlignmentIndex) ? null : Integer.valueOf(cursor.getInt(subtitleTextAlignmentIndex));
                Integer subtitleTextPosition = cursor.isNull(subtitleTextPositionIndex) ? null : Integer.valueOf(cursor.getInt(subtitleTextPositionIndex));
                Float subtitleBottomFactor;
                if (cursor.isNull(subtitleBottomFactorIndex)) {
                    subtitleBottomFactor = null;
                } else {
                    subtitleBottomFactor = Float.valueOf(cursor.getFloat(subtitleBottomFactorIndex));
                }
                Integer videoMode = cursor.isNull(videoModeIndex) ? null : Integer.valueOf(cursor.getInt(videoModeIndex));
                Integer decoderType;
                if (cursor.isNull(decoderTypeIndex)) {
                    decoderType = null;
                } else {
                    decoderType = Integer.valueOf(cursor.getInt(decoderTypeIndex));
                }
                String selectSubtitle;
                if (cursor.isNull(selectSubtitleIndex)) {
                    selectSubtitle = null;
                } else {
                    selectSubtitle = cursor.getString(selectSubtitleIndex);
                }
                String audioTrackId = cursor.isNull(audioTrackIdIndex) ? null : cursor.getString(audioTrackIdIndex);
                String positionKeyValue = cursor.isNull(positionKeyValueIndex) ? null : cursor.getString(positionKeyValueIndex);
                boolean isEnable = cursor.getInt(isEnableIndex) != 0;
                String commonExt = cursor.isNull(commonExtIndex) ? null : cursor.getString(commonExtIndex);
                list.add(new VideoHistoryInfo(videoId, currentPos, playTime, subtitlePath, subtitleOffset, subtitleTextSize, subtitleColor, subtitleBackgroundColor, subtitleTextAlignment, subtitleTextPosition, subtitleBottomFactor, videoMode, decoderType, selectSubtitle, audioTrackId, positionKeyValue, isEnable, commonExt));
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Looks up one row by videoId and returns it mapped, or null when nothing matches.
     */
    @Override
    public final VideoHistoryInfo findById(String id) {
        // Holds the mapped row or null; it is returned from inside try, so the cursor and query
        // cleanup in finally still runs.
        VideoHistoryInfo audioHistoryEntry;
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM video_history_info WHERE videoId = ?", 1);
        // A null id binds NULL, and videoId = NULL is never true in SQL, so findById(null) returns
        // null.
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        final RoomDatabase __db = this.__db;
        __db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            final int videoIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
            final int currentPosIndex = CursorUtil.getColumnIndexOrThrow(cursor, "current_pos");
            final int playTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "play_time");
            final int subtitlePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_path");
            final int subtitleOffsetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_offset");
            final int subtitleTextSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_text_size");
            final int subtitleColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subttitle_color");
            final int subtitleBackgroundColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_background_color");
            final int subtitleTextAlignmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_text_alignment");
            final int subtitleTextPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_text_position");
            final int subtitleBottomFactorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subbtitle_bottom_factor");
            final int videoModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video_mode");
            final int decoderTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "decoder_type");
            final int selectSubtitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "select_subtitle_id_or_path");
            final int audioTrackIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audio_track_id");
            final int positionKeyValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position_key_value");
            final int isEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_enable");
            final int commonExtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "common_ext");
            // Only the first row is read; if several rows shared a videoId, which one comes first
            // is not fixed, since the query has no ORDER BY.
            if (cursor.moveToFirst()) {
                String videoId;
                if (cursor.isNull(videoIdIndex)) {
                    videoId = null;
                } else {
                    videoId = cursor.getString(videoIdIndex);
                }
                long currentPos = cursor.getLong(currentPosIndex);
                long playTime = cursor.getLong(playTimeIndex);
                String subtitlePath = cursor.isNull(subtitlePathIndex) ? null : cursor.getString(subtitlePathIndex);
                Long subtitleOffset = cursor.isNull(subtitleOffsetIndex) ? null : Long.valueOf(cursor.getLong(subtitleOffsetIndex));
                Integer subtitleTextSize = cursor.isNull(subtitleTextSizeIndex) ? null : Integer.valueOf(cursor.getInt(subtitleTextSizeIndex));
                Integer subtitleColor = cursor.isNull(subtitleColorIndex) ? null : Integer.valueOf(cursor.getInt(subtitleColorIndex));
                Integer subtitleBackgroundColor = cursor.isNull(subtitleBackgroundColorIndex) ? null : Integer.valueOf(cursor.getInt(subtitleBackgroundColorIndex));
                Integer subtitleTextAlignment = cursor.isNull(subtitleTextAlignmentIndex) ? null : Integer.valueOf(cursor.getInt(subtitleTextAlignmentIndex));
                Integer subtitleTextPosition = cursor.isNull(subtitleTextPositionIndex) ? null : Integer.valueOf(cursor.getInt(subtitleTextPositionIndex));
                Float subtitleBottomFactor;
                if (cursor.isNull(subtitleBottomFactorIndex)) {
                    subtitleBottomFactor = null;
                } else {
                    subtitleBottomFactor = Float.valueOf(cursor.getFloat(subtitleBottomFactorIndex));
                }
                Integer videoMode = cursor.isNull(videoModeIndex) ? null : Integer.valueOf(cursor.getInt(videoModeIndex));
                Integer decoderType;
                if (cursor.isNull(decoderTypeIndex)) {
                    decoderType = null;
                } else {
                    decoderType = Integer.valueOf(cursor.getInt(decoderTypeIndex));
                }
                String selectSubtitle = cursor.isNull(selectSubtitleIndex) ? null : cursor.getString(selectSubtitleIndex);
                String audioTrackId = cursor.isNull(audioTrackIdIndex) ? null : cursor.getString(audioTrackIdIndex);
                String positionKeyValue = cursor.isNull(positionKeyValueIndex) ? null : cursor.getString(positionKeyValueIndex);
                boolean isEnable = cursor.getInt(isEnableIndex) != 0;
                String commonExt = cursor.isNull(commonExtIndex) ? null : cursor.getString(commonExtIndex);
                audioHistoryEntry = new VideoHistoryInfo(videoId, currentPos, playTime, subtitlePath, subtitleOffset, subtitleTextSize, subtitleColor, subtitleBackgroundColor, subtitleTextAlignment, subtitleTextPosition, subtitleBottomFactor, videoMode, decoderType, selectSubtitle, audioTrackId, positionKeyValue, isEnable, commonExt);
            } else {
                // An empty result gives null rather than an exception, so callers have to check
                // for it.
                audioHistoryEntry = null;
            }
            return audioHistoryEntry;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the int that statement.executeUpdateDelete() yields, with executeUpdateDelete() run between beginTransaction() and endTransaction(). Ids that match
     * no row, null ids included, add nothing to it.
     */
    @Override
    public final int deleteByIds(String... ids) {
        final RoomDatabase __db = this.__db;
        // The placeholders and bindings are built before beginTransaction(), so a failure while building throws
        // before the bracket opens and needs no endTransaction().
        StringBuilder builder = DbSqlBuilder.create(__db, "Delete FROM video_history_info WHERE videoId IN (");
        // As in findByIds, the number of placeholders must equal ids.length so each id gets its
        // own bind position.
        PlaceholderUtil.append(ids.length, builder);
        builder.append(")");
        // The statement is compiled on each call from the finished text, so it fits exactly this
        // call's number of ids.
        final SupportSQLiteStatement statement = __db.compileStatement(builder.toString());
        int index = 1;
        for (String id : ids) {
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindString(index, id);
            }
            index++;
        }
        // Only the execution runs inside the transaction; the statement was already compiled and
        // bound above.
        __db.beginTransaction();
        try {
            // executeUpdateDelete reports how many rows the DELETE removed; for example, ids {"a",
            // "b"} with only "a" stored gives 1.
            int deleted = statement.executeUpdateDelete();
            // setTransactionSuccessful() is reached only when executeUpdateDelete() returns normally; endTransaction() in finally runs either way.
            __db.setTransactionSuccessful();
            return deleted;
        } finally {
            __db.endTransaction();
        }
    }
}
