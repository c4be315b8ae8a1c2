/*
 * Shared statement that blanks fix_lyrics_path and sets lyrics_type to 0 on every lyrics_info row
 * together, taking no arguments.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import androidx.room.SharedSQLiteStatement;

public final class LyricsFixPathReset extends SharedSQLiteStatement {
    public LyricsFixPathReset(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "update lyrics_info set fix_lyrics_path = '', lyrics_type = 0";
    }
}
