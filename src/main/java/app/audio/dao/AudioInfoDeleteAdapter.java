/*
 * Deletes audio_info rows for AudioInfo entities passed to Room's deletion adapter, matching the
 * table's `id` column against each entity's getAudioId() value.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import com.raldanor.ta.database.entity.audio.AudioInfo;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class AudioInfoDeleteAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
  public AudioInfoDeleteAdapter(@NonNull MediaDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "DELETE FROM `audio_info` WHERE `id` = ?";
  }

  @Override
  public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object item) {
    final AudioInfo entity = (AudioInfo) item;
    // With no audio id, NULL is bound; since `id` = NULL is never true in SQL, that entity deletes
    // nothing.
    if (entity.getAudioId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getAudioId());
    }
  }
}
