/*
 * Pooled statement that sets the ext column of the audio_info row whose id matches; callers bind
 * the new ext value first and the id second.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class AudioInfoExtUpdater extends androidx.room.SharedSQLiteStatement {
  public AudioInfoExtUpdater(@NonNull MediaDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "UPDATE audio_info SET ext = ? WHERE id = ?";
  }
}
