/*
 * Supplies one reusable statement that removes every room_music_play_history row for the room id
 * bound to its placeholder, whatever its music id.
 */
package app.dao;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

import com.raldanor.musicplayer.db.BaseDatabase;

public final class DeleteRoomHistoryQuery extends SharedSQLiteStatement {
  public DeleteRoomHistoryQuery(final BaseDatabase __db) {
    super(__db);
  }

  @NonNull
  @Override
  public String createQuery() {
    final String _query = "DELETE FROM room_music_play_history WHERE room_id = ?";
    return _query;
  }
}
