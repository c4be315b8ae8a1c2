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
  public final String b() {
    // INSERT OR REPLACE rewrites all eleven columns from the entity. A field left unset on the
    // passed Playlist therefore overwrites the stored value.
    return "INSERT OR REPLACE INTO `video_play_list` (`id`,`name`,`cover`,`dateAdd`,`sortType`,`is_desc`,`last_play_video_id`,`file_type`,`description`,`sync_status`,`server_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void d(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object item) {
    final Playlist entity = (Playlist) item;
    if (entity.getId() == null) {
      statement.x0(1);
    } else {
      statement.b0(1, entity.getId());
    }
    if (entity.getName() == null) {
      statement.x0(2);
    } else {
      statement.b0(2, entity.getName());
    }
    if (entity.getCover() == null) {
      statement.x0(3);
    } else {
      statement.b0(3, entity.getCover());
    }
    statement.j0(4, entity.getDateAdd());
    statement.j0(5, entity.getSortType());
    // isDesc is stored as 1 or 0.
    final int _tmp;
    _tmp = entity.isDesc() ? 1 : 0;
    statement.j0(6, _tmp);
    if (entity.getLastPlayVideoId() == null) {
      statement.x0(7);
    } else {
      statement.b0(7, entity.getLastPlayVideoId());
    }
    // fileType is a nullable number. Null takes its own branch, so it stays distinct from 0.
    if (entity.getFileType() == null) {
      statement.x0(8);
    } else {
      statement.j0(8, entity.getFileType());
    }
    if (entity.getDescription() == null) {
      statement.x0(9);
    } else {
      statement.b0(9, entity.getDescription());
    }
    statement.j0(10, entity.getSyncStatus());
    if (entity.getServerId() == null) {
      statement.x0(11);
    } else {
      statement.b0(11, entity.getServerId());
    }
  }
}
