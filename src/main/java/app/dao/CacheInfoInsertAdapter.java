/*
 * Room insertion adapter for CacheInfo. Its statement is INSERT OR REPLACE, so a row that
 * conflicts with an existing one replaces it. bind fills the three placeholders from one entity in
 * column order.
 */
package app.dao;

import androidx.annotation.NonNull;

import app.database.entity.CacheInfo;

import com.raldanor.musicplayer.db.BaseDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheInfoInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public CacheInfoInsertAdapter(BaseDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `cache_info` (`id`,`data`,`update_time`) VALUES (?,?,?)";
    }

    @Override
    public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object obj) {
        CacheInfo value = (CacheInfo) obj;
        // Null strings are bound as SQL NULL explicitly; updateTime goes straight through bindLong
        // with no null check.
        if (value.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.id);
        }
        if (value.data == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.data);
        }
        statement.bindLong(3, value.updateTime);
    }
}
