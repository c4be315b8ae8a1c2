/*
 * Shared statement that sets lyrics_text_type on the lyrics_info rows matching one audio_id, with
 * the new type bound first and the audio id second.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import androidx.room.SharedSQLiteStatement;

public final class LyricsTextTypeUpdate extends SharedSQLiteStatement {
    public LyricsTextTypeUpdate(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "update lyrics_info set lyrics_text_type = ? where audio_id = ? ";
    }
}
