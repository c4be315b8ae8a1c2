/*
 * Stores and reads video_convert_history rows as AudioFileInfo through Room. Inserts and updates
 * go through adapter objects inside a transaction. Deletion uses one shared compiled statement
 * that is acquired, bound, run in a transaction and released. Reads acquire a pooled query, map
 * each row by column name, and release the query in a finally block. Lookups by id or by path
 * return the first matching row or null, and getAll returns every row with the newest ad_time
 * first.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.raldanor.musicplayer.db.BaseDatabase;

import app.database.entity.AudioFileInfo;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class VideoConvertHistoryDaoImpl implements VideoConvertDao {
    public final RoomDatabase database;

    /**
     * Writes the entities passed to insert().
     */
    public final VideoConvertInsertionAdapter videoConvertHistoryInserter;
    /**
     * Backs update(); handle() gives the count that update() returns.
     */
    public final VideoConvertUpdateAdapter videoConvertHistoryRemover;

    /**
     * Holds the single reusable DELETE statement that deleteById acquires and releases.
     */
    public final VideoConvertHistoryDeleter videoConvertHistoryDeleter;

    public VideoConvertHistoryDaoImpl(@NonNull BaseDatabase db) {
        this.database = db;
        this.videoConvertHistoryInserter = new VideoConvertInsertionAdapter(db);
        this.videoConvertHistoryRemover = new VideoConvertUpdateAdapter(db);
        this.videoConvertHistoryDeleter = new VideoConvertHistoryDeleter(db);
    }

    @Override
    public void insert(AudioFileInfo... histories) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.videoConvertHistoryInserter.insert(histories);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int update(AudioFileInfo history) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        int result;
        try {
            result = this.videoConvertHistoryRemover.handle(history);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return result;
    }

    @Override
    public int deleteById(String id) {
        // The statement comes from deleter.acquire(). It is always handed back through deleter.release() in
        // the outer finally, even when executeUpdateDelete() throws.
        this.database.assertNotSuspendingTransaction();
        VideoConvertHistoryDeleter deleter = this.videoConvertHistoryDeleter;
        SupportSQLiteStatement _stmt = deleter.acquire();
        int _argIndex = 1;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }

        int _result;
        try {
            // Binding happens before beginTransaction(). Only executeUpdateDelete() runs inside the beginTransaction()/setTransactionSuccessful()/endTransaction() span.
            this.database.beginTransaction();
            try {
                _result = _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            deleter.release(_stmt);
        }

        return _result;
    }

    @Override
    public List<AudioFileInfo> getAll() {
        // No WHERE clause, so every row is returned with the most recent ad_time first. Rows with
        // equal ad_time come out in no defined order.
        String _sql = "SELECT * FROM video_convert_history order by ad_time desc";
        int _argIndex = 0;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argIndex);
        this.database.assertNotSuspendingTransaction();

        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        List<AudioFileInfo> _result;
        try {
            // Indexes are resolved by column name once, before the loop, and reused for every row.
            // A missing column throws before any row is read.
            int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _columnIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            int _columnIndexOfAudioPath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_path");
            int _columnIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            int _columnIndexOfAdTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_time");
            int _columnIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            // Presized to the cursor's row count.
            _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _tmpId;
                if (_cursor.isNull(_columnIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_columnIndexOfId);
                }

                String _tmpPath;
                if (_cursor.isNull(_columnIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_columnIndexOfPath);
                }

                String _tmpAudioPath;
                if (_cursor.isNull(_columnIndexOfAudioPath)) {
                    _tmpAudioPath = null;
                } else {
                    _tmpAudioPath = _cursor.getString(_columnIndexOfAudioPath);
                }

                // status and ad_time are read without null checks, while the four text columns
                // turn SQL NULL into Java null.
                int _tmpStatus = _cursor.getInt(_columnIndexOfStatus);
                long _tmpAdTime = _cursor.getLong(_columnIndexOfAdTime);
                String _tmpTitle;
                if (_cursor.isNull(_columnIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_columnIndexOfTitle);
                }

                // Arguments go in the order id, path, audio_path, status, ad_time, title, which
                // has to stay in step with AudioFileInfo's constructor.
                AudioFileInfo _item = new AudioFileInfo(_tmpId, _tmpPath, _tmpAudioPath, _tmpStatus, _tmpAdTime, _tmpTitle);
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    @Override
    public AudioFileInfo getById3(String id) {
        // Returns the first row with this id, or null if none. A null id binds NULL and so never
        // matches.
        String _sql = "SELECT * FROM video_convert_history WHERE id=?";
        int _argIndex = 1;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argIndex);
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }

        this.database.assertNotSuspendingTransaction();

        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        AudioFileInfo _result;
        try {
            int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _columnIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            int _columnIndexOfAudioPath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_path");
            int _columnIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            int _columnIndexOfAdTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_time");
            int _columnIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            // Stays null unless moveToFirst() finds a row, and only that first row is mapped.
            _result = null;
            if (_cursor.moveToFirst()) {
                String _tmpId;
                if (_cursor.isNull(_columnIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_columnIndexOfId);
                }

                String _tmpPath;
                if (_cursor.isNull(_columnIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_columnIndexOfPath);
                }

                String _tmpAudioPath;
                if (_cursor.isNull(_columnIndexOfAudioPath)) {
                    _tmpAudioPath = null;
                } else {
                    _tmpAudioPath = _cursor.getString(_columnIndexOfAudioPath);
                }

                int _tmpStatus = _cursor.getInt(_columnIndexOfStatus);
                long _tmpAdTime = _cursor.getLong(_columnIndexOfAdTime);
                String _tmpTitle;
                if (_cursor.isNull(_columnIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_columnIndexOfTitle);
                }

                _result = new AudioFileInfo(_tmpId, _tmpPath, _tmpAudioPath, _tmpStatus, _tmpAdTime, _tmpTitle);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    @Override
    public AudioFileInfo getByPath(String path) {
        // Same mapping as getById3 but filtered on path. If several rows share a path, only the
        // first the cursor yields is returned, and no ORDER BY fixes which one that is.
        String _sql = "SELECT * FROM video_convert_history WHERE path=?";
        int _argIndex = 1;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argIndex);
        if (path == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, path);
        }

        this.database.assertNotSuspendingTransaction();

        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        AudioFileInfo _result;
        try {
            int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _columnIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            int _columnIndexOfAudioPath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_path");
            int _columnIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            int _columnIndexOfAdTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_time");
            int _columnIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            _result = null;
            if (_cursor.moveToFirst()) {
                String _tmpId;
                if (_cursor.isNull(_columnIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_columnIndexOfId);
                }

                String _tmpPath;
                if (_cursor.isNull(_columnIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_columnIndexOfPath);
                }

                String _tmpAudioPath;
                if (_cursor.isNull(_columnIndexOfAudioPath)) {
                    _tmpAudioPath = null;
                } else {
                    _tmpAudioPath = _cursor.getString(_columnIndexOfAudioPath);
                }

                int _tmpStatus = _cursor.getInt(_columnIndexOfStatus);
                long _tmpAdTime = _cursor.getLong(_columnIndexOfAdTime);
                String _tmpTitle;
                if (_cursor.isNull(_columnIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_columnIndexOfTitle);
                }

                _result = new AudioFileInfo(_tmpId, _tmpPath, _tmpAudioPath, _tmpStatus, _tmpAdTime, _tmpTitle);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }
}
