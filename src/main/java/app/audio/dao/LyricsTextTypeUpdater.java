/*
 * Holds a reusable Room statement that sets lyrics_text_type on online_audio_lyrics_info rows for
 * one audio_id: the type binds at 1 and audio_id at 2.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class LyricsTextTypeUpdater extends androidx.room.SharedSQLiteStatement {
    public LyricsTextTypeUpdater(MediaDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public String createQuery() {
        return "update online_audio_lyrics_info set lyrics_text_type = ? where audio_id = ? ";
    }
}
