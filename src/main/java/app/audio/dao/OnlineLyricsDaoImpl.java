/*
 * Gives online_audio_lyrics_info a DAO over one RoomDatabase: one insert, single-row and count
 * reads, and updates or deletes keyed by audio_id. The constructor builds an insertion adapter and
 * two shared statements on the same database. Writers using a shared statement acquire() it, bind,
 * run it in a transaction and release() it afterwards. The methods that take an id array build
 * their SQL on each call from the array length and compile it with compileStatement. Reads go
 * through DBUtil.query, and each one closes its cursor and releases its pooled query in a finally.
 */
package app.audio.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;


import app.audio.model.OnLineAudioLyricsInfo;

import com.raldanor.ta.database.MediaDatabase;

/**
 * Reads and writes online_audio_lyrics_info. Writes run between beginTransaction() and endTransaction(), and setTransactionSuccessful() runs only
 * after the statement has returned.
 */
public final class OnlineLyricsDaoImpl implements OnlineLyricsDao {
    /**
     * Reads, writes and transactions all run on this one database, which the three helpers built
     * in the constructor also use.
     */
    public final androidx.room.RoomDatabase database;

    /**
     * Used only by insertLyrics, which returns the row id that insertAndReturnId() gives back.
     */
    public final OnlineLyricsInserter insertAdapter;

    /**
     * Built from LyricsOffsetUpdater and run only by updateLyricsOffset, where each acquire() is
     * matched by a release().
     */
    public final LyricsOffsetUpdater updateLyricsPathStatement;

    /**
     * Built from LyricsTextTypeUpdater and run only by deleteLyricsFor.
     */
    public final LyricsTextTypeUpdater updateTextTypeStatement;

    public OnlineLyricsDaoImpl(@NonNull final MediaDatabase database) {
        this.database = database;
        this.insertAdapter = new OnlineLyricsInserter(database);
        this.updateLyricsPathStatement = new LyricsOffsetUpdater(database);
        this.updateTextTypeStatement = new LyricsTextTypeUpdater(database);
    }

    /**
     * Inserts one row in its own transaction and returns the long from insertAndReturnId(), the
     * row id SQLite assigns to the new row.
     */
    @Override
    public long insertLyrics(final OnLineAudioLyricsInfo onLineAudioLyricsInfo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // If insertAndReturnId() throws, setTransactionSuccessful() is skipped and
            // endTransaction() rolls the insert back.
            final long _result = this.insertAdapter.insertAndReturnId(onLineAudioLyricsInfo);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Stores lrcOffset for one audio id and discards the affected-row count, so an unknown id
     * changes nothing and reports nothing.
     */
    @Override
    public void updateLyricsOffset(final long lrcOffset, final String audioId) {
        this.database.assertNotSuspendingTransaction();
        // lrcOffset binds at 1 and audioId at 2, and audioId has no null branch. _stmt goes back
        // through release() in the outer finally.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.updateLyricsPathStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, lrcOffset);
        _argIndex = 2;
        _stmt.bindString(_argIndex, audioId);
        // Binding finishes before the transaction opens. The nested finally blocks then close the
        // transaction first and release the statement last.
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.updateLyricsPathStatement.release(_stmt);
        }
    }

    @Override
    public int deleteLyricsByIds(final String... lyricsIds) {
        final androidx.room.RoomDatabase _db = this.database;
        // Deletes the rows whose audio_id matches any of the given ids and returns the int from
        // executeUpdateDelete().
        final StringBuilder _stringBuilder = DbSqlBuilder.a(_db,
                "DELETE FROM online_audio_lyrics_info where audio_id in (");
        final int _inputSize = lyricsIds.length;
        PlaceholderUtil.c(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The SQL text depends on the id count, so it is compiled on every call instead of being
        // kept as a shared statement.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = _db.compileStatement(_sql);
        int _argIndex = 1;
        // Ids bind from index 1 in array order. A null id binds NULL and matches no row, since
        // audio_id IN (NULL) is never true. A repeated id still counts its row only once in the
        // returned total.
        for (String _item : lyricsIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        _db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            _db.setTransactionSuccessful();
            return _result;
        } finally {
            _db.endTransaction();
        }
    }

    // Sets search_lyrics_status to 1 for the given audio ids.
    @Override
    public void deleteLyrics(final String... audioIds) {
        // Rows are updated, not removed. The constant status takes index 1 and the ids start at 2,
        // so {"a", "b"} binds 1 at index 1, "a" at 2 and "b" at 3. A null id binds NULL and
        // matches nothing.
        final androidx.room.RoomDatabase _db = this.database;
        final StringBuilder _stringBuilder = DbSqlBuilder.a(
                _db,
                "update online_audio_lyrics_info set search_lyrics_status = ? where audio_id in(");
        final int _inputSize = audioIds.length;
        PlaceholderUtil.c(_inputSize, _stringBuilder);
        _stringBuilder.append(") ");
        final String _sql = _stringBuilder.toString();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = _db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, 1);
        _argIndex = 2;
        for (final String _item : audioIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // this.database and _db are the same object, so this transaction covers the statement
        // compiled on _db.
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    // Sets lyrics_text_type to 1 for the given audio id.
    @Override
    public void deleteLyricsFor(final String audioId) {
        // audioId binds with no null branch. The shared statement goes back through release()
        // after the transaction closes, even if the update throws.
        this.database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.updateTextTypeStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, 1);
        _argIndex = 2;
        _stmt.bindString(_argIndex, audioId);
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.updateTextTypeStatement.release(_stmt);
        }
    }

