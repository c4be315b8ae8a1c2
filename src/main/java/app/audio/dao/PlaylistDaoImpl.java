/*
 * Data access for playlists (table video_play_list), the link rows that tie a playlist to media
 * (table playlist_video_cross_ref), and joined reads of video_info or audio_info rows together
 * with their link rows. Some writes go through adapters and shared statements built once in the
 * constructor. Others build their SQL at call time, because the number of placeholders depends on
 * how many ids the caller passes, and compile it on the spot. Every write runs in its own
 * transaction, and an exception rolls it back. Every read takes a pooled RoomSQLiteQuery, binds
 * arguments by 1-based position in the same order as the placeholders, maps the cursor by column
 * name, and closes the cursor and releases the query in a finally block. Many reads and writes
 * filter on or set sync_status, using values the caller passes as a list or fixed values written
 * in the code.
 */
package app.audio.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import com.raldanor.ta.database.entity.Playlist;
import com.raldanor.ta.database.entity.PlaylistCrossRef;
import com.raldanor.ta.database.entity.PlaylistDataId;
import com.raldanor.ta.database.entity.audio.AudioInfo;
import com.raldanor.ta.database.entity.video.VideoInfo;

import app.audio.model.AudioInfoAndPlayListCrossRef;


import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.raldanor.ta.database.entity.video.VideoInfoAndPlayListCrossRef;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public method opens and ends its own transaction or cursor, so a caller needs nothing but
 * an instance built with the database; within this class every helper field is used by exactly one
 * method.
 */
public final class PlaylistDaoImpl implements PlaylistDao {
    /**
     * Shared by every method: it compiles the per-call statements, opens and ends transactions,
     * and serves as the target of DBUtil.query.
     */
    public final RoomDatabase database;
    /**
     * Within this class only insert uses this adapter, through its insert method.
     */
    public final VideoPlaylistInsertAdapter playlistUpdateAdapter;
    /**
     * Within this class only updatePlaylist and updatePlaylists use this adapter, through handle
     * and handleMultiple.
     */
    public final VideoPlaylistUpdateAdapter playlistInsertAdapter;
    /**
     * Within this class only insertCrossRefsAndCache uses this adapter, through its insert method.
     */
    public final PlaylistVideoCrossRefInsertAdapter crossRefDeleteAdapter;
    /**
     * Within this class only insertCrossRefs uses this adapter, through handleMultiple.
     */
    public final PlaylistCrossRefUpdateAdapter crossRefInsertAdapter;
    /**
     * Shared statement used only by clearPlaylistVideos, with one string argument.
     */
    public final PlaylistCrossRefDeleteQuery deletePlaylistByIdStatement;
    /**
     * Shared statement used only by deleteById, with one string argument.
     */
    public final VideoPlaylistDeleteQuery deleteCrossRefsByPlaylistIdStatement;
    /**
     * Shared statement used only by deletePlaylistVideos, with one string argument.
     */
    public final PlaylistCrossRefDeleteBySyncQuery deleteCrossRefsByVideoIdStatement;
    /**
     * Shared statement used only by deleteByName, which binds two arguments: the value 0 and then
     * a string.
     */
    public final PlaylistSyncStatusUpdate markPlaylistUnsyncedStatement;
    /**
     * Shared statement used only by deleteAll, which binds no arguments.
     */
    public final PlaylistVideoCrossRefClear deleteAllCrossRefsStatement;

    /**
     * Builds every adapter and shared statement against the MediaDatabase given here, which is
     * also kept as the RoomDatabase that runs transactions and queries, so all of them work on the
     * same database; the argument is marked non-null.
     */
    public PlaylistDaoImpl(@NonNull MediaDatabase mediaDatabase) {
        this.database = mediaDatabase;
        this.playlistUpdateAdapter = new VideoPlaylistInsertAdapter(mediaDatabase);
        this.crossRefDeleteAdapter = new PlaylistVideoCrossRefInsertAdapter(mediaDatabase);
        this.playlistInsertAdapter = new VideoPlaylistUpdateAdapter(mediaDatabase);
        this.crossRefInsertAdapter = new PlaylistCrossRefUpdateAdapter(mediaDatabase);
        this.deletePlaylistByIdStatement = new PlaylistCrossRefDeleteQuery(mediaDatabase);
        this.deleteCrossRefsByPlaylistIdStatement = new VideoPlaylistDeleteQuery(mediaDatabase);
        this.deleteCrossRefsByVideoIdStatement = new PlaylistCrossRefDeleteBySyncQuery(mediaDatabase);
        this.markPlaylistUnsyncedStatement = new PlaylistSyncStatusUpdate(mediaDatabase);
        this.deleteAllCrossRefsStatement = new PlaylistVideoCrossRefClear(mediaDatabase);
    }

    /**
     * Sets sync_status to 1 on the link rows of playlist str whose videoId is in strArr; the rows
     * stay in place. Example: removeVideos("p1", "v1", "v2") runs with parameters (1, "p1", "v1",
     * "v2") at positions 1 to 4.
     */
    @Override
    public void removeVideos(String str, String... strArr) {
        RoomDatabase sqlDatabase = this.database;
        StringBuilder newBuilder = DbSqlBuilder.newBuilder(sqlDatabase,
                "UPDATE playlist_video_cross_ref SET sync_status = ? WHERE playlistId = ? AND videoId in (");
        // The SQL is built on each call because the size of the IN list follows strArr.length; the
        // binding loop below fills one position for each element.
        PlaceholderUtil.appendPlaceholders(strArr.length, newBuilder);
        newBuilder.append(")");
        String sb = newBuilder.toString();
        SupportSQLiteStatement compileStatement = sqlDatabase.compileStatement(sb);
        // Position 1 is the fixed status value 1, which comes ahead of the playlist id in the SQL
        // text.
        compileStatement.bindLong(1, 1);
        // A null playlist id is bound as SQL NULL, and "playlistId = NULL" is never true, so in
        // that case no row is updated.
        if (str == null) {
            compileStatement.bindNull(2);
        } else {
            compileStatement.bindString(2, str);
        }
        // Video ids start at position 3, after the status and the playlist id, and keep the order
        // of strArr.
        int i2 = 3;
        for (String str2 : strArr) {
            // A null element becomes NULL inside the IN list, where it matches no row but does not
            // stop the other ids from matching.
            if (str2 == null) {
                compileStatement.bindNull(i2);
            } else {
                compileStatement.bindString(i2, str2);
            }
            i2++;
        }
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the change back.
        sqlDatabase.beginTransaction();
        try {
            compileStatement.executeUpdateDelete();
            sqlDatabase.setTransactionSuccessful();
        } finally {
            sqlDatabase.endTransaction();
        }
    }

