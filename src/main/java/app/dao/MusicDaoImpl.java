/*
 * Runs the blocking Room reads and writes behind MusicDao: lookups by id, lookups by an IN list,
 * inserts, updates and deletes, and a Flow over the play history. Every write follows one pattern:
 * it checks that no suspending transaction is active, begins a transaction, runs an inserter or a
 * reused shared statement, marks the transaction successful and ends it in finally, so a throw
 * rolls it back. Every read acquires a RoomSQLiteQuery, binds it, walks a Cursor and frees both in
 * finally. fillMusicInfos and fillRoomInfos complete maps keyed by id in place instead of
 * returning lists.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.database.entity.CacheUrl;
import app.database.entity.DBRoomInfo;
import app.database.entity.RoomMusicInfo;
import app.database.entity.RoomMusicPlayHistory;

import com.raldanor.musicplayer.db.BaseDatabase;

import java.util.ArrayList;
import java.util.Set;

import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of MusicDao over the cache_url, room_info, room_music_info and
 * room_music_play_history tables of BaseDatabase, built from the statements and adapters beside
 * it.
 */
public final class MusicDaoImpl implements MusicDao {
    /**
     * The database every inserter and statement below was built on. All transactions and queries
     * go through it.
     */
    public final RoomDatabase database;
    /**
     * Each inserter and query object is built once in the constructor and reused for every call.
     */
    private final CacheUrlInsertAdapter cacheUrlInsertAdapter;
    private final RoomInfoInserter roomInfoInserter;
    private final RoomMusicInfoInserter roomMusicInfoInserter;
    private final RoomMusicPlayHistoryInserter roomMusicPlayHistoryInserter;
    private final DeleteCacheUrlQuery deleteCacheUrlQuery;
    private final DeleteRoomHistoryQuery deleteRoomHistoryQuery;
    private final RoomMusicCoverUpdateQuery roomMusicCoverUpdateQuery;
    private final SharedSQLiteStatement deleteRoomMusicQuery;

    public MusicDaoImpl(@NonNull BaseDatabase database) {
        this.database = database;
        this.cacheUrlInsertAdapter = new CacheUrlInsertAdapter(database);
        this.roomInfoInserter = new RoomInfoInserter(database);
        this.roomMusicInfoInserter = new RoomMusicInfoInserter(database);
        this.roomMusicPlayHistoryInserter = new RoomMusicPlayHistoryInserter(database);
        this.deleteCacheUrlQuery = new DeleteCacheUrlQuery(database);
        this.deleteRoomHistoryQuery = new DeleteRoomHistoryQuery(database);
        this.roomMusicCoverUpdateQuery = new RoomMusicCoverUpdateQuery(database);
        // Room compiles the SQL from createQuery when the statement is needed and hands the same
        // statement out again after release. For that reason runShared releases it after each use.
        this.deleteRoomMusicQuery = new SharedSQLiteStatement(database) {
            @NonNull
            @Override
            public String createQuery() {
                return "DELETE FROM room_music_info WHERE id = ?";
            }
        };
    }

