/*
 * Writes SyncAudioInfo entities into sync_audio_info with INSERT OR REPLACE;
 * SyncAudioDeleteAdapter removes rows by the same id column. Each of the four bound values is a
 * string.
 */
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
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `sync_audio_info` (`id`,`name`,`singer`,`md5`) VALUES (?,?,?,?)";
  }

  @Override
  public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object item) {
    final SyncAudioInfo entity = (SyncAudioInfo) item;
    // Every field may be null and is then bound as SQL NULL, so a record can be stored with any of
    // id, name, singer or md5 missing unless the table's constraints refuse it.
    if (entity.id == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.id);
    }
    if (entity.name == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.name);
    }
    if (entity.singer == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.singer);
    }
    if (entity.md5 == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.md5);
    }
  }
}
