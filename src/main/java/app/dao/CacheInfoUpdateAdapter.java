/*
 * Room update adapter for CacheInfo. bind writes id, data and update time into the SET
 * placeholders, then the entity's id again as the WHERE key. The row whose id matches is rewritten
 * with the entity's values.
 */
package app.dao;

import androidx.annotation.NonNull;

import app.database.entity.CacheInfo;

import com.raldanor.musicplayer.db.BaseDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheInfoUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public CacheInfoUpdateAdapter(BaseDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "UPDATE OR REPLACE `cache_info` SET `id` = ?,`data` = ?,`update_time` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object obj) {
        CacheInfo value = (CacheInfo) obj;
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
        // Parameter 4 repeats the id; a null id binds NULL here, which matches no row, so nothing
        // is updated.
        if (value.id == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.id);
        }
    }
}
