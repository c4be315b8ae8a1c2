package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

/**
 * Sets the user's cover of one song. The id is bound first and the cover second, as
 * AudioInfoDaoImpl.updateSongCover binds them.
 */
public final class SongCoverUpdateStatement extends androidx.room.SharedSQLiteStatement {
    public SongCoverUpdateStatement(@NonNull MediaDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "UPDATE audio_info SET user_song_cover = ?2 WHERE id = ?1";
    }
}
