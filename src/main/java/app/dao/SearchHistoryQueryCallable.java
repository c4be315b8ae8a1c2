/*
 * Runs the search history query prepared by SearchHistoryDaoImpl.getByType against that DAO's
 * database. It maps every result row into a TextContent list for the Flow Room builds around it.
 * Each call opens a new cursor on the same held statement. The statement therefore stays valid for
 * this object's lifetime and is released only in finalize.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.database.entity.TextContent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchHistoryQueryCallable implements Callable<List<TextContent>> {
    public final SearchHistoryDaoImpl this$0;
    public final androidx.room.RoomSQLiteQuery val$_statement;

    public SearchHistoryQueryCallable(SearchHistoryDaoImpl searchHistoryDaoImpl, androidx.room.RoomSQLiteQuery sqlQuery) {
        this.this$0 = searchHistoryDaoImpl;
        this.val$_statement = sqlQuery;
    }

    @Override
    public final void finalize() {
        this.val$_statement.release();
    }

    @Override
    @NonNull
    public final List<TextContent> call() throws Exception {
        List<TextContent> _result;
        int _item;
        Cursor _cursor = androidx.room.util.DBUtil.query(this.this$0.database, this.val$_statement, false, null);
        try {
            int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            int _cursorIndexOfActionType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfActionTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "add_time");
            // The list is sized to the row count; no rows give an empty list, never null.
            _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                // The type column is read as an int and becomes the TextContent's second
                // constructor argument, with add_time as its third.
                _item = _cursor.getInt(_cursorIndexOfActionType);
                _result.add(new TextContent(_tmpContent, _item, _cursor.getLong(_cursorIndexOfActionTime)));
            }
            return _result;
        } finally {
            // The cursor is closed even when mapping a row throws.
            _cursor.close();
        }
    }
}
