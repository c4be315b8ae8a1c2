/*
 * Pooled statement that removes audio_week_complete_history_info rows whose play_time is strictly
 * below the bound cutoff; a row exactly at the cutoff is kept.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class AudioWeekCompleteDeleteOldQuery extends androidx.room.SharedSQLiteStatement {
  public AudioWeekCompleteDeleteOldQuery(@NonNull MediaDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "DELETE FROM audio_week_complete_history_info WHERE play_time < ?";
  }
}
