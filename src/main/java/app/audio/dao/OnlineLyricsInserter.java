package app.audio.dao;

import androidx.annotation.NonNull;

import app.audio.model.OnLineAudioLyricsInfo;
import com.raldanor.ta.database.MediaDatabase;

/**
 * INSERT OR REPLACE: a row that clashes on a key replaces the stored one instead of failing.
 */
public final class OnlineLyricsInserter extends androidx.room.EntityInsertionAdapter {
    public OnlineLyricsInserter(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String b() {
        return "INSERT OR REPLACE INTO `online_audio_lyrics_info` (`audio_id`,`lyrics_path`,`lrc_offset`,`musix_search_lyrics_status`,`search_lyrics_status`,`lyrics_text_type`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final void d(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object entity) {
        OnLineAudioLyricsInfo info = (OnLineAudioLyricsInfo)entity;
        String value = info.audioId;
        if(value == null) {
            statement.x0(1);
        }
        else {
            statement.b0(1, value);
        }

        value = info.lyricsPath;
        if(value == null) {
            statement.x0(2);
        }
        else {
            statement.b0(2, value);
        }

        statement.j0(3, info.lrcOffset);
        // The three status fields are ints widened to long. They have no null branch, so a value
        // is always written.
        statement.j0(4, ((long)info.musixSearchLyricsStatus));
        statement.j0(5, ((long)info.searchLyricsStatus));
        statement.j0(6, ((long)info.lyricsTextType));
    }
}
