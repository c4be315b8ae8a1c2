/*
 * Implements LyricsInfoDao over Room for the lyrics_info table, whose rows are looked up by
 * audio_id and carry lyric paths, an offset and several status flags. Single-row writes borrow
 * shared compiled statements and release them in a finally block. Bulk writes over a list of audio
 * ids compile SQL with one bound value per id. Reads map cursor rows into AudioLyricsInfo objects
 * or strings. Each write opens its own transaction and commits only when it reaches
 * setTransactionSuccessful, so an exception leaves the change uncommitted when endTransaction
 * runs.
 */
package app.audio.dao;

import androidx.annotation.NonNull;


import app.audio.model.AudioLyricsInfo;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.raldanor.ta.database.MediaDatabase;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import java.util.List;

public final class LyricsInfoDaoImpl implements LyricsInfoDao {
    public final RoomDatabase database;
    public final LyricsInsertAdapter insertionAdapter;
    /**
     * Shared statements built once in the constructor and reused by clearAll, updatePlayTime and
     * deleteByAudioId respectively. Each call acquires one and must release it.
     */
    public final LyricsFixPathReset deleteAllQuery;
    public final LyricsOffsetUpdate updateLyricsPathQuery;
    public final LyricsTextTypeUpdate updateStatusQuery;

    public LyricsInfoDaoImpl(@NonNull MediaDatabase database) {
        this.database = database;
        this.insertionAdapter = new LyricsInsertAdapter(database);
        this.deleteAllQuery = new LyricsFixPathReset(database);
        this.updateLyricsPathQuery = new LyricsOffsetUpdate(database);
        this.updateStatusQuery = new LyricsTextTypeUpdate(database);
    }

