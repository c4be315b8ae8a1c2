/*
 * Holds a reusable Room statement with no arguments that copies user_* values into the fix_*
 * columns of audio_info and then nulls the user_* columns.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class AudioFixRestorer extends androidx.room.SharedSQLiteStatement {
    public AudioFixRestorer(MediaDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public String createQuery() {
        // SQLite evaluates every SET expression against the row as it was before the update, so
        // fix_* gets the old user_* values even though user_* is nulled in the same statement.
        // Rows whose fix_song_status is NULL are skipped, because NULL != 0 is not true.
        return "\n"
                + "        UPDATE audio_info\n"
                + "        SET fix_song_name = user_song_name,\n"
                + "        fix_album = user_album,\n"
                + "        fix_artist = user_artist,\n"
                + "        fix_song_cover = user_song_cover,\n"
                + "        user_song_name = null,\n"
                + "        user_album = null,\n"
                + "        user_artist = null,\n"
                + "        user_song_cover = null\n"
                + "        where fix_song_status != 0\n"
                + "        ";
    }
}
