/*
 * Binds a PlaylistHistoryInfo's id, play time and play count, in that order, into an
 * insert-or-replace on play_list_history_info. PlaylistHistoryDaoImpl.insert runs it inside a
 * transaction.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import com.raldanor.ta.database.entity.PlaylistHistoryInfo;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class PlaylistHistoryInsertAdapter extends androidx.room.EntityInsertionAdapter {
  public PlaylistHistoryInsertAdapter(@NonNull MediaDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `play_list_history_info` (`id`,`play_time`,`play_count`) VALUES (?,?,?)";
  }

  @Override
  public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object item) {
    final PlaylistHistoryInfo entity = (PlaylistHistoryInfo) item;
    // A null id becomes SQL NULL; the play time and play count bind as longs without a null check.
    if (entity.getId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getId());
    }
    statement.bindLong(2, entity.getPlayTime());
    statement.bindLong(3, entity.getPlayCount());
  }
}
