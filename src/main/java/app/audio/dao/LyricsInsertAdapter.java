/*
 * Binds one AudioLyricsInfo into the nine placeholders of an INSERT OR REPLACE on lyrics_info. A
 * record that collides with an existing row on a unique or primary key replaces that row instead
 * of failing.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import app.audio.model.AudioLyricsInfo;
import com.raldanor.ta.database.MediaDatabase;

public final class LyricsInsertAdapter extends androidx.room.EntityInsertionAdapter {
    @Override
    public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement sqLiteStatement, @NonNull Object obj) {
        // The cast expects an AudioLyricsInfo; any other type throws ClassCastException.
        AudioLyricsInfo audioLyricsInfo = (AudioLyricsInfo) obj;
        String str = audioLyricsInfo.audioId;
        // Android's bindString rejects null, so each string field is checked first and NULL is
        // bound in its place.
        if (str == null) {
            sqLiteStatement.bindNull(1);
        } else {
            sqLiteStatement.bindString(1, str);
        }
        String str2 = audioLyricsInfo.lyricsPath;
        if (str2 == null) {
            sqLiteStatement.bindNull(2);
        } else {
            sqLiteStatement.bindString(2, str2);
        }
        // The numeric fields go straight to bindLong. Indices 3 and 5 to 9 must follow the column
        // order in createQuery(), or values land in the wrong columns.
        sqLiteStatement.bindLong(3, audioLyricsInfo.lyricsType);
        String str3 = audioLyricsInfo.fixLyricsPath;
        if (str3 == null) {
            sqLiteStatement.bindNull(4);
        } else {
            sqLiteStatement.bindString(4, str3);
        }
        sqLiteStatement.bindLong(5, audioLyricsInfo.lrcOffset);
        sqLiteStatement.bindLong(6, audioLyricsInfo.musixSearchLyricsStatus);
        sqLiteStatement.bindLong(7, audioLyricsInfo.searchLyricsStatus);
        sqLiteStatement.bindLong(8, audioLyricsInfo.lyricsTextType);
        sqLiteStatement.bindLong(9, audioLyricsInfo.folderLyricsStatus);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `lyrics_info` (`audio_id`,`lyrics_path`,`lyrics_type`,`fix_lyrics_path`,`lrc_offset`,`musix_search_lyrics_status`,`search_lyrics_status`,`lyrics_text_type`,`folder_lyrics_status`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    public LyricsInsertAdapter(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }
}
