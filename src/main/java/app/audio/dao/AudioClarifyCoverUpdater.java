/*
 * Holds a reusable Room statement that writes clarify_song_cover on the audio_info row with the
 * given id: the cover binds at 1 and the id at 2.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class AudioClarifyCoverUpdater extends androidx.room.SharedSQLiteStatement {
    public AudioClarifyCoverUpdater(MediaDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public String createQuery() {
        return "UPDATE audio_info set clarify_song_cover = ? where id = ?";
    }
}
