/*
 * Pooled statement that rewrites path, title and parent_folder on all audio_info rows sharing a
 * media_id; the media id binds last, as the fourth placeholder.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class AudioInfoPathByMediaIdUpdater extends androidx.room.SharedSQLiteStatement {
  public AudioInfoPathByMediaIdUpdater(@NonNull MediaDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "UPDATE audio_info SET path = ?, title = ?, parent_folder = ?  WHERE media_id = ?";
  }
}
