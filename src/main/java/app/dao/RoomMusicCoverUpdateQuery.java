/*
 * Supplies one reusable statement that sets the cover of the room_music_info row with a given id;
 * placeholder 1 takes the cover, placeholder 2 the id.
 */
package app.dao;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

import com.raldanor.musicplayer.db.BaseDatabase;

public final class RoomMusicCoverUpdateQuery extends SharedSQLiteStatement {
  public RoomMusicCoverUpdateQuery(final BaseDatabase __db) {
    super(__db);
  }

  @NonNull
  @Override
  public String createQuery() {
    final String _query = "UPDATE room_music_info SET cover = ? WHERE id = ?";
    return _query;
  }
}
