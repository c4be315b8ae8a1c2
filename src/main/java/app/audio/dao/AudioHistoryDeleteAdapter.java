/*
 * Deletes one audio_history_info row for each AudioHistoryInfo passed to Room's deletion adapter,
 * matching the row by its audioId column. Only that key is bound; the other fields are ignored.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import app.audio.model.AudioHistoryInfo;

import com.raldanor.ta.database.MediaDatabase;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class AudioHistoryDeleteAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
  public AudioHistoryDeleteAdapter(@NonNull MediaDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "DELETE FROM `audio_history_info` WHERE `audioId` = ?";
  }

  @Override
  public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object item) {
    final AudioHistoryInfo entity = (AudioHistoryInfo) item;
    // A null audioId binds NULL, and `audioId` = NULL matches no row, so nothing is deleted.
    if (entity.audioId == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.audioId);
    }
  }
}
