/*
 * Pooled statement that sets media_id on every audio_info row whose path equals the bound path;
 * placeholder one takes the media id and placeholder two the path.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class AudioInfoMediaIdUpdater extends androidx.room.SharedSQLiteStatement {
  public AudioInfoMediaIdUpdater(@NonNull MediaDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "UPDATE audio_info SET media_id = ? WHERE path = ?";
  }
}
