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
    public final String b() {
        // A null content binds NULL, and "= NULL" matches no row in SQL, so nothing is deleted.
        return "DELETE FROM `search_history` WHERE `content` = ?";
    }

    @Override
    public final void d(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object obj) {
        TextContent entity = (TextContent) obj;
        if (entity.content == null) {
            statement.x0(1);
        } else {
            statement.b0(1, entity.content);
        }
    }
}
