/*
 * Writes AudioHistoryInfo entities into audio_history_info through Room's insertion adapter. With
 * INSERT OR REPLACE, a row colliding on a unique key is removed and the new one written, so
 * repeated inserts act as upserts.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import app.audio.model.AudioHistoryInfo;

import com.raldanor.ta.database.MediaDatabase;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class AudioHistoryInsertAdapter extends androidx.room.EntityInsertionAdapter {
  public AudioHistoryInsertAdapter(@NonNull MediaDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `audio_history_info` (`audioId`,`play_time`,`play_count`) VALUES (?,?,?)";
  }

  @Override
  public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object item) {
    final AudioHistoryInfo entity = (AudioHistoryInfo) item;
    if (entity.audioId == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.audioId);
    }
    // Placeholders are 1-based and follow the column list order: audioId, play_time, play_count.
    statement.bindLong(2, entity.playTime);
    statement.bindLong(3, entity.playCount);
  }
}
