/*
 * Deletes sync_audio_info rows for SyncAudioInfo entities given to Room's deletion adapter, keyed
 * by the entity's id field; name, singer and md5 play no part.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import app.audio.model.SyncAudioInfo;

import com.raldanor.ta.database.MediaDatabase;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class SyncAudioDeleteAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
  public SyncAudioDeleteAdapter(@NonNull MediaDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "DELETE FROM `sync_audio_info` WHERE `id` = ?";
  }

  @Override
  public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object item) {
    final SyncAudioInfo entity = (SyncAudioInfo) item;
    // A null id binds NULL, which `id` = ? never matches, so such an entity deletes nothing.
    if (entity.id == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.id);
    }
  }
}
