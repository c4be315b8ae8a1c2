/*
 * Pooled statement that sets duration_time on the video_info row with the bound id; the duration
 * binds first and the id second.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class VideoInfoDurationUpdater extends androidx.room.SharedSQLiteStatement {
  public VideoInfoDurationUpdater(@NonNull MediaDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "UPDATE video_info SET duration_time = ? WHERE id = ?";
  }
}
