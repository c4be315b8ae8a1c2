/*
 * Turns a CacheUrl entity into one cache_url row: createQuery supplies the insert SQL and bind
 * fills its four placeholders from the entity, for the inherited insert methods to run.
 */
package app.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.raldanor.musicplayer.db.BaseDatabase;

import app.database.entity.CacheUrl;

public final class CacheUrlInsertAdapter extends EntityInsertionAdapter<CacheUrl> {
  public CacheUrlInsertAdapter(final BaseDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public String createQuery() {
    // OR REPLACE makes an insert whose id matches an existing row overwrite that row instead of
    // failing.
    return "INSERT OR REPLACE INTO `cache_url` (`id`,`invalid_time`,`cover`,`url`) VALUES (?,?,?,?)";
  }

  @Override
  public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final CacheUrl entity) {
    // Indexes are 1-based and follow the column list; null strings become SQL NULL.
    if (entity.id == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.id);
    }
    statement.bindLong(2, entity.invalidTime);
    if (entity.cover == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.cover);
    }
    if (entity.url == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.url);
    }
  }
}
