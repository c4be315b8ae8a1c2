/*
 * Writes PlaylistCrossRef entities into playlist_video_cross_ref using INSERT OR REPLACE. A row
 * that collides on a unique key is replaced in full, including its addDate, playOrder, playCount
 * and sync_status.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import com.raldanor.ta.database.entity.PlaylistCrossRef;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class PlaylistVideoCrossRefInsertAdapter extends androidx.room.EntityInsertionAdapter {
  public PlaylistVideoCrossRefInsertAdapter(@NonNull MediaDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `playlist_video_cross_ref` (`playlistId`,`videoId`,`addDate`,`playOrder`,`playCount`,`sync_status`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object item) {
    final PlaylistCrossRef entity = (PlaylistCrossRef) item;
    // Either id may be null and then binds NULL; the four numeric values bind as longs with no
    // null check, in the column order addDate, playOrder, playCount, sync_status.
    if (entity.getPlaylistId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getPlaylistId());
    }
    if (entity.getVideoId() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getVideoId());
    }
    statement.bindLong(3, entity.getAddDate());
    statement.bindLong(4, entity.getPlayOrder());
    statement.bindLong(5, entity.getPlayCount());
    statement.bindLong(6, entity.getSyncStatus());
  }
}
