/*
 * Reusable, parameterless statement that removes every row of audio_history_info; callers acquire
 * it from Room's shared statement pool and release it after executing.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class AudioHistoryDeleteAllQuery extends androidx.room.SharedSQLiteStatement {
  public AudioHistoryDeleteAllQuery(@NonNull MediaDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "DELETE FROM audio_history_info";
  }
}