    @Override
    public long insertAudioInfo(CacheUrl audioInfo) {
        // Room throws here if this blocking call comes from a coroutine that inherited a
        // suspending transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long id = cacheUrlInsertAdapter.insertAndReturnId(audioInfo);
            // Success is marked before the return, so endTransaction in finally commits. If the
            // insert throws, the mark is skipped and endTransaction rolls back.
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public CacheUrl findAudioInfo(String id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM cache_url WHERE id = ?", 1);
        // A null id binds as NULL. Because id = NULL is never true, the lookup then returns null.
        bindString(query, 1, id);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // The column indexes are looked up before moveToFirst, so a missing column throws even
            // when no row matches.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int invalidTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "invalid_time");
            int coverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cover");
            int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            // No row gives null. If several rows share the id, only the first is read.
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new CacheUrl(cursor.getString(idIndex), cursor.getLong(invalidTimeIndex),
                    cursor.getString(coverIndex), cursor.getString(urlIndex));
        } finally {
            // Closing the cursor and releasing the query in finally frees both even when building
            // the CacheUrl throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteById(String id) {
        // One bound argument, run in its own transaction by runShared.
        runShared(deleteCacheUrlQuery, id);
    }

    /**
     * Play history of the rooms, newest first, at most limit rows, each with its music and room;
     * emits again whenever one of the three tables changes.
     */
    @Override
    public Flow getAudioAt(int limit) {
        // For example, a limit of 20 gives the 20 rows with the largest play_time. SQLite treats a
        // negative limit as no limit.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM room_music_play_history ORDER BY play_time DESC LIMIT ?", 1);
        query.bindLong(1, limit);
        // Passing true runs each re-query inside a transaction, so the history and the rows it
        // joins come from one snapshot. A write to any of the three listed tables makes the flow
        // emit again.
        return CoroutinesRoom.createFlow(database, true,
                new String[]{"room_music_info", "room_info", "room_music_play_history"},
                new PlayHistoryCallable(this, query));
    }

    @Override
    public long insertRoomInfo(DBRoomInfo roomInfo) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long id = roomInfoInserter.insertAndReturnId(roomInfo);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Sets the cover of the room music with this id.
     */
    @Override
    public int updateRoomInfo(String id, String cover) {
        database.assertNotSuspendingTransaction();
        // The cover binds to placeholder 1 and the id to 2. The SQL in RoomMusicCoverUpdateQuery
        // must take them in that order.
        SupportSQLiteStatement statement = roomMusicCoverUpdateQuery.acquire();
        bindString(statement, 1, cover);
        bindString(statement, 2, id);
        try {
            database.beginTransaction();
            try {
                // Returns the number of rows changed, which is 0 when no room music has this id.
                int count = statement.executeUpdateDelete();
                database.setTransactionSuccessful();
                return count;
            } finally {
                database.endTransaction();
            }
        } finally {
            // The statement goes back in the outer finally, after the transaction has ended.
            roomMusicCoverUpdateQuery.release(statement);
        }
    }

    @Override
    public RoomMusicInfo findRoomMusic(String id) {
        // Reuses the multi-row reader and keeps its first row, so no match gives null.
        ArrayList<RoomMusicInfo> list = queryRoomMusic("SELECT * FROM room_music_info WHERE id = ?", new String[]{id});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Drops the play history of the room with this id.
     */
    @Override
    public void deleteRoomMusic(String roomId) {
        runShared(deleteRoomHistoryQuery, roomId);
    }

    @Override
    public void insertRoomMusic(RoomMusicInfo... roomMusicInfos) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The whole batch goes in one transaction, so a failure on any row rolls back every
            // row of the call.
            roomMusicInfoInserter.insert(roomMusicInfos);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public RoomMusicPlayHistory findRoomMusicPlayHistory(String musicId, String roomId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM room_music_play_history WHERE music_id = ? AND room_id = ?", 2);
        bindString(query, 1, musicId);
        bindString(query, 2, roomId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Here the column indexes are looked up only once a row exists, so an empty result
            // returns null without checking the columns.
            return new RoomMusicPlayHistory(
                    cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "music_id")),
                    cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "room_id")),
                    cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "play_time")),
                    cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "play_count")));
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public long insertRoomMusicPlayHistory(RoomMusicPlayHistory history) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the row id that the inserter reports for the new history row.
            long id = roomMusicPlayHistoryInserter.insertAndReturnId(history);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteRoomMusicById(String musicId) {
        // Removes the room music row through the inline statement built in the constructor.
        runShared(deleteRoomMusicQuery, musicId);
    }

    @Override
    public ArrayList findRoomMusicByIds(String... ids) {
        // The SQL gets one placeholder per id, so three ids give IN (?,?,?) and queryRoomMusic
        // binds them 1 to 3. Rows come back in SQLite's order, not the order of ids.
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("SELECT * FROM room_music_info WHERE id IN (");
        StringUtil.appendPlaceholders(sql, ids.length);
        sql.append(")");
        return queryRoomMusic(sql.toString(), ids);
    }

    /**
     * Fills the values of the map (keyed by music id) with the room music of those ids.
     */
    public void fillMusicInfos(ArrayMap<String, RoomMusicInfo> map) {
        Set<String> keys = map.keySet();
        if (keys.isEmpty()) {
            return;
        }
        // When there are more keys than SQLite may bind in one statement, a single IN list cannot
        // hold them all. The map then goes to RelationUtil.recursiveFetchArrayMap with a handler
        // over this DAO.
        if (map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchArrayMap(map, false, new InsertHandler(this));
            return;
        }
        String[] ids = keys.toArray(new String[0]);
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("SELECT * FROM room_music_info WHERE id IN (");
        StringUtil.appendPlaceholders(sql, ids.length);
        sql.append(")");
        // A put on a key already in the map only replaces its value, so the key set stays the
        // same. An id with no matching row keeps the value it had.
        for (RoomMusicInfo info : queryRoomMusic(sql.toString(), ids)) {
            if (map.containsKey(info.id)) {
                map.put(info.id, info);
            }
        }
    }

    /**
     * Fills the values of the map (keyed by room id) with the rooms of those ids.
     */
    public void fillRoomInfos(ArrayMap<String, DBRoomInfo> map) {
        Set<String> keys = map.keySet();
        if (keys.isEmpty()) {
            return;
        }
        if (map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchArrayMap(map, false, new UpdateHandler(this));
            return;
        }
        StringBuilder sql = StringUtil.newStringBuilder();
        // The columns are named explicitly, so the loop below can read them by position 0 to 5
        // instead of by name.
        sql.append("SELECT `id`,`title`,`type`,`cover`,`naid`,`y_type` FROM `room_info` WHERE `id` IN (");
        StringUtil.appendPlaceholders(sql, keys.size());
        sql.append(")");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), keys.size());
        int index = 1;
        // Keys bind from 1 in the key set's iteration order, one for each placeholder appended
        // above.
        for (String key : keys) {
            bindString(query, index++, key);
        }
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                if (map.containsKey(id)) {
                    // Only naid, at position 4, is checked for NULL before it is read. type, at
                    // position 5, is read as an int.
                    map.put(id, new DBRoomInfo(id, cursor.getString(1), cursor.getString(2), cursor.getString(3),
                            cursor.isNull(4) ? null : cursor.getString(4), cursor.getInt(5)));
                }
            }
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Same fill as fillMusicInfos, under a second name.
     */
    public void fetchRelationshipEntries(ArrayMap<String, RoomMusicInfo> map) {
        fillMusicInfos(map);
    }

    /**
     * Same fill as fillRoomInfos, under a second name.
     */
    public void fetchRelationship(ArrayMap<String, DBRoomInfo> map) {
        fillRoomInfos(map);
    }

    /**
     * This is the shared reader for findRoomMusic, findRoomMusicByIds and fillMusicInfos. Args
     * bind to placeholders 1 to n in order, each row maps by column name, and an empty result
     * gives an empty list.
     */
    private ArrayList<RoomMusicInfo> queryRoomMusic(String sql, String[] args) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            bindString(query, i + 1, args[i]);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int artistIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int coverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cover");
            int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            ArrayList<RoomMusicInfo> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(new RoomMusicInfo(cursor.getString(idIndex), cursor.getString(titleIndex),
                        cursor.getString(artistIndex), cursor.getString(typeIndex), cursor.getString(coverIndex),
                        cursor.getString(urlIndex), cursor.getLong(durationIndex)));
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Holds the common body of the three one-argument deletes, and the changed-row count is
     * dropped. For example, deleteRoomMusicById("m1") runs DELETE FROM room_music_info WHERE id =
     * ? with "m1" bound at 1.
     */
    private void runShared(androidx.room.SharedSQLiteStatement shared, String arg) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = shared.acquire();
        bindString(statement, 1, arg);
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            shared.release(statement);
        }
    }

    /**
     * Works for both statements and queries through their shared SupportSQLiteProgram type. A null
     * becomes SQL NULL, which an = comparison never matches.
     */
    private static void bindString(androidx.sqlite.db.SupportSQLiteProgram program, int index, String value) {
        if (value == null) {
            program.bindNull(index);
        } else {
            program.bindString(index, value);
        }
    }
}
