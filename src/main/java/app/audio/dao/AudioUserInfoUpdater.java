/*
 * Supplies Room with a reusable UPDATE of one audio_info row's user_* fields; values bind as
 * cover, artist, album, song name, then the id as the fifth.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class AudioUserInfoUpdater extends androidx.room.SharedSQLiteStatement {
    public AudioUserInfoUpdater(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "UPDATE audio_info SET user_song_cover = ? ,user_artist = ?,user_album =?,user_song_name=? where id =?";
    }
}
