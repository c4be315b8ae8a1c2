package app.dao;

import androidx.annotation.NonNull;

import app.database.entity.TextContent;

import com.raldanor.musicplayer.db.BaseDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchHistoryDeleteAdapter extends m5.d_2 {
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
    public final void d(@NonNull q5.f_2 statement, @NonNull Object obj) {
        TextContent entity = (TextContent) obj;
        if (entity.content == null) {
            statement.x0(1);
        } else {
            statement.b0(1, entity.content);
        }
    }
}