    /**
     * Returns the row that SELECT ... LIMIT 1 yields first, or null when the table is empty. The
     * SQL has no ORDER BY, so the row is whichever one SQLite reads first, not one chosen by any
     * column.
     */
    @Override
    public OnLineAudioLyricsInfo getLatestLyrics() {
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM online_audio_lyrics_info LIMIT 1", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAudioId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
            final int _cursorIndexOfLyricsPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lyrics_path");
            final int _cursorIndexOfLrcOffset = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lrc_offset");
            final int _cursorIndexOfMusixSearchLyricsStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "musix_search_lyrics_status");
            final int _cursorIndexOfSearchLyricsStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "search_lyrics_status");
            final int _cursorIndexOfLyricsTextType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lyrics_text_type");
            final OnLineAudioLyricsInfo _result;
            // moveToFirst() is false on an empty result, and that is the case that makes the
            // method return null instead of throwing.
            if(_cursor.moveToFirst()) {
                final String _tmpAudioId;
                if (_cursor.isNull(_cursorIndexOfAudioId)) {
                    _tmpAudioId = null;
                } else {
                    _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
                }
                final String _tmpLyricsPath;
                if (_cursor.isNull(_cursorIndexOfLyricsPath)) {
                    _tmpLyricsPath = null;
                } else {
                    _tmpLyricsPath = _cursor.getString(_cursorIndexOfLyricsPath);
                }
                // lrc_offset and the three status and type columns are read into primitives with
                // no isNull check. Only audio_id and lyrics_path can come back as null.
                final long _tmpLrcOffset;
                _tmpLrcOffset = _cursor.getLong(_cursorIndexOfLrcOffset);
                final int _tmpMusixSearchLyricsStatus;
                _tmpMusixSearchLyricsStatus = _cursor.getInt(_cursorIndexOfMusixSearchLyricsStatus);
                final int _tmpSearchLyricsStatus;
                _tmpSearchLyricsStatus = _cursor.getInt(_cursorIndexOfSearchLyricsStatus);
                final int _tmpLyricsTextType;
                _tmpLyricsTextType = _cursor.getInt(_cursorIndexOfLyricsTextType);
                // The three int arguments sit side by side in the constructor call, so swapping
                // them would compile and silently mix up the statuses.
                _result = new OnLineAudioLyricsInfo(_tmpAudioId,_tmpLyricsPath,_tmpLrcOffset,_tmpMusixSearchLyricsStatus,_tmpSearchLyricsStatus,_tmpLyricsTextType);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Writes musixSearchLyricsStatus for every listed audio id. The status binds at 1 and the ids
     * from 2, so a status of 2 with {"x"} binds 2 at index 1 and "x" at 2. The affected-row count
     * is discarded.
     */
    @Override
    public void updateLyricsStatus(final int musixSearchLyricsStatus, final String... audioIds) {
        final androidx.room.RoomDatabase _db = this.database;
        final StringBuilder _stringBuilder = DbSqlBuilder.a(
                _db,
                "update online_audio_lyrics_info set musix_search_lyrics_status = ? where audio_id in(");
        final int _inputSize = audioIds.length;
        PlaceholderUtil.c(_inputSize, _stringBuilder);
        _stringBuilder.append(") ");
        final String _sql = _stringBuilder.toString();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = _db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, musixSearchLyricsStatus);
        _argIndex = 2;
        for (final String _item : audioIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the first row whose audio_id equals audioId, or null when none does. A null audioId
     * binds SQL NULL, and = never matches NULL, so that call also returns null.
     */
    @Override
    public OnLineAudioLyricsInfo findLyricsByAudioId(final String audioId) {
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM online_audio_lyrics_info where audio_id = ?", 1);
        int _argIndex = 1;
        if (audioId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, audioId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAudioId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
            final int _cursorIndexOfLyricsPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lyrics_path");
            final int _cursorIndexOfLrcOffset = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lrc_offset");
            final int _cursorIndexOfMusixSearchLyricsStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "musix_search_lyrics_status");
            final int _cursorIndexOfSearchLyricsStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "search_lyrics_status");
            final int _cursorIndexOfLyricsTextType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lyrics_text_type");
            final OnLineAudioLyricsInfo _result;
            if (_cursor.moveToFirst()) {
                final String _tmpAudioId;
                if (_cursor.isNull(_cursorIndexOfAudioId)) {
                    _tmpAudioId = null;
                } else {
                    _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
                }
                final String _tmpLyricsPath;
                if (_cursor.isNull(_cursorIndexOfLyricsPath)) {
                    _tmpLyricsPath = null;
                } else {
                    _tmpLyricsPath = _cursor.getString(_cursorIndexOfLyricsPath);
                }
                final long _tmpLrcOffset;
                _tmpLrcOffset = _cursor.getLong(_cursorIndexOfLrcOffset);
                final int _tmpMusixSearchLyricsStatus;
                _tmpMusixSearchLyricsStatus = _cursor.getInt(_cursorIndexOfMusixSearchLyricsStatus);
                final int _tmpSearchLyricsStatus;
                _tmpSearchLyricsStatus = _cursor.getInt(_cursorIndexOfSearchLyricsStatus);
                final int _tmpLyricsTextType;
                _tmpLyricsTextType = _cursor.getInt(_cursorIndexOfLyricsTextType);
                _result = new OnLineAudioLyricsInfo(_tmpAudioId,_tmpLyricsPath,_tmpLrcOffset,_tmpMusixSearchLyricsStatus,_tmpSearchLyricsStatus,_tmpLyricsTextType);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * count(*) always yields exactly one row, so the 0 in the else branch covers only a cursor
     * that has no first row.
     */
    @Override
    public int countLyrics() {
        final String _sql = "SELECT count(*) FROM online_audio_lyrics_info";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
