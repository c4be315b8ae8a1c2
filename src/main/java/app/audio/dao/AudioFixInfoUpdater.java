/*
 * Supplies Room with a reusable UPDATE that writes the same fix columns the resetter clears, but
 * only for the single audio_info row picked by id.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class AudioFixInfoUpdater extends androidx.room.SharedSQLiteStatement {
    public AudioFixInfoUpdater(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // Callers bind thirteen values: the twelve SET values in the listed order, then the row id
        // as the thirteenth; any shift puts values into the wrong columns.
        return "\n        UPDATE audio_info \n        SET fix_song_cover = ?,\n        fix_artist = ?, \n        fix_album =?,\n        fix_song_name=?,\n        album_cover=?,\n        language=?,\n        issued_time=?,\n        score=?,\n        tag =?,\n        fix_song_status = ?,\n        fix_match_type=?,\n        fix_id=?\n        where id =?\n        ";
    }
}
