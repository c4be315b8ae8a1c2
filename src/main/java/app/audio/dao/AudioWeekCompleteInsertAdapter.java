/*
 * Writes AudioWeekCompleteHistoryInfo entities into audio_week_complete_history_info with INSERT
 * OR REPLACE, so an entity that collides with an existing row on a unique key replaces that row
 * instead of failing.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import app.audio.model.AudioWeekCompleteHistoryInfo;

import com.raldanor.ta.database.MediaDatabase;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class AudioWeekCompleteInsertAdapter extends androidx.room.EntityInsertionAdapter {
  public AudioWeekCompleteInsertAdapter(@NonNull MediaDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `audio_week_complete_history_info` (`key`,`audioId`,`play_time`) VALUES (?,?,?)";
  }

  @Override
  public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object item) {
    final AudioWeekCompleteHistoryInfo entity = (AudioWeekCompleteHistoryInfo) item;
    // Both key and audioId may be null and then bind SQL NULL; play_time always binds as a long.
    if (entity.key == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.key);
    }
    if (entity.audioId == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.audioId);
    }
    statement.bindLong(3, entity.playTime);
  }
}
