package app.audio.dao;

import androidx.annotation.NonNull;

import app.audio.model.SyncAudioInfo;

import com.raldanor.ta.database.MediaDatabase;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class SyncAudioInsertAdapter extends androidx.room.EntityInsertionAdapter {
  public SyncAudioInsertAdapter(@NonNull MediaDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public final String b() {
    // INSERT OR REPLACE means a repeated key overwrites name, singer and md5 with the new values.
    // Each column has its own null branch in d.
    return "INSERT OR REPLACE INTO `sync_audio_info` (`id`,`name`,`singer`,`md5`) VALUES (?,?,?,?)";
  }

  @Override
  public final void d(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object item) {
    final SyncAudioInfo entity = (SyncAudioInfo) item;
    if (entity.id == null) {
      statement.x0(1);
    } else {
      statement.b0(1, entity.id);
    }
    if (entity.name == null) {
      statement.x0(2);
    } else {
      statement.b0(2, entity.name);
    }
    if (entity.singer == null) {
      statement.x0(3);
    } else {
      statement.b0(3, entity.singer);
    }
    if (entity.md5 == null) {
      statement.x0(4);
    } else {
      statement.b0(4, entity.md5);
    }
  }
}
