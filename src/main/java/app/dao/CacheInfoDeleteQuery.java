/*
 * Supplies the reusable Room statement that deletes the cache_info row whose id equals the single
 * bound parameter.
 */
package app.dao;

import androidx.annotation.NonNull;

import com.raldanor.musicplayer.db.BaseDatabase;

public final class CacheInfoDeleteQuery extends androidx.room.SharedSQLiteStatement {
    public CacheInfoDeleteQuery(BaseDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM cache_info WHERE id = ?";
    }
}
