/*
 * Shared statement that sets lrc_offset on the lyrics_info rows of one audio_id; the offset is
 * bound at index 1 and the audio id at index 2.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import androidx.room.SharedSQLiteStatement;

public final class LyricsOffsetUpdate extends SharedSQLiteStatement {
    public LyricsOffsetUpdate(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "update lyrics_info set lrc_offset = ? where audio_id = ?";
    }
}
