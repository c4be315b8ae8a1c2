/*
 * Holds a reusable Room statement that writes media_id onto every video_info row whose path
 * matches: media_id binds at index 1 and path at 2.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class VideoInfoMediaIdUpdater extends androidx.room.SharedSQLiteStatement {
  public VideoInfoMediaIdUpdater(@NonNull MediaDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "UPDATE video_info SET media_id = ? WHERE path = ?";
  }
}
