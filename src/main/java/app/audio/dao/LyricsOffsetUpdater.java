/*
 * Supplies Room with a reusable UPDATE setting lrc_offset for one audio_id; the offset binds first
 * and the audio id second.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class LyricsOffsetUpdater extends androidx.room.SharedSQLiteStatement {
    public LyricsOffsetUpdater(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "update online_audio_lyrics_info set lrc_offset = ? where audio_id = ?";
    }
}
