/*
 * Pooled delete of the play_list_history_info row with the bound id;
 * PlaylistHistoryDaoImpl.deleteById acquires, binds, runs and releases it.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class PlaylistHistoryDeleteByIdQuery extends androidx.room.SharedSQLiteStatement {
  public PlaylistHistoryDeleteByIdQuery(@NonNull MediaDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "DELETE FROM play_list_history_info where id =?";
  }
}
