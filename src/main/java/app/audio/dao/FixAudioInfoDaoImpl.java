/*
 * Gives the fix_audio_info table a DAO over one RoomDatabase. Two readers map every matching row
 * into a FixAudioInfo, and four writers change rows through Room statements. The constructor
 * builds three helpers on the same database: an insertion adapter and two shared statements.
 * Writers that use a shared statement take it with acquire() and hand it back with release(). The
 * id-list delete instead builds its SQL on each call from the id count and compiles it with
 * compileStatement. Each read closes its cursor and releases its query in a finally, whether the
 * mapping succeeds or throws.
 */
package app.audio.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;


import app.audio.model.FixAudioInfo;

import com.raldanor.ta.database.MediaDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes fix_audio_info. Each write runs between beginTransaction() and endTransaction(), and setTransactionSuccessful() is reached only
 * when the statement returned without throwing.
 */
public final class FixAudioInfoDaoImpl implements FixAudioDao {
    /**
     * The helpers and every transaction opened here share this one database, so helper statements
     * run inside the transactions these methods begin.
     */
    public final androidx.room.RoomDatabase database;

    /**
     * Used only by insertFixedAudios, where insert() walks the whole list and binds and executes
     * each item in turn.
     */
    public final FixAudioInfoInserter insertAdapter;

    /**
     * The shared statement that countFixed runs, built from FixAudioInfoClearer. Each acquire()
     * must be matched by release() so the statement can be reused.
     */
    public final FixAudioInfoClearer deleteStatement;

    /**
     * The shared statement that updateFixMatch runs, built from FixAudioMd5Updater, with match
     * bound at index 1 and id at 2.
     */
    public final FixAudioMd5Updater updateStatement;

    /**
     * Builds all three helpers on the given MediaDatabase and opens nothing. SharedSQLiteStatement
     * compiles its SQL only when it is first acquired.
     */
    public FixAudioInfoDaoImpl(@NonNull final MediaDatabase database) {
        this.database = database;
        this.insertAdapter = new FixAudioInfoInserter(database);
        this.deleteStatement = new FixAudioInfoClearer(database);
        this.updateStatement = new FixAudioMd5Updater(database);
    }

