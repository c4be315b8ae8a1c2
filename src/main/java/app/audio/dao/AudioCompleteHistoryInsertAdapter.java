/*
 * Binds an AudioCompleteHistoryInfo into an insert-or-replace statement on
 * audio_complete_history_info. Room's insertion adapter writes one row per entity, and a row that
 * collides on a unique key is overwritten instead of failing.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import app.audio.model.AudioCompleteHistoryInfo;

import com.raldanor.ta.database.MediaDatabase;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class AudioCompleteHistoryInsertAdapter extends androidx.room.EntityInsertionAdapter {
  public AudioCompleteHistoryInsertAdapter(@NonNull MediaDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `audio_complete_history_info` (`audioId`,`play_time`,`play_count`) VALUES (?,?,?)";
  }

  @Override
  public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object item) {
    final AudioCompleteHistoryInfo entity = (AudioCompleteHistoryInfo) item;
    // A null audioId is written as SQL NULL; otherwise the string fills the first placeholder.
    if (entity.audioId == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.audioId);
    }
    statement.bindLong(2, entity.playTime);
    statement.bindLong(3, entity.playCount);
  }
}