    /**
     * Hands every link row to crossRefInsertAdapter in one handleMultiple call inside one
     * transaction, so an exception partway through discards the whole batch.
     */
    @Override
    public void insertCrossRefs(PlaylistCrossRef... playlistCrossRefArr) {
        // Room's check that a blocking DAO call is not made from inside a suspending (coroutine)
        // transaction; it runs before each transaction or query that follows it in this class.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.crossRefInsertAdapter.handleMultiple(playlistCrossRefArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes every playlist row whose id is not in strArr, so only the listed playlists survive.
     * Example: deletePlaylists("p1", "p2") removes all rows except p1 and p2.
     */
    @Override
    public void deletePlaylists(String... strArr) {
        RoomDatabase sqlDatabase = this.database;
        StringBuilder newBuilder = DbSqlBuilder.newBuilder(sqlDatabase, "DELETE FROM video_play_list WHERE id not in (");
        // With an empty strArr the list is empty, and SQLite treats "NOT IN ()" as true, so every
        // playlist row is deleted.
        PlaceholderUtil.appendPlaceholders(strArr.length, newBuilder);
        newBuilder.append(") ");
        String sb = newBuilder.toString();
        SupportSQLiteStatement compileStatement = sqlDatabase.compileStatement(sb);
        // The ids are the only parameters, so binding starts at position 1.
        int i = 1;
        for (String str : strArr) {
            // A NULL inside a NOT IN list makes the test NULL rather than true for every id not in
            // the list, so a single null element causes no row to be deleted.
            if (str == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindString(i, str);
            }
            i++;
        }
        // The delete commits only when executeUpdateDelete returns normally; on an exception
        // endTransaction rolls it back.
        sqlDatabase.beginTransaction();
        try {
            compileStatement.executeUpdateDelete();
            sqlDatabase.setTransactionSuccessful();
        } finally {
            sqlDatabase.endTransaction();
        }
    }

    /**
     * Runs the argument-free shared statement in deleteAllCrossRefsStatement inside a transaction.
     */
    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // acquire lends out the shared statement, and the outer finally hands it back through
        // release even when the transaction fails, so later calls can reuse it.
        SupportSQLiteStatement acquire = this.deleteAllCrossRefsStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAllCrossRefsStatement.release(acquire);
        }
    }

    /**
     * Returns the playlist whose id equals str, or null when no row matches; with a null str the
     * comparison with NULL is never true, so the result is null.
     */
    @Override
    public Playlist findById(String str) {
        // Pooled query with one argument slot; it goes back to Room's pool in the finally block
        // below.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM video_play_list where id = ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.database.assertNotSuspendingTransaction();
        Playlist playlist = null;
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            // Columns are looked up by name, so the order in which SELECT * returns them does not
            // matter.
            int columnIndex = CursorUtil.getColumnIndex(query, "id");
            int columnIndex2 = CursorUtil.getColumnIndex(query, "name");
            int columnIndex3 = CursorUtil.getColumnIndex(query, "cover");
            int columnIndex4 = CursorUtil.getColumnIndex(query, "dateAdd");
            int columnIndex5 = CursorUtil.getColumnIndex(query, "sortType");
            int columnIndex6 = CursorUtil.getColumnIndex(query, "is_desc");
            int columnIndex7 = CursorUtil.getColumnIndex(query, "last_play_video_id");
            int columnIndex8 = CursorUtil.getColumnIndex(query, "file_type");
            int columnIndex9 = CursorUtil.getColumnIndex(query, "description");
            int columnIndex10 = CursorUtil.getColumnIndex(query, "sync_status");
            int columnIndex11 = CursorUtil.getColumnIndex(query, "server_id");
            // Only the first row is mapped; any further matching rows are ignored, and with no row
            // the method returns the initial null.
            if (query.moveToFirst()) {
                playlist = new Playlist();
                // Text columns turn SQL NULL into a Java null; dateAdd, sortType and sync_status
                // are read with the plain numeric getters, without a null check.
                playlist.setId(query.isNull(columnIndex) ? null : query.getString(columnIndex));
                playlist.setName(query.isNull(columnIndex2) ? null : query.getString(columnIndex2));
                playlist.setCover(query.isNull(columnIndex3) ? null : query.getString(columnIndex3));
                playlist.setDateAdd(query.getLong(columnIndex4));
                playlist.setSortType(query.getInt(columnIndex5));
                // is_desc is stored as an integer, and any non-zero value reads as true.
                playlist.setDesc(query.getInt(columnIndex6) != 0);
                playlist.setLastPlayVideoId(query.isNull(columnIndex7) ? null : query.getString(columnIndex7));
                // file_type keeps NULL as a null Integer instead of turning it into a number.
                playlist.setFileType(query.isNull(columnIndex8) ? null : Integer.valueOf(query.getInt(columnIndex8)));
                playlist.setDescription(query.isNull(columnIndex9) ? null : query.getString(columnIndex9));
                playlist.setSyncStatus(query.getInt(columnIndex10));
                playlist.setServerId(query.isNull(columnIndex11) ? null : query.getString(columnIndex11));
            }
            return playlist;
        } finally {
            // The cursor is closed and the query released whether the mapping finishes or throws.
            query.close();
            acquire.release();
        }
    }

    /**
     * Returns the one playlist that has a history row and a sync_status in list and has the
     * highest history.play_count, or null when none qualifies.
     */
    @Override
    public Playlist findByOrderedIds(List<Integer> list) {
        // The inner join drops playlists that have no row in play_list_history_info; if several
        // rows tie on play_count, LIMIT 1 keeps one of them, and the SQL does not fix which.
        StringBuilder newStringBuilder = QueryBuilders.newBuilder("SELECT * FROM video_play_list INNER JOIN play_list_history_info as history on video_play_list.id == history.id where sync_status in (");
        int argCount = PlaceholderUtil.a(list, newStringBuilder,
                ") ORDER BY history.play_count DESC LIMIT 1");
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(newStringBuilder.toString(), argCount);
        // The statuses are the only arguments and bind from position 1 in list order; a null
        // element is bound as NULL and matches no status.
        int i2 = 1;
        for (Integer num : list) {
            if (num == null) {
                acquire.bindNull(i2);
            } else {
                acquire.bindLong(i2, num.intValue());
            }
            i2++;
        }
        this.database.assertNotSuspendingTransaction();
        Playlist playlist = null;
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            // The join requires video_play_list.id to equal history.id, so whichever "id" column
            // the name lookup finds holds the same value.
            int columnIndex = CursorUtil.getColumnIndex(query, "id");
            int columnIndex2 = CursorUtil.getColumnIndex(query, "name");
            int columnIndex3 = CursorUtil.getColumnIndex(query, "cover");
            int columnIndex4 = CursorUtil.getColumnIndex(query, "dateAdd");
            int columnIndex5 = CursorUtil.getColumnIndex(query, "sortType");
            int columnIndex6 = CursorUtil.getColumnIndex(query, "is_desc");
            int columnIndex7 = CursorUtil.getColumnIndex(query, "last_play_video_id");
            int columnIndex8 = CursorUtil.getColumnIndex(query, "file_type");
            int columnIndex9 = CursorUtil.getColumnIndex(query, "description");
            int columnIndex10 = CursorUtil.getColumnIndex(query, "sync_status");
            int columnIndex11 = CursorUtil.getColumnIndex(query, "server_id");
            // The mapping matches findById; only the first row, which is the top play_count, is
            // read.
            if (query.moveToFirst()) {
                playlist = new Playlist();
                playlist.setId(query.isNull(columnIndex) ? null : query.getString(columnIndex));
                playlist.setName(query.isNull(columnIndex2) ? null : query.getString(columnIndex2));
                playlist.setCover(query.isNull(columnIndex3) ? null : query.getString(columnIndex3));
                playlist.setDateAdd(query.getLong(columnIndex4));
                playlist.setSortType(query.getInt(columnIndex5));
                playlist.setDesc(query.getInt(columnIndex6) != 0);
                playlist.setLastPlayVideoId(query.isNull(columnIndex7) ? null : query.getString(columnIndex7));
                playlist.setFileType(query.isNull(columnIndex8) ? null : Integer.valueOf(query.getInt(columnIndex8)));
                playlist.setDescription(query.isNull(columnIndex9) ? null : query.getString(columnIndex9));
                playlist.setSyncStatus(query.getInt(columnIndex10));
                playlist.setServerId(query.isNull(columnIndex11) ? null : query.getString(columnIndex11));
            }
            return playlist;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Passes one playlist to playlistInsertAdapter.handle inside a transaction; an exception rolls
     * the change back.
     */
    @Override
    public void updatePlaylist(Playlist playlist) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.playlistInsertAdapter.handle(playlist);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Batch form of updatePlaylist: all playlists go through one handleMultiple call in one
     * transaction, so they persist together or not at all.
     */
    @Override
    public void updatePlaylists(Playlist... playlistArr) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.playlistInsertAdapter.handleMultiple(playlistArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Runs the shared statement in markPlaylistUnsyncedStatement with position 1 bound to the
     * fixed value 0 and position 2 bound to str.
     */
    @Override
    public void deleteByName(String str) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.markPlaylistUnsyncedStatement.acquire();
        acquire.bindLong(1, 0);
        // A null str is bound as SQL NULL.
        if (str == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, str);
        }
        // The inner finally ends the transaction and the outer finally returns the statement, in
        // that order, on success and on failure alike.
        try {
            this.database.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.markPlaylistUnsyncedStatement.release(acquire);
        }
    }

    /**
     * Runs the shared statement in deleteCrossRefsByVideoIdStatement with str, or NULL, as its
     * only argument inside a transaction, then returns the statement for reuse.
     */
    @Override
    public void deletePlaylistVideos(String str) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deleteCrossRefsByVideoIdStatement.acquire();
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        try {
            this.database.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteCrossRefsByVideoIdStatement.release(acquire);
        }
    }

    /**
     * Runs the shared statement in deleteCrossRefsByPlaylistIdStatement with str, or NULL, at
     * position 1 inside a transaction; release happens in the outer finally even when execution
     * throws.
     */
    @Override
    public void deleteById(String str) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deleteCrossRefsByPlaylistIdStatement.acquire();
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        try {
            this.database.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteCrossRefsByPlaylistIdStatement.release(acquire);
        }
    }

    /**
     * Inserts the link rows through crossRefDeleteAdapter.insert, a different adapter from the one
     * insertCrossRefs uses, all within one transaction.
     */
    @Override
    public void insertCrossRefsAndCache(PlaylistCrossRef... playlistCrossRefArr) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.crossRefDeleteAdapter.insert(playlistCrossRefArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Sets sync_status to 1 on the playlists whose id is in strArr; no row is deleted. Example:
     * deletePlaylistsByIds("p1", "p2") runs with parameters (1, "p1", "p2").
     */
    @Override
    public void deletePlaylistsByIds(String... strArr) {
        RoomDatabase sqlDatabase = this.database;
        StringBuilder newBuilder = DbSqlBuilder.newBuilder(sqlDatabase, "UPDATE video_play_list SET sync_status = ? WHERE id in (");
        // With an empty strArr the test becomes "id in ()", which is false in SQLite, so no row
        // changes.
        PlaceholderUtil.appendPlaceholders(strArr.length, newBuilder);
        newBuilder.append(")");
        String sb = newBuilder.toString();
        SupportSQLiteStatement compileStatement = sqlDatabase.compileStatement(sb);
        compileStatement.bindLong(1, 1);
        // The ids bind from position 2, right after the status value at position 1.
        int i = 2;
        for (String str : strArr) {
            if (str == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindString(i, str);
            }
            i++;
        }
        sqlDatabase.beginTransaction();
        try {
            compileStatement.executeUpdateDelete();
            sqlDatabase.setTransactionSuccessful();
        } finally {
            sqlDatabase.endTransaction();
        }
    }

    /**
     * Runs the shared statement in deletePlaylistByIdStatement with str, or NULL, as its one
     * argument inside a transaction, and releases it afterwards.
     */
    @Override
    public void clearPlaylistVideos(String str) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deletePlaylistByIdStatement.acquire();
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        try {
            this.database.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deletePlaylistByIdStatement.release(acquire);
        }
    }

    /**
     * Deletes the link rows of playlist str whose videoId is in strArr; the rows are removed, not
     * updated. Example: markRefsSynced("p1", "v1", "v2") binds "p1", "v1" and "v2" to positions 1
     * to 3 and removes at most those two links.
     */
    @Override
    public void markRefsSynced(String str, String... strArr) {
        RoomDatabase sqlDatabase = this.database;
        StringBuilder newBuilder = DbSqlBuilder.newBuilder(sqlDatabase, "DELETE FROM playlist_video_cross_ref WHERE playlistId = ? AND videoId IN (");
        // With an empty strArr the IN list is empty and matches nothing, so nothing is deleted.
        PlaceholderUtil.appendPlaceholders(strArr.length, newBuilder);
        newBuilder.append(") ");
        String sb = newBuilder.toString();
        SupportSQLiteStatement compileStatement = sqlDatabase.compileStatement(sb);
        // A null playlist id makes "playlistId = NULL" never true, so no row is deleted.
        if (str == null) {
            compileStatement.bindNull(1);
        } else {
            compileStatement.bindString(1, str);
        }
        // The video ids follow the playlist id, starting at position 2.
        int i2 = 2;
        for (String str2 : strArr) {
            if (str2 == null) {
                compileStatement.bindNull(i2);
            } else {
                compileStatement.bindString(i2, str2);
            }
            i2++;
        }
        sqlDatabase.beginTransaction();
        try {
            compileStatement.executeUpdateDelete();
            sqlDatabase.setTransactionSuccessful();
        } finally {
            sqlDatabase.endTransaction();
        }
    }

    /**
     * Returns true when at least one playlist row has a sync_status other than 1. A row whose
     * sync_status is NULL does not count, because "NULL != 1" is not true.
     */
    @Override
    public boolean isEmpty() {
        boolean z = false;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT EXISTS (SELECT 1 FROM video_play_list WHERE sync_status != 1) ", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            // EXISTS yields one row holding 0 or 1; if moveToFirst still finds no row, the result
            // stays false.
            if (query.moveToFirst() && query.getInt(0) != 0) {
                z = true;
            }
        } finally {
            query.close();
            acquire.release();
        }
        return z;
    }

    /**
     * Same test as isEmpty, applied to the link table: true when any link row has a sync_status
     * other than 1.
     */
    @Override
    public boolean hasPlaylists() {
        boolean z = false;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT EXISTS (SELECT 1 FROM playlist_video_cross_ref WHERE sync_status != 1) ", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            if (query.moveToFirst() && query.getInt(0) != 0) {
                z = true;
            }
        } finally {
            query.close();
            acquire.release();
        }
        return z;
    }

    /**
     * Returns the link rows of playlist str whose videoId is in strArr, in whatever order SQLite
     * yields them, since there is no ORDER BY.
     */
    @Override
    public List<PlaylistCrossRef> getCrossRefs(String str, String... strArr) {
        StringBuilder newStringBuilder = QueryBuilders.newBuilder("SELECT * FROM playlist_video_cross_ref where playlistId = ? AND videoId in (");
        int length = strArr.length;
        PlaceholderUtil.appendPlaceholders(length, newStringBuilder);
        newStringBuilder.append(")");
        String sb = newStringBuilder.toString();
        // The query needs length + 1 argument slots: one for the playlist id and one per video id,
        // so three ids need four.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(sb, length + 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // The video ids bind from position 2 in strArr order; null elements become NULL and match
        // nothing.
        int i2 = 2;
        for (String str2 : strArr) {
            if (str2 == null) {
                acquire.bindNull(i2);
            } else {
                acquire.bindString(i2, str2);
            }
            i2++;
        }
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            int columnIndex = CursorUtil.getColumnIndex(query, "playlistId");
            int columnIndex2 = CursorUtil.getColumnIndex(query, "videoId");
            int columnIndex3 = CursorUtil.getColumnIndex(query, "addDate");
            int columnIndex4 = CursorUtil.getColumnIndex(query, "playOrder");
            int columnIndex5 = CursorUtil.getColumnIndex(query, "playCount");
            int columnIndex6 = CursorUtil.getColumnIndex(query, "sync_status");
            // The list is sized from the row count in advance. Each row becomes a PlaylistCrossRef
            // built from six columns in this order: playlistId, videoId, addDate, playOrder,
            // playCount, sync_status.
            ArrayList<PlaylistCrossRef> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                String string = query.isNull(columnIndex) ? null : query.getString(columnIndex);
                String string2 = query.isNull(columnIndex2) ? null : query.getString(columnIndex2);
                arrayList.add(new PlaylistCrossRef(string, string2, query.getLong(columnIndex3),
                        query.getInt(columnIndex4), query.getInt(columnIndex5), query.getInt(columnIndex6)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Returns the link rows of playlist str whose sync_status is one of the values in list.
     */
    @Override
    public List<PlaylistCrossRef> getCrossRefsByIds(String str, List<Integer> list) {
        StringBuilder newStringBuilder = QueryBuilders.newBuilder("SELECT * FROM playlist_video_cross_ref where playlistId = ? and sync_status in (");
        int size = PlaceholderUtil.a(list, newStringBuilder, ")");
        String sb = newStringBuilder.toString();
        // The argument count is the count returned above plus one for the playlist id, which sits
        // at position 1.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(sb, size + 1);
        acquire.bindString(1, str);
        // The statuses bind from position 2 in list order; a null element is bound as NULL and
        // matches no status.
        int i2 = 2;
        for (Integer num : list) {
            if (num == null) {
                acquire.bindNull(i2);
            } else {
                acquire.bindLong(i2, num.intValue());
            }
            i2++;
        }
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            int columnIndex = CursorUtil.getColumnIndex(query, "playlistId");
            int columnIndex2 = CursorUtil.getColumnIndex(query, "videoId");
            int columnIndex3 = CursorUtil.getColumnIndex(query, "addDate");
            int columnIndex4 = CursorUtil.getColumnIndex(query, "playOrder");
            int columnIndex5 = CursorUtil.getColumnIndex(query, "playCount");
            int columnIndex6 = CursorUtil.getColumnIndex(query, "sync_status");
            ArrayList<PlaylistCrossRef> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                String string = query.isNull(columnIndex) ? null : query.getString(columnIndex);
                String string2 = query.isNull(columnIndex2) ? null : query.getString(columnIndex2);
                arrayList.add(new PlaylistCrossRef(string, string2, query.getLong(columnIndex3),
                        query.getInt(columnIndex4), query.getInt(columnIndex5), query.getInt(columnIndex6)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Counts the link rows for one videoId, which is how many playlist entries point at that item;
     * a null id counts nothing and gives 0.
     */
    @Override
    public int countVideos(String str) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT count(*) FROM playlist_video_cross_ref where videoId = ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.database.assertNotSuspendingTransaction();
        int i = 0;
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            // count(*) always yields one row; the guard keeps the result at 0 if none is returned.
            if (query.moveToFirst()) {
                i = query.getInt(0);
            }
            return i;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Counts the link rows that belong to playlist str, which is the number of entries in that
     * playlist.
     */
    @Override
    public int countPlaylistVideos(String str) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT count(*) FROM playlist_video_cross_ref where playlistId = ?", 1);
        acquire.bindString(1, str);
        this.database.assertNotSuspendingTransaction();
        int i = 0;
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            if (query.moveToFirst()) {
                i = query.getInt(0);
            }
            return i;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Returns every playlist whose file_type equals i and whose sync_status is in list; i binds at
     * position 1 and the statuses from position 2.
     */
    @Override
    public List<Playlist> findPlaylists(int i, List<Integer> list) {
        StringBuilder newStringBuilder = QueryBuilders.newBuilder("SELECT * FROM video_play_list where file_type = ? and sync_status in (");
        int size = PlaceholderUtil.a(list, newStringBuilder, ")");
        String sb = newStringBuilder.toString();
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(sb, size + 1);
        acquire.bindLong(1, i);
        int i3 = 2;
        for (Integer num : list) {
            if (num == null) {
                acquire.bindNull(i3);
            } else {
                acquire.bindLong(i3, num.intValue());
            }
            i3++;
        }
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            int columnIndex = CursorUtil.getColumnIndex(query, "id");
            int columnIndex2 = CursorUtil.getColumnIndex(query, "name");
            int columnIndex3 = CursorUtil.getColumnIndex(query, "cover");
            int columnIndex4 = CursorUtil.getColumnIndex(query, "dateAdd");
            int columnIndex5 = CursorUtil.getColumnIndex(query, "sortType");
            int columnIndex6 = CursorUtil.getColumnIndex(query, "is_desc");
            int columnIndex7 = CursorUtil.getColumnIndex(query, "last_play_video_id");
            int columnIndex8 = CursorUtil.getColumnIndex(query, "file_type");
            int columnIndex9 = CursorUtil.getColumnIndex(query, "description");
            int columnIndex10 = CursorUtil.getColumnIndex(query, "sync_status");
            int columnIndex11 = CursorUtil.getColumnIndex(query, "server_id");
            // Every matching row is mapped the way findById maps its single row; no rows gives an
            // empty list, not null.
            ArrayList<Playlist> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                Playlist playlist = new Playlist();
                playlist.setId(query.isNull(columnIndex) ? null : query.getString(columnIndex));
                playlist.setName(query.isNull(columnIndex2) ? null : query.getString(columnIndex2));
                playlist.setCover(query.isNull(columnIndex3) ? null : query.getString(columnIndex3));
                playlist.setDateAdd(query.getLong(columnIndex4));
                playlist.setSortType(query.getInt(columnIndex5));
                playlist.setDesc(query.getInt(columnIndex6) != 0);
                playlist.setLastPlayVideoId(query.isNull(columnIndex7) ? null : query.getString(columnIndex7));
                playlist.setFileType(query.isNull(columnIndex8) ? null : Integer.valueOf(query.getInt(columnIndex8)));
                playlist.setDescription(query.isNull(columnIndex9) ? null : query.getString(columnIndex9));
                playlist.setSyncStatus(query.getInt(columnIndex10));
                playlist.setServerId(query.isNull(columnIndex11) ? null : query.getString(columnIndex11));
                arrayList.add(playlist);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Returns the first playlist with the given name and file_type, or null when none matches.
     */
    @Override
    public Playlist findByTypeAndName(int i, String str) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM video_play_list where name = ? AND file_type = ?", 2);
        // The name binds at position 1 and the type at position 2, the reverse of the method's
        // parameter order, because that is their order in the SQL text.
        acquire.bindString(1, str);
        acquire.bindLong(2, i);
        this.database.assertNotSuspendingTransaction();
        Playlist playlist = null;
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            int columnIndex = CursorUtil.getColumnIndex(query, "id");
            int columnIndex2 = CursorUtil.getColumnIndex(query, "name");
            int columnIndex3 = CursorUtil.getColumnIndex(query, "cover");
            int columnIndex4 = CursorUtil.getColumnIndex(query, "dateAdd");
            int columnIndex5 = CursorUtil.getColumnIndex(query, "sortType");
            int columnIndex6 = CursorUtil.getColumnIndex(query, "is_desc");
            int columnIndex7 = CursorUtil.getColumnIndex(query, "last_play_video_id");
            int columnIndex8 = CursorUtil.getColumnIndex(query, "file_type");
            int columnIndex9 = CursorUtil.getColumnIndex(query, "description");
            int columnIndex10 = CursorUtil.getColumnIndex(query, "sync_status");
            int columnIndex11 = CursorUtil.getColumnIndex(query, "server_id");
            if (query.moveToFirst()) {
                playlist = new Playlist();
                playlist.setId(query.isNull(columnIndex) ? null : query.getString(columnIndex));
                playlist.setName(query.isNull(columnIndex2) ? null : query.getString(columnIndex2));
                playlist.setCover(query.isNull(columnIndex3) ? null : query.getString(columnIndex3));
                playlist.setDateAdd(query.getLong(columnIndex4));
                playlist.setSortType(query.getInt(columnIndex5));
                playlist.setDesc(query.getInt(columnIndex6) != 0);
                playlist.setLastPlayVideoId(query.isNull(columnIndex7) ? null : query.getString(columnIndex7));
                playlist.setFileType(query.isNull(columnIndex8) ? null : Integer.valueOf(query.getInt(columnIndex8)));
                playlist.setDescription(query.isNull(columnIndex9) ? null : query.getString(columnIndex9));
                playlist.setSyncStatus(query.getInt(columnIndex10));
                playlist.setServerId(query.isNull(columnIndex11) ? null : query.getString(columnIndex11));
            }
            return playlist;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Filters on videoId = str, not on playlistId, together with sync_status in list, so it
     * returns the link rows of every playlist that contains that one item.
     */
    @Override
    public List<PlaylistCrossRef> findCrossRefsByPlaylist(String str, List<Integer> list) {
        StringBuilder newStringBuilder = QueryBuilders.newBuilder("SELECT * FROM playlist_video_cross_ref WHERE videoId = ? and sync_status in (");
        int size = PlaceholderUtil.a(list, newStringBuilder, ")");
        String sb = newStringBuilder.toString();
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(sb, size + 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // The statuses follow the video id, starting at position 2.
        int i2 = 2;
        for (Integer num : list) {
            if (num == null) {
                acquire.bindNull(i2);
            } else {
                acquire.bindLong(i2, num.intValue());
            }
            i2++;
        }
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            int columnIndex = CursorUtil.getColumnIndex(query, "playlistId");
            int columnIndex2 = CursorUtil.getColumnIndex(query, "videoId");
            int columnIndex3 = CursorUtil.getColumnIndex(query, "addDate");
            int columnIndex4 = CursorUtil.getColumnIndex(query, "playOrder");
            int columnIndex5 = CursorUtil.getColumnIndex(query, "playCount");
            int columnIndex6 = CursorUtil.getColumnIndex(query, "sync_status");
            ArrayList<PlaylistCrossRef> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                String string = query.isNull(columnIndex) ? null : query.getString(columnIndex);
                String string2 = query.isNull(columnIndex2) ? null : query.getString(columnIndex2);
                arrayList.add(new PlaylistCrossRef(string, string2, query.getLong(columnIndex3),
                        query.getInt(columnIndex4), query.getInt(columnIndex5), query.getInt(columnIndex6)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Passes one playlist to playlistUpdateAdapter.insert inside a transaction; an exception rolls
     * the insert back.
     */
    @Override
    public void insert(Playlist playlist) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.playlistUpdateAdapter.insert(playlist);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the ids of playlists whose count of link rows matching strArr, with a sync_status in
     * list, equals i. When i equals the number of ids, each listed and each appearing once per
     * playlist, this yields the playlists that hold all of them.
     */
    @Override
    public List<PlaylistDataId> getPlaylistDataIds(int i, List<Integer> list, String... strArr) {
        StringBuilder newStringBuilder = QueryBuilders.newBuilder("SELECT playlistId,count(videoId) as num FROM playlist_video_cross_ref where videoId in(");
        int length = strArr.length;
        PlaceholderUtil.appendPlaceholders(length, newStringBuilder);
        newStringBuilder.append(") and sync_status in (");
        // Two separate placeholder groups are appended, first the video ids and then the statuses,
        // followed by the HAVING parameter.
        int size = list.size();
        PlaceholderUtil.appendPlaceholders(size, newStringBuilder);
        newStringBuilder.append(") group by playlistId having num = ?");
        String sb = newStringBuilder.toString();
        int i2 = length + 1;
        // Positions: the ids take 1 to length, the statuses start at i2 = length + 1, and the
        // count sits last at i3. Example: two ids and one status give i2 = 3 and i3 = 4, so four
        // arguments in all.
        int i3 = size + i2;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(sb, i3);
        int i4 = 1;
        for (String str : strArr) {
            if (str == null) {
                acquire.bindNull(i4);
            } else {
                acquire.bindString(i4, str);
            }
            i4++;
        }
        int i5 = i2;
        for (Integer num : list) {
            if (num == null) {
                acquire.bindNull(i5);
            } else {
                acquire.bindLong(i5, num.intValue());
            }
            i5++;
        }
        // The required count i binds to the final position, matching the "having num = ?" at the
        // end of the SQL.
        acquire.bindLong(i3, i);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            ArrayList<PlaylistDataId> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // Only column 0, playlistId, is read; the num column serves only the HAVING
                // filter.
                arrayList.add(new PlaylistDataId(query.isNull(0) ? null : query.getString(0)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Joins video_info with the link rows of playlist str and returns one
     * VideoInfoAndPlayListCrossRef per link, pairing the video with its link row; the inner join
     * drops items that are not in the playlist.
     */
    @Override
    public ArrayList getVideoIds(String str) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM video_info\n            INNER JOIN playlist_video_cross_ref \n            ON video_info.id=playlist_video_cross_ref.videoId \n            WHERE playlist_video_cross_ref.playlistId=?", 1);
        acquire.bindString(1, str);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            // The join condition makes video_info.id equal to the link's videoId on every row, and
            // each column is located by name across both tables.
            int columnIndex = CursorUtil.getColumnIndex(query, "id");
            int columnIndex2 = CursorUtil.getColumnIndex(query, "duration_time");
            int columnIndex3 = CursorUtil.getColumnIndex(query, "parent_folder");
            int columnIndex4 = CursorUtil.getColumnIndex(query, "date_modify");
            int columnIndex5 = CursorUtil.getColumnIndex(query, "resolution");
            int columnIndex6 = CursorUtil.getColumnIndex(query, "width");
            int columnIndex7 = CursorUtil.getColumnIndex(query, "height");
            int columnIndex8 = CursorUtil.getColumnIndex(query, "rotation_degrees");
            int columnIndex9 = CursorUtil.getColumnIndex(query, "size");
            int columnIndex10 = CursorUtil.getColumnIndex(query, "mime_type");
            int columnIndex11 = CursorUtil.getColumnIndex(query, "is_external_sd");
            int columnIndex12 = CursorUtil.getColumnIndex(query, "is_encrpypted");
            int columnIndex13 = CursorUtil.getColumnIndex(query, "is_new");
            int columnIndex14 = CursorUtil.getColumnIndex(query, "is_load_detail");
            int columnIndex15 = CursorUtil.getColumnIndex(query, "audio_path");
            int columnIndex16 = CursorUtil.getColumnIndex(query, "thumbnail_path");
            int columnIndex17 = CursorUtil.getColumnIndex(query, "is_hidden");
            int columnIndex18 = CursorUtil.getColumnIndex(query, "no_meida");
            int columnIndex19 = CursorUtil.getColumnIndex(query, "md5");
            int columnIndex20 = CursorUtil.getColumnIndex(query, "hide_status");
            int columnIndex21 = CursorUtil.getColumnIndex(query, "path");
            int columnIndex22 = CursorUtil.getColumnIndex(query, "title");
            int columnIndex23 = CursorUtil.getColumnIndex(query, "media_id");
            int columnIndex24 = CursorUtil.getColumnIndex(query, "ext");
            int columnIndex25 = CursorUtil.getColumnIndex(query, "insert_time");
            int columnIndex26 = CursorUtil.getColumnIndex(query, "playlistId");
            int columnIndex27 = CursorUtil.getColumnIndex(query, "videoId");
            int columnIndex28 = CursorUtil.getColumnIndex(query, "addDate");
            int columnIndex29 = CursorUtil.getColumnIndex(query, "playOrder");
            int columnIndex30 = CursorUtil.getColumnIndex(query, "playCount");
            int columnIndex31 = CursorUtil.getColumnIndex(query, "sync_status");
            ArrayList<VideoInfoAndPlayListCrossRef> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // is_encrpypted is read into a nullable Integer first, so NULL maps to a null
                // Boolean and any non-zero value maps to true.
                Integer encrypted = query.isNull(columnIndex12) ? null : Integer.valueOf(query.getInt(columnIndex12));
                // The constructor takes twenty values in the order of lookups 1 to 20; the boolean
                // columns are_external_sd, is_new and is_load_detail read non-zero as true.
                VideoInfo videoInfo = new VideoInfo(query.isNull(columnIndex) ? null : query.getString(columnIndex), query.getLong(columnIndex2),
                        query.isNull(columnIndex3) ? null : query.getString(columnIndex3), query.getLong(columnIndex4),
                        query.isNull(columnIndex5) ? null : query.getString(columnIndex5), query.getInt(columnIndex6), query.getInt(columnIndex7),
                        query.getInt(columnIndex8), query.getLong(columnIndex9), query.isNull(columnIndex10) ? null : query.getString(columnIndex10),
                        query.getInt(columnIndex11) != 0, encrypted == null ? null : Boolean.valueOf(encrypted.intValue() != 0),
                        query.getInt(columnIndex13) != 0, query.getInt(columnIndex14) != 0,
                        query.isNull(columnIndex15) ? null : query.getString(columnIndex15), query.isNull(columnIndex16) ? null : query.getString(columnIndex16),
                        query.getInt(columnIndex17), query.getInt(columnIndex18), query.isNull(columnIndex19) ? null : query.getString(columnIndex19),
                        query.getInt(columnIndex20));
                // Path, title, media id, extension and insert time are not constructor arguments,
                // so they are set afterwards from lookups 21 to 25.
                videoInfo.setPath(query.isNull(columnIndex21) ? null : query.getString(columnIndex21));
                videoInfo.setTitle(query.isNull(columnIndex22) ? null : query.getString(columnIndex22));
                videoInfo.setMediaId(query.isNull(columnIndex23) ? null : query.getString(columnIndex23));
                videoInfo.setExt(query.isNull(columnIndex24) ? null : query.getString(columnIndex24));
                videoInfo.setInsertTime(query.getLong(columnIndex25));
                // Lookups 26 to 31 build the link row in the same six-column order as
                // getCrossRefs, and it is paired with the video from the same cursor row.
                arrayList.add(new VideoInfoAndPlayListCrossRef(videoInfo, new PlaylistCrossRef(query.isNull(columnIndex26) ? null : query.getString(columnIndex26),
                        query.isNull(columnIndex27) ? null : query.getString(columnIndex27), query.getLong(columnIndex28), query.getInt(columnIndex29), query.getInt(columnIndex30), query.getInt(columnIndex31))));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Joins audio_info with the link rows of playlist str whose sync_status is in list. It keeps
     * rows whose duration_time is 0 or at least j, or whose song_status is 2, or whose
     * parent_folder appears in ignore_path with path_type 6, or all rows when z is true.
     */
    @Override
    public ArrayList queryPlaylistIds(String str, List list, long j, boolean z) {
        StringBuilder newStringBuilder = QueryBuilders.newBuilder("SELECT * FROM audio_info\n            INNER JOIN playlist_video_cross_ref \n            ON audio_info.id=playlist_video_cross_ref.videoId \n            WHERE playlist_video_cross_ref.playlistId=?\n            AND playlist_video_cross_ref.sync_status in (");
        int size = PlaceholderUtil.a(list, newStringBuilder,
                ")\n            AND ( duration_time = 0 OR duration_time >= ? OR ? OR song_status = 2  OR parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6))\n            ");
        String sb = newStringBuilder.toString();
        // Positions: the playlist id is 1, the statuses take 2 to size + 1, j is size + 2 and z is
        // size + 3. Example: when size is 2, j binds at 4 and z at 5, and the query has five
        // slots.
        int i = size + 3;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(sb, i);
        acquire.bindString(1, str);
        int i2 = 2;
        // The raw list is cast to List<Integer>, so any element that is not an Integer throws
        // ClassCastException in this loop.
        for (Integer num : (List<Integer>) list) {
            if (num == null) {
                acquire.bindNull(i2);
            } else {
                acquire.bindLong(i2, num.intValue());
            }
            i2++;
        }
        int i3 = size + 2;
        acquire.bindLong(i3, j);
        // z binds as 1 or 0 and stands alone in the OR chain; 1 makes the whole parenthesised
        // filter true for every joined row.
        acquire.bindLong(i, z ? 1 : 0);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            int columnIndex = CursorUtil.getColumnIndex(query, "id");
            int columnIndex2 = CursorUtil.getColumnIndex(query, "duration_time");
            int columnIndex3 = CursorUtil.getColumnIndex(query, "parent_folder");
            int columnIndex4 = CursorUtil.getColumnIndex(query, "date_modify");
            int columnIndex5 = CursorUtil.getColumnIndex(query, "size");
            int columnIndex6 = CursorUtil.getColumnIndex(query, "mime_type");
            int columnIndex7 = CursorUtil.getColumnIndex(query, "is_external_sd");
            int columnIndex8 = CursorUtil.getColumnIndex(query, "is_new");
            int columnIndex9 = CursorUtil.getColumnIndex(query, "is_hidden");
            int columnIndex10 = CursorUtil.getColumnIndex(query, "artist");
            int columnIndex11 = CursorUtil.getColumnIndex(query, "artist_id");
            int columnIndex12 = CursorUtil.getColumnIndex(query, "album");
            int columnIndex13 = CursorUtil.getColumnIndex(query, "album_id");
            int columnIndex14 = CursorUtil.getColumnIndex(query, "no_meida");
            int columnIndex15 = CursorUtil.getColumnIndex(query, "is_load_detail");
            int columnIndex16 = CursorUtil.getColumnIndex(query, "song_status");
            int columnIndex17 = CursorUtil.getColumnIndex(query, "song_hide_time");
            int columnIndex18 = CursorUtil.getColumnIndex(query, "song_name");
            int columnIndex19 = CursorUtil.getColumnIndex(query, "user_song_cover");
            int columnIndex20 = CursorUtil.getColumnIndex(query, "user_artist");
            int columnIndex21 = CursorUtil.getColumnIndex(query, "user_album");
            int columnIndex22 = CursorUtil.getColumnIndex(query, "user_song_name");
            int columnIndex23 = CursorUtil.getColumnIndex(query, "tag");
            int columnIndex24 = CursorUtil.getColumnIndex(query, "album_cover");
            int columnIndex25 = CursorUtil.getColumnIndex(query, "language");
            int columnIndex26 = CursorUtil.getColumnIndex(query, "issued_time");
            int columnIndex27 = CursorUtil.getColumnIndex(query, "score");
            int columnIndex28 = CursorUtil.getColumnIndex(query, "fix_song_status");
            int columnIndex29 = CursorUtil.getColumnIndex(query, "fix_song_cover");
            int columnIndex30 = CursorUtil.getColumnIndex(query, "fix_artist");
            int columnIndex31 = CursorUtil.getColumnIndex(query, "fix_album");
            int columnIndex32 = CursorUtil.getColumnIndex(query, "fix_song_name");
            int columnIndex33 = CursorUtil.getColumnIndex(query, "fix_match_type");
            int columnIndex34 = CursorUtil.getColumnIndex(query, "fix_id");
            int columnIndex35 = CursorUtil.getColumnIndex(query, "has_embedded_cover");
            int columnIndex36 = CursorUtil.getColumnIndex(query, "md5");
            int columnIndex37 = CursorUtil.getColumnIndex(query, "clarify_song_cover");
            int columnIndex38 = CursorUtil.getColumnIndex(query, "path");
            int columnIndex39 = CursorUtil.getColumnIndex(query, "title");
            int columnIndex40 = CursorUtil.getColumnIndex(query, "media_id");
            int columnIndex41 = CursorUtil.getColumnIndex(query, "ext");
            int columnIndex42 = CursorUtil.getColumnIndex(query, "insert_time");
            int columnIndex43 = CursorUtil.getColumnIndex(query, "playlistId");
            int columnIndex44 = CursorUtil.getColumnIndex(query, "videoId");
            int columnIndex45 = CursorUtil.getColumnIndex(query, "addDate");
            int columnIndex46 = CursorUtil.getColumnIndex(query, "playOrder");
            int columnIndex47 = CursorUtil.getColumnIndex(query, "playCount");
            int columnIndex48 = CursorUtil.getColumnIndex(query, "sync_status");
            ArrayList<AudioInfoAndPlayListCrossRef> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                String string = query.isNull(columnIndex) ? null : query.getString(columnIndex);
                // AudioInfo is built from lookups 1 to 37 in order. score keeps NULL as a null
                // Float, fix_match_type and fix_id keep NULL as a null Integer, and
                // is_external_sd, is_new, is_load_detail and has_embedded_cover read non-zero as
                // true.
                AudioInfo audioInfo = new AudioInfo(string, query.getLong(columnIndex2), query.isNull(columnIndex3) ? null : query.getString(columnIndex3),
                        query.getLong(columnIndex4), query.getLong(columnIndex5), query.isNull(columnIndex6) ? null : query.getString(columnIndex6), query.getInt(columnIndex7) != 0,
                        query.getInt(columnIndex8) != 0, query.getInt(columnIndex9), query.isNull(columnIndex10) ? null : query.getString(columnIndex10), query.getLong(columnIndex11),
                        query.isNull(columnIndex12) ? null : query.getString(columnIndex12), query.getLong(columnIndex13), query.getInt(columnIndex14), query.getInt(columnIndex15) != 0,
                        query.getInt(columnIndex16), query.getLong(columnIndex17), query.isNull(columnIndex18) ? null : query.getString(columnIndex18), query.isNull(columnIndex19) ? null : query.getString(columnIndex19),
                        query.isNull(columnIndex20) ? null : query.getString(columnIndex20), query.isNull(columnIndex21) ? null : query.getString(columnIndex21),
                        query.isNull(columnIndex22) ? null : query.getString(columnIndex22), query.isNull(columnIndex23) ? null : query.getString(columnIndex23),
                        query.isNull(columnIndex24) ? null : query.getString(columnIndex24), query.isNull(columnIndex25) ? null : query.getString(columnIndex25),
                        query.isNull(columnIndex26) ? null : query.getString(columnIndex26), query.isNull(columnIndex27) ? null : Float.valueOf(query.getFloat(columnIndex27)),
                        query.getInt(columnIndex28), query.isNull(columnIndex29) ? null : query.getString(columnIndex29), query.isNull(columnIndex30) ? null : query.getString(columnIndex30),
                        query.isNull(columnIndex31) ? null : query.getString(columnIndex31), query.isNull(columnIndex32) ? null : query.getString(columnIndex32),
                        query.isNull(columnIndex33) ? null : Integer.valueOf(query.getInt(columnIndex33)), query.isNull(columnIndex34) ? null : Integer.valueOf(query.getInt(columnIndex34)),
                        query.getInt(columnIndex35) != 0, query.isNull(columnIndex36) ? null : query.getString(columnIndex36), query.isNull(columnIndex37) ? null : query.getString(columnIndex37));
                // Lookups 38 to 42 fill path, title, media id, extension and insert time through
                // setters after construction.
                audioInfo.setPath(query.isNull(columnIndex38) ? null : query.getString(columnIndex38));
                audioInfo.setTitle(query.isNull(columnIndex39) ? null : query.getString(columnIndex39));
                audioInfo.setMediaId(query.isNull(columnIndex40) ? null : query.getString(columnIndex40));
                audioInfo.setExt(query.isNull(columnIndex41) ? null : query.getString(columnIndex41));
                audioInfo.setInsertTime(query.getLong(columnIndex42));
                // Lookups 43 to 48 build the link row in the usual six-column order; each result
                // pairs that link row with the audio item from the same cursor row.
                arrayList.add(new AudioInfoAndPlayListCrossRef(audioInfo, new PlaylistCrossRef(query.isNull(columnIndex43) ? null : query.getString(columnIndex43),
                        query.isNull(columnIndex44) ? null : query.getString(columnIndex44), query.getLong(columnIndex45), query.getInt(columnIndex46), query.getInt(columnIndex47), query.getInt(columnIndex48))));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

}
