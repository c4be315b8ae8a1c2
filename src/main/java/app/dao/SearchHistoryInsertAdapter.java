/*
 * Room insertion adapter for TextContent. Each entity becomes one INSERT OR REPLACE row of
 * content, type and add time, so a row conflicting with a stored one replaces it.
 */
package app.dao;

import androidx.annotation.NonNull;

import app.database.entity.TextContent;

import com.raldanor.musicplayer.db.BaseDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchHistoryInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public SearchHistoryInsertAdapter(BaseDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `search_history` (`content`,`type`,`add_time`) VALUES (?,?,?)";
    }

    @Override
    public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object obj) {
        TextContent value = (TextContent) obj;
        if (value.content == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.content);
        }
        // flags fills the type column and createTime fills add_time, the two columns getByType
        // filters and sorts on.
        statement.bindLong(2, value.flags);
        statement.bindLong(3, value.createTime);
    }
}
