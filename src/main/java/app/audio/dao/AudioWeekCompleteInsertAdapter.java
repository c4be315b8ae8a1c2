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
  public final String b() {
    // The first column, key, decides replacement. For example, inserting the same key with a
    // play_time of 200 after 100 leaves a single row with 200.
    return "INSERT OR REPLACE INTO `audio_week_complete_history_info` (`key`,`audioId`,`play_time`) VALUES (?,?,?)";
  }

  @Override
  public final void d(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object item) {
    final AudioWeekCompleteHistoryInfo entity = (AudioWeekCompleteHistoryInfo) item;
    if (entity.key == null) {
      statement.x0(1);
    } else {
      statement.b0(1, entity.key);
    }
    if (entity.audioId == null) {
      statement.x0(2);
    } else {
      statement.b0(2, entity.audioId);
    }
    statement.j0(3, entity.playTime);
  }
}
