/*
 * Writes Playlist entities into video_play_list with INSERT OR REPLACE, binding all eleven columns
 * from the entity's getters in the order of the column list. A Playlist that collides with an
 * existing row on a unique key replaces it in full, so fields left null overwrite stored values
 * with NULL.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import com.raldanor.ta.database.entity.Playlist;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class VideoPlaylistInsertAdapter extends androidx.room.EntityInsertionAdapter {
  public VideoPlaylistInsertAdapter(@NonNull MediaDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `video_play_list` (`id`,`name`,`cover`,`dateAdd`,`sortType`,`is_desc`,`last_play_video_id`,`file_type`,`description`,`sync_status`,`server_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object item) {
    final Playlist entity = (Playlist) item;
    if (entity.getId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getId());
    }
    if (entity.getName() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getName());
    }
    if (entity.getCover() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getCover());
    }
    // dateAdd and sortType bind as longs without a null check.
    statement.bindLong(4, entity.getDateAdd());
    statement.bindLong(5, entity.getSortType());
    // When isDesc() is true, 1 is stored in is_desc; otherwise 0.
    final int _tmp;
    _tmp = entity.isDesc() ? 1 : 0;
    statement.bindLong(6, _tmp);
    if (entity.getLastPlayVideoId() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getLastPlayVideoId());
    }
    // fileType is nullable yet numeric, so it binds either NULL or a long rather than a string.
    if (entity.getFileType() == null) {
      statement.bindNull(8);
    } else {
      statement.bindLong(8, entity.getFileType());
    }
    if (entity.getDescription() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getDescription());
    }
    // sync_status binds with no null case, unlike server_id after it.
    statement.bindLong(10, entity.getSyncStatus());
    if (entity.getServerId() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.getServerId());
    }
  }
}