    /**
     * Runs the deleteStatement SQL once in its own transaction and returns the number of rows
     * executeUpdateDelete() reports as changed. When no row matches, the result is 0.
     */
    @Override
    public int countFixed() {
        // Room's guard that fails fast if a suspending transaction is active that this blocking
        // call would not be part of.
        this.database.assertNotSuspendingTransaction();
        // stmt comes from acquire() and must go back through release(). The outer finally does this even when
        // beginTransaction(), executeUpdateDelete() or setTransactionSuccessful() throws.
        final androidx.sqlite.db.SupportSQLiteStatement stmt = this.deleteStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                final int result = stmt.executeUpdateDelete();
                // setTransactionSuccessful() comes after executeUpdateDelete(), so it runs only once executeUpdateDelete() has returned. endTransaction() in the finally
                // runs either way.
                this.database.setTransactionSuccessful();
                return result;
            } finally {
                // If a caller already holds a transaction, this begin/end pair nests inside it. An
                // exception here leaves the nested level unmarked, and Android then rolls back the
                // caller's whole transaction.
                this.database.endTransaction();
            }
        } finally {
            this.deleteStatement.release(stmt);
        }
    }

    /**
     * Reads every row of fix_audio_info in whatever order SQLite returns them. An empty table
     * yields an empty list, and the method never returns null.
     */
    @Override
    public List<FixAudioInfo> getFixedAudioInfos() {
        // acquire(sql, 0) takes a pooled RoomSQLiteQuery sized for zero arguments. The finally
        // hands it back to the pool with release().
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM fix_audio_info", 0);
        this.database.assertNotSuspendingTransaction();
        // false tells DBUtil.query not to copy the cursor, and null passes no cancellation signal,
        // so the query cannot be cancelled from outside.
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indices are resolved once before the loop and reused for every row.
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so a
            // schema mismatch fails here instead of filling the wrong fields.
            final int _cursorIndexOfAudioId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
            final int _cursorIndexOfFixId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_id");
            final int _cursorIndexOfSongName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_name");
            final int _cursorIndexOfSingerName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "singer_name");
            final int _cursorIndexOfSongCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_cover");
            final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfTag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfAlbumName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album_name");
            final int _cursorIndexOfAlbumCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album_cover");
            final int _cursorIndexOfLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfIssuedTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "issued_time");
            final int _cursorIndexOfLyrics = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lyrics");
            final int _cursorIndexOfScore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfMatchType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "match_type");
            final int _cursorIndexOfMd5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfFilename = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
            // getCount() presizes the list to the row count, so adding each row causes no resize.
            final List<FixAudioInfo> _result = new ArrayList<FixAudioInfo>(_cursor.getCount());
            // The cursor starts before the first row, so each pass reads exactly one row and an
            // empty cursor skips the loop.
            while (_cursor.moveToNext()) {
                final String _tmpAudioId;
                if (_cursor.isNull(_cursorIndexOfAudioId)) {
                    _tmpAudioId = null;
                } else {
                    _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
                }
                final int _tmpFixId;
                // fix_id is read into a primitive int with no isNull check. Every other column
                // here maps SQL NULL to a Java null.
                _tmpFixId = _cursor.getInt(_cursorIndexOfFixId);
                final String _tmpSongName;
                if (_cursor.isNull(_cursorIndexOfSongName)) {
                    _tmpSongName = null;
                } else {
                    _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
                }
                final String _tmpSingerName;
                if (_cursor.isNull(_cursorIndexOfSingerName)) {
                    _tmpSingerName = null;
                } else {
                    _tmpSingerName = _cursor.getString(_cursorIndexOfSingerName);
                }
                final String _tmpSongCover;
                if (_cursor.isNull(_cursorIndexOfSongCover)) {
                    _tmpSongCover = null;
                } else {
                    _tmpSongCover = _cursor.getString(_cursorIndexOfSongCover);
                }
                // duration, score and match_type go into boxed Long, Float and Integer so that a
                // NULL stays distinct from 0.
                final Long _tmpDuration;
                if (_cursor.isNull(_cursorIndexOfDuration)) {
                    _tmpDuration = null;
                } else {
                    _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                }
                final String _tmpTag;
                if (_cursor.isNull(_cursorIndexOfTag)) {
                    _tmpTag = null;
                } else {
                    _tmpTag = _cursor.getString(_cursorIndexOfTag);
                }
                final String _tmpAlbumName;
                if (_cursor.isNull(_cursorIndexOfAlbumName)) {
                    _tmpAlbumName = null;
                } else {
                    _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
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
                final String _tmpLyrics;
                if (_cursor.isNull(_cursorIndexOfLyrics)) {
                    _tmpLyrics = null;
                } else {
                    _tmpLyrics = _cursor.getString(_cursorIndexOfLyrics);
                }
                final Float _tmpScore;
                if (_cursor.isNull(_cursorIndexOfScore)) {
                    _tmpScore = null;
                } else {
                    // getFloat narrows the stored real to float precision before it reaches
                    // FixAudioInfo.
                    _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                }
                final Integer _tmpMatchType;
                if (_cursor.isNull(_cursorIndexOfMatchType)) {
                    _tmpMatchType = null;
                } else {
                    _tmpMatchType = _cursor.getInt(_cursorIndexOfMatchType);
                }
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _tmpMd5 = null;
                } else {
                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                final String _tmpFilename;
                if (_cursor.isNull(_cursorIndexOfFilename)) {
                    _tmpFilename = null;
                } else {
                    _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
                }
                // Arguments follow the column order resolved above, from audio_id to filename.
                // Many neighbouring parameters are Strings, so a reordering would compile and
                // silently swap fields.
                _result.add(new FixAudioInfo(_tmpAudioId,_tmpFixId,_tmpSongName,_tmpSingerName,_tmpSongCover,_tmpDuration,_tmpTag,_tmpAlbumName,_tmpAlbumCover,_tmpLanguage,_tmpIssuedTime,_tmpLyrics,_tmpScore,_tmpMatchType,_tmpMd5,_tmpFilename));
            }
            return _result;
        } finally {
            // The cursor is closed before the query returns to the pool, both on success and when
            // mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertFixedAudios(final List<FixAudioInfo> fixAudioInfos) {
        // The whole list goes through insert() inside one beginTransaction()/endTransaction() bracket, so setTransactionSuccessful() is reached only if no
        // item threw.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // An empty list inserts nothing and leaves the table unchanged.
            this.insertAdapter.insert(fixAudioInfos);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Each call builds its SQL from the id count, so the id array decides both the placeholder
     * text and the binds that follow.
     */
    @Override
    public int deleteByIds(final String... audioIds) {
        final androidx.room.RoomDatabase _db = this.database;
        // Deletes the rows whose audio_id matches any of the given ids and returns the int from
        // executeUpdateDelete().
        final StringBuilder _stringBuilder = DbSqlBuilder.a(_db,
                "DELETE FROM fix_audio_info where audio_id in (");
        final int _inputSize = audioIds.length;
        PlaceholderUtil.c(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The SQL text depends on the id count, so it is compiled on every call instead of being
        // kept as a shared statement.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = _db.compileStatement(_sql);
        int _argIndex = 1;
        // Ids bind in array order from index 1. For {"a", "b"}, "a" goes to 1 and "b" to 2. A null
        // id binds NULL, and audio_id IN (NULL) is never true, so it matches no row. A repeated id
        // only repeats a value in the list and deletes nothing extra.
        for (String _item : audioIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // No shared statement was acquired here, so only the transaction needs closing in the
        // finally.
        _db.beginTransaction();
        try {
            final int result = _stmt.executeUpdateDelete();
            _db.setTransactionSuccessful();
            return result;
        } finally {
            _db.endTransaction();
        }
    }

    /**
     * Runs updateStatement in its own transaction and discards the count from
     * executeUpdateDelete(), so the caller cannot tell whether any row changed.
     */
    @Override
    public void updateFixMatch(final String id, final String match) {
        this.database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement stmt = this.updateStatement.acquire();
        int _argIndex = 1;
        // Both arguments have a null branch and bind SQL NULL instead of a string.
        if (match == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, match);
        }
        _argIndex = 2;
        if (id == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, id);
        }
        try {
            this.database.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            // release() comes after endTransaction(), so the statement returns for reuse only once
            // the transaction has closed.
            this.updateStatement.release(stmt);
        }
    }

    /**
     * Returns the fix_audio_info rows whose audio_id equals audioId as a list, which is empty when
     * nothing matches.
     */
    @Override
    public List<FixAudioInfo> findFixByAudioId(final String audioId) {
        // SQLite treats == the same as =, so this is a plain equality test with one argument.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM fix_audio_info where audio_id ==?", 1);
        int _argIndex = 1;
        // Unlike updateFixMatch, audioId is bound with bindString and has no null branch.
        _statement.bindString(_argIndex, audioId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAudioId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
            final int _cursorIndexOfFixId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_id");
            final int _cursorIndexOfSongName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_name");
            final int _cursorIndexOfSingerName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "singer_name");
            final int _cursorIndexOfSongCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_cover");
            final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfTag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfAlbumName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album_name");
            final int _cursorIndexOfAlbumCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album_cover");
            final int _cursorIndexOfLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfIssuedTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "issued_time");
            final int _cursorIndexOfLyrics = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lyrics");
            final int _cursorIndexOfScore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfMatchType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "match_type");
            final int _cursorIndexOfMd5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfFilename = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
            final List<FixAudioInfo> _result = new ArrayList<FixAudioInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpAudioId;
                if (_cursor.isNull(_cursorIndexOfAudioId)) {
                    _tmpAudioId = null;
                } else {
                    _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
                }
                final int _tmpFixId;
                // Rows map exactly as in getFixedAudioInfos. fix_id is again read into a primitive
                // int with no isNull check, and the other columns keep NULL as null.
                _tmpFixId = _cursor.getInt(_cursorIndexOfFixId);
                final String _tmpSongName;
                if (_cursor.isNull(_cursorIndexOfSongName)) {
                    _tmpSongName = null;
                } else {
                    _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
                }
                final String _tmpSingerName;
                if (_cursor.isNull(_cursorIndexOfSingerName)) {
                    _tmpSingerName = null;
                } else {
                    _tmpSingerName = _cursor.getString(_cursorIndexOfSingerName);
                }
                final String _tmpSongCover;
                if (_cursor.isNull(_cursorIndexOfSongCover)) {
                    _tmpSongCover = null;
                } else {
                    _tmpSongCover = _cursor.getString(_cursorIndexOfSongCover);
                }
                final Long _tmpDuration;
                if (_cursor.isNull(_cursorIndexOfDuration)) {
                    _tmpDuration = null;
                } else {
                    _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                }
                final String _tmpTag;
                if (_cursor.isNull(_cursorIndexOfTag)) {
                    _tmpTag = null;
                } else {
                    _tmpTag = _cursor.getString(_cursorIndexOfTag);
                }
                final String _tmpAlbumName;
                if (_cursor.isNull(_cursorIndexOfAlbumName)) {
                    _tmpAlbumName = null;
                } else {
                    _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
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
                final String _tmpLyrics;
                if (_cursor.isNull(_cursorIndexOfLyrics)) {
                    _tmpLyrics = null;
                } else {
                    _tmpLyrics = _cursor.getString(_cursorIndexOfLyrics);
                }
                final Float _tmpScore;
                if (_cursor.isNull(_cursorIndexOfScore)) {
                    _tmpScore = null;
                } else {
                    _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                }
                final Integer _tmpMatchType;
                if (_cursor.isNull(_cursorIndexOfMatchType)) {
                    _tmpMatchType = null;
                } else {
                    _tmpMatchType = _cursor.getInt(_cursorIndexOfMatchType);
                }
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _tmpMd5 = null;
                } else {
                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                final String _tmpFilename;
                if (_cursor.isNull(_cursorIndexOfFilename)) {
                    _tmpFilename = null;
                } else {
                    _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
                }
                _result.add(new FixAudioInfo(_tmpAudioId,_tmpFixId,_tmpSongName,_tmpSingerName,_tmpSongCover,_tmpDuration,_tmpTag,_tmpAlbumName,_tmpAlbumCover,_tmpLanguage,_tmpIssuedTime,_tmpLyrics,_tmpScore,_tmpMatchType,_tmpMd5,_tmpFilename));
            }
            // An empty cursor skips the loop, so the list comes back empty, never null.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
