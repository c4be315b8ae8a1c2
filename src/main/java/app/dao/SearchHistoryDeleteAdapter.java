/*
 * Room adapter whose statement deletes search_history rows by content text. bind puts the entity's
 * content in the only placeholder. A null content binds NULL, which matches no row because SQL
 * equality with NULL is never true.
 */
package app.dao;

import androidx.annotation.NonNull;

import app.database.entity.TextContent;

import com.raldanor.musicplayer.db.BaseDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchHistoryDeleteAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public SearchHistoryDeleteAdapter(BaseDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM `search_history` WHERE `content` = ?";
    }

    @Override
    public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object obj) {
        TextContent entity = (TextContent) obj;
        if (entity.content == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.content);
        }
    }
}