    @Override
    public long insertLyricsInfo(AudioLyricsInfo audioLyricsInfo) {
        // The insert and the returned row id happen inside one transaction, and endTransaction
        // still runs if the insert throws.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long rowId_ = this.insertionAdapter.insertAndReturnId(audioLyricsInfo);
            this.database.setTransactionSuccessful();
            return rowId_;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override public int countHistory(int lyricsTextType) {
        final int internalCursorVersion = 1;
        // Counts rows of the given text type that have a non-empty lyrics_path or fix_lyrics_path.
        // A NULL path gives a NULL length, which fails the comparison, so that column counts as
        // having no lyrics.
        String sql =
            "SELECT count(*) FROM lyrics_info WHERE lyrics_text_type = ? AND"
                +
                " (length(lyrics_path) > 0 OR length(fix_lyrics_path) > 0)";
        // The acquire count matches the single placeholder in the SQL, and the pooled query is
        // released together with the cursor in the finally block.
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire(sql, internalCursorVersion);
        int argIndex = 1;
        sqlQuery.bindLong(argIndex, lyricsTextType);
        this.database.assertNotSuspendingTransaction();
        final var cursor = DBUtil.query(this.database, sqlQuery, false);
        try {
            int result;
            int index = 0;
            // count(*) yields one row whose first column is read; if no row were present, the
            // result falls back to 0, the value of index.
            if (cursor.moveToFirst()) {
                final int tmp = cursor.getInt(index);
                result = tmp;
            } else {
                result = index;
            }
            return  result;
        } finally {
            cursor.close();
            sqlQuery.release();
        }
    }

    @Override public void deleteByAudioIds(String... idMusic) {
        // Updates rows rather than deleting them: each listed audio id gets an empty
        // fix_lyrics_path and a lyrics_type of 0, and the rows themselves stay.
        final StringBuilder stringBuilder = DbSqlBuilder.createBuilder(this.database,
            "update lyrics_info set fix_lyrics_path = '', lyrics_type = 0 where audio_id in (");
        final int length = idMusic.length;
        // The binding loop below fills length values here, from index 1 in array order; a null id
        // binds SQL NULL.
        PlaceholderUtil.appendPlaceholders(length, stringBuilder);
        stringBuilder.append(")");
        final String sql = stringBuilder.toString();
        final var statement = this.database.compileStatement(sql);
        int argIndex = 1;
        for (final String expr : idMusic) {
            if (expr == null) {
                statement.bindNull(argIndex);
            } else {
                statement.bindString(argIndex, expr);
            }
            argIndex++;
        }
        // If executeUpdateDelete throws, endTransaction runs without success having been set, so
        // the update is rolled back.
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override public void clearAudioIds(String... idMusic) {
        final StringBuilder stringBuilder =
            DbSqlBuilder.createBuilder(this.database,
                "update lyrics_info set search_lyrics_status = ? where audio_id in(");
        final int length = idMusic.length;
        PlaceholderUtil.appendPlaceholders(length, stringBuilder);
        stringBuilder.append(") ");
        final String sql = stringBuilder.toString();
        final var statement = this.database.compileStatement(sql);
        int argIndex = 1;
        final long statusOn = 1;
        statement.bindLong(argIndex, statusOn);
        int elementIndex = 2;
        for (final String expr : idMusic) {
            if (expr == null) {
                statement.bindNull(elementIndex);
            } else {
                statement.bindString(elementIndex, expr);
            }
            elementIndex++;
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override public void updatePlayCount(int searchLyricsStatus, String... idMusic) {
        // Writes the caller's value into musix_search_lyrics_status for the listed ids: with
        // status 2 and ids x and y, it binds 2 at index 1, x at 2 and y at 3.
        final StringBuilder stringBuilder = DbSqlBuilder.createBuilder(this.database,
            "update lyrics_info set musix_search_lyrics_status = ? where audio_id in(");
        final int length = idMusic.length;
        PlaceholderUtil.appendPlaceholders(length, stringBuilder);
        stringBuilder.append(") ");
        final String sql = stringBuilder.toString();
        final var statement = this.database.compileStatement(sql);
        int argIndex = 1;
        final long statusOn = searchLyricsStatus;
        statement.bindLong(argIndex, statusOn);
        int elementIndex = 2;
        for (final String expr : idMusic) {
            if (expr == null) {
                statement.bindNull(elementIndex);
            } else {
                statement.bindString(elementIndex, expr);
            }
            elementIndex++;
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override public List<String> getAllAudioIds() {
        // No bind arguments are declared because the query has no placeholders.
        final int capacity = 0;
        // Returns the audio_id of each row with a non-empty lyrics_path or fix_lyrics_path, with
        // no text-type filter, unlike countHistory.
        final String sql =
            "SELECT audio_id FROM lyrics_info WHERE length(lyrics_path) > 0 OR length"
                +
                "(fix_lyrics_path) > 0";
        final var sqlQuery = RoomSQLiteQuery.acquire(sql, capacity);
        this.database.assertNotSuspendingTransaction();
        final var cursor = DBUtil.query(this.database, sqlQuery, false);
        try {
            final int cursorSize = cursor.getCount();
            final var result = new java.util.ArrayList<String>(cursorSize);
            while (cursor.moveToNext()) {
                String item;
                // Column 0 is audio_id, the only selected column, and a NULL id is kept as a null
                // list element.
                if (cursor.isNull(0)) {
                    item = null;
                } else {
                    final String textVal = cursor.getString(0);
                    item = textVal;
                }
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            sqlQuery.release();
        }
    }

    @Override public void deleteByAudioId(String audioId) {
        this.database.assertNotSuspendingTransaction();
        // Borrows the shared statement held in updateStatusQuery and binds the constant 1 at index
        // 1 and the audio id at index 2. It is released in the outer finally whatever happens.
        final SharedSQLiteStatement stmt = this.updateStatusQuery;
        final var statement = stmt.acquire();
        final int firstParamIndex = 1;
        final long statusOn = 1;
        statement.bindLong(firstParamIndex, statusOn);
        final int secondParamIndex = 2;
        statement.bindString(secondParamIndex, audioId);
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            stmt.release(statement);
        }
    }

    @Override
    public AudioLyricsInfo findLyricsInfo(String audioId) {
        // A null audioId binds SQL NULL, and audio_id = NULL matches no row, so the method then
        // returns null.
        final java.lang.String sql = "SELECT * FROM lyrics_info where audio_id = ?";
        final int length = 1;
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire(sql, length);
        int bindIndex = 1;
        if (audioId == null) {
            sqlQuery.bindNull(bindIndex);
        } else {
            sqlQuery.bindString(bindIndex, audioId);
        }
        this.database.assertNotSuspendingTransaction();
        final var cursor = DBUtil.query(this.database, sqlQuery, false);
        try {
            // Column indexes are looked up by name once, before reading, and each lookup throws if
            // the result set lacks that column.
            final int colAudioId =
                CursorUtil.getColumnIndexOrThrow(cursor, "audio_id");
            final int colLyricsPath =
                CursorUtil.getColumnIndexOrThrow(cursor, "lyrics_path");
            final int colLyricsType =
                CursorUtil.getColumnIndexOrThrow(cursor, "lyrics_type");
            final int colFixPath =
                CursorUtil.getColumnIndexOrThrow(cursor, "fix_lyrics_path");
            final int colLrcOffset =
                CursorUtil.getColumnIndexOrThrow(cursor, "lrc_offset");
            final int colMusixStatus =
                CursorUtil.getColumnIndexOrThrow(cursor, "musix_search_lyrics_status");
            final int colSearchStatus =
                CursorUtil.getColumnIndexOrThrow(cursor, "search_lyrics_status");
            final int colType =
                CursorUtil.getColumnIndexOrThrow(cursor, "lyrics_text_type");
            final int colFolderStatus =
                CursorUtil.getColumnIndexOrThrow(cursor, "folder_lyrics_status");
            final AudioLyricsInfo _result;
            // Only the first matching row is mapped, and any further rows are ignored; no match
            // yields null. Text columns turn NULL into null, while numeric columns are read
            // directly.
            if (cursor.moveToFirst()) {
                final String audioIdVal;
                if (cursor.isNull(colAudioId)) {
                    audioIdVal = null;
                } else {
                    audioIdVal = cursor.getString(colAudioId);
                }
                final String lyricsPathVal;
                if (cursor.isNull(colLyricsPath)) {
                    lyricsPathVal = null;
                } else {
                    lyricsPathVal = cursor.getString(colLyricsPath);
                }
                final int lyricsTypeVal = cursor.getInt(colLyricsType);
                final String fixPathVal;
                if (cursor.isNull(colFixPath)) {
                    fixPathVal = null;
                } else {
                    fixPathVal = cursor.getString(colFixPath);
                }
                final long lrcOffsetVal = cursor.getLong(colLrcOffset);
                final int musixStatusVal = cursor.getInt(colMusixStatus);
                final int searchStatusVal = cursor.getInt(colSearchStatus);
                final int typeVal = cursor.getInt(colType);
                final int folderStatusVal = cursor.getInt(colFolderStatus);
                _result =
                    new AudioLyricsInfo(audioIdVal, lyricsPathVal, lyricsTypeVal, fixPathVal,
                        lrcOffsetVal, musixStatusVal, searchStatusVal, typeVal, folderStatusVal);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            cursor.close();
            sqlQuery.release();
        }
    }

    @Override public void removeByAudioIds(String... idMusic) {
        // Sets folder_lyrics_status to 1 for each listed audio id, with the status at index 1 and
        // the ids from index 2.
        final StringBuilder stringBuilder =
            DbSqlBuilder.createBuilder(this.database,
                "update lyrics_info set folder_lyrics_status = ? where audio_id in(");
        int length = idMusic.length;
        PlaceholderUtil.appendPlaceholders(length, stringBuilder);
        stringBuilder.append(") ");
        final String sql = stringBuilder.toString();
        final var statement = this.database.compileStatement(sql);
        int argIndex = 1;
        long statusOn = 1;
        statement.bindLong(argIndex, statusOn);
        int elementIndex = 2;
        for (final String expr : idMusic) {
            if (expr == null) {
                statement.bindNull(elementIndex);
            } else {
                statement.bindString(elementIndex, expr);
            }
            elementIndex++;
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override public void updatePlayTime(long offset, String audioId) {
        this.database.assertNotSuspendingTransaction();
        // Borrows the shared statement held in updateLyricsPathQuery, binds the offset at index 1
        // and the audio id at index 2, and releases the statement in the outer finally.
        final SharedSQLiteStatement stmt = this.updateLyricsPathQuery;
        final var statement = stmt.acquire();
        final int firstParamIndex = 1;
        statement.bindLong(firstParamIndex, offset);
        final int secondParamIndex = 2;
        statement.bindString(secondParamIndex, audioId);
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            stmt.release(statement);
        }
    }

    @Override public void clearAll() {
        this.database.assertNotSuspendingTransaction();
        // Runs the shared statement held in deleteAllQuery with no arguments bound, inside one
        // transaction, and releases it afterwards.
        final SharedSQLiteStatement stmt = this.deleteAllQuery;
        final var statement = stmt.acquire();
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            stmt.release(statement);
        }
    }
}
