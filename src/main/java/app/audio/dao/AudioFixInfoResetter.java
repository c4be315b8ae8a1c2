/*
 * Supplies Room with a reusable UPDATE on audio_info that clears the fix metadata. It nulls eleven
 * columns and sets fix_song_status to 0, and because it has no WHERE clause it changes every row
 * at once.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class AudioFixInfoResetter extends androidx.room.SharedSQLiteStatement {
    public AudioFixInfoResetter(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // No placeholders appear, so an acquired statement runs without any bind calls.
        return "\n        UPDATE audio_info \n        SET fix_song_cover = null,\n        fix_artist = null, \n        fix_album = null,\n        fix_song_name = null,\n        album_cover = null,\n        language = null,\n        issued_time = null,\n        score = null,\n        tag = null,\n        fix_song_status = 0,\n        fix_match_type = null,\n        fix_id = null\n        ";
    }
}
