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

/**
 * Reads and writes video_convert_history. All three helper objects are built on the same db passed
 * to the constructor.
 */
public final class VideoConvertHistoryDaoImpl implements VideoConvertDao {
    public final RoomDatabase database;

    public final VideoConvertInsertionAdapter videoConvertHistoryInserter;
    /**
     * Used only by update(), despite the field name.
     */
    public final VideoConvertUpdateAdapter videoConvertHistoryRemover;

    public final VideoConvertHistoryDeleter videoConvertHistoryDeleter;

    public VideoConvertHistoryDaoImpl(@NonNull BaseDatabase db) {
        this.database = db;
        this.videoConvertHistoryInserter = new VideoConvertInsertionAdapter(db);
        this.videoConvertHistoryRemover = new VideoConvertUpdateAdapter(db);
        this.videoConvertHistoryDeleter = new VideoConvertHistoryDeleter(db);
    }

    @Override
    public void insert(AudioFileInfo... histories) {
        this.database.b();
        this.database.c();
        try {
            this.videoConvertHistoryInserter.g(histories);
            this.database.o();
        } finally {
            this.database.k();
        }
    }

    @Override
    public int update(AudioFileInfo history) {
        this.database.b();
        this.database.c();
        int result;
        try {
            result = this.videoConvertHistoryRemover.e(history) + 0;
            this.database.o();
        } finally {
            this.database.k();
        }

        return result;
    }

    @Override
    public int deleteById(String id) {
        // The statement comes from deleter.a(). It is always handed back through deleter.c() in
        // the outer finally, even when E() throws.
        this.database.b();
        VideoConvertHistoryDeleter deleter = this.videoConvertHistoryDeleter;
        SupportSQLiteStatement _stmt = deleter.a();
        int _argIndex = 1;
        // A null id binds NULL, and id=? never matches NULL, so nothing is deleted.
        if (id == null) {
            _stmt.x0(_argIndex);
        } else {
            _stmt.b0(_argIndex, id);
        }

        int _result;
        try {
            // Binding happens before c(). Only E() runs inside the c()/o()/k() span.
            this.database.c();
            try {
                _result = _stmt.E();
                this.database.o();
            } finally {
                this.database.k();
            }
        } finally {
            deleter.c(_stmt);
        }

        return _result;
    }

    @Override
    public List<AudioFileInfo> getAll() {
        // Newest ad_time first.
        String _sql = "SELECT * FROM video_convert_history order by ad_time desc";
        int _argIndex = 0;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.b(_argIndex, _sql);
        this.database.b();

        Cursor _cursor = DBUtil.b(this.database, _statement, false);
        List<AudioFileInfo> _result;
        try {
            int _columnIndexOfId = CursorUtil.b(_cursor, "id");
            int _columnIndexOfPath = CursorUtil.b(_cursor, "path");
            int _columnIndexOfAudioPath = CursorUtil.b(_cursor, "audio_path");
            int _columnIndexOfStatus = CursorUtil.b(_cursor, "status");
            int _columnIndexOfAdTime = CursorUtil.b(_cursor, "ad_time");
            int _columnIndexOfTitle = CursorUtil.b(_cursor, "title");
            // The list is pre-sized to the row count. Text columns may come back null.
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

                // status and ad_time are read as primitives with no null check, unlike the text
                // columns.
                int _tmpStatus = _cursor.getInt(_columnIndexOfStatus);
                long _tmpAdTime = _cursor.getLong(_columnIndexOfAdTime);
                String _tmpTitle;
                if (_cursor.isNull(_columnIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_columnIndexOfTitle);
                }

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
        String _sql = "SELECT * FROM video_convert_history WHERE id=?";
        int _argIndex = 1;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.b(_argIndex, _sql);
        if (id == null) {
            _statement.x0(_argIndex);
        } else {
            _statement.b0(_argIndex, id);
        }

        this.database.b();

        Cursor _cursor = DBUtil.b(this.database, _statement, false);
        AudioFileInfo _result;
        try {
            int _columnIndexOfId = CursorUtil.b(_cursor, "id");
            int _columnIndexOfPath = CursorUtil.b(_cursor, "path");
            int _columnIndexOfAudioPath = CursorUtil.b(_cursor, "audio_path");
            int _columnIndexOfStatus = CursorUtil.b(_cursor, "status");
            int _columnIndexOfAdTime = CursorUtil.b(_cursor, "ad_time");
            int _columnIndexOfTitle = CursorUtil.b(_cursor, "title");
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
        String _sql = "SELECT * FROM video_convert_history WHERE path=?";
        int _argIndex = 1;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.b(_argIndex, _sql);
        if (path == null) {
            _statement.x0(_argIndex);
        } else {
            _statement.b0(_argIndex, path);
        }

        this.database.b();

        Cursor _cursor = DBUtil.b(this.database, _statement, false);
        AudioFileInfo _result;
        try {
            int _columnIndexOfId = CursorUtil.b(_cursor, "id");
            int _columnIndexOfPath = CursorUtil.b(_cursor, "path");
            int _columnIndexOfAudioPath = CursorUtil.b(_cursor, "audio_path");
            int _columnIndexOfStatus = CursorUtil.b(_cursor, "status");
            int _columnIndexOfAdTime = CursorUtil.b(_cursor, "ad_time");
            int _columnIndexOfTitle = CursorUtil.b(_cursor, "title");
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
