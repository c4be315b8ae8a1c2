/*
 * Supplies one reusable statement that deletes the cache_url row whose id is bound to its single
 * placeholder; callers acquire, bind, execute and release it.
 */
package app.dao;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

import com.raldanor.musicplayer.db.BaseDatabase;

public final class DeleteCacheUrlQuery extends SharedSQLiteStatement {
  public DeleteCacheUrlQuery(final BaseDatabase __db) {
    super(__db);
  }

  @NonNull
  @Override
  public String createQuery() {
    final String _query = "DELETE FROM cache_url WHERE id = ?";
    return _query;
  }
}
