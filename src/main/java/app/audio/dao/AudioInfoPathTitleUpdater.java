/*
 * Pooled statement that moves audio_info rows from one path to another, setting path, title and
 * parent_folder; the old path binds fourth, after the three new values.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class AudioInfoPathTitleUpdater extends androidx.room.SharedSQLiteStatement {
  public AudioInfoPathTitleUpdater(@NonNull MediaDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "UPDATE audio_info SET path = ?, title = ?, parent_folder = ?  WHERE path = ?";
  }
}
