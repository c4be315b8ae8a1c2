/*
 * Binds OnLineAudioLyricsInfo objects into online_audio_lyrics_info for Room's insert adapter; the
 * two string fields become NULL when missing and the four numeric fields are bound directly.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import app.audio.model.OnLineAudioLyricsInfo;
import com.raldanor.ta.database.MediaDatabase;

public final class OnlineLyricsInserter extends androidx.room.EntityInsertionAdapter {
    public OnlineLyricsInserter(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // OR REPLACE lets a second insert that clashes on the table's key overwrite the stored
        // lyrics row instead of failing.
        return "INSERT OR REPLACE INTO `online_audio_lyrics_info` (`audio_id`,`lyrics_path`,`lrc_offset`,`musix_search_lyrics_status`,`search_lyrics_status`,`lyrics_text_type`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object entity) {
        OnLineAudioLyricsInfo info = (OnLineAudioLyricsInfo)entity;
        String value = info.audioId;
        if(value == null) {
            statement.bindNull(1);
        }
        else {
            statement.bindString(1, value);
        }

        value = info.lyricsPath;
        if(value == null) {
            statement.bindNull(2);
        }
        else {
            statement.bindString(2, value);
        }

        // lrcOffset fills the same column that LyricsOffsetUpdater later changes by audio_id.
        statement.bindLong(3, info.lrcOffset);
        // The int status and type fields are widened to long because SQLite binds integers only as
        // 64-bit values.
        statement.bindLong(4, ((long)info.musixSearchLyricsStatus));
        statement.bindLong(5, ((long)info.searchLyricsStatus));
        statement.bindLong(6, ((long)info.lyricsTextType));
    }
}
