package app.audio.dao;

import androidx.annotation.NonNull;

import app.audio.model.AudioLyricsInfo;
import com.raldanor.ta.database.MediaDatabase;

/**
 * Binds an AudioLyricsInfo to the nine placeholders in column-list order. The three String fields
 * may be null, and the int fields are bound as they are.
 */
public final class LyricsInsertAdapter extends androidx.room.EntityInsertionAdapter {
    @Override
    public final void d(@NonNull androidx.sqlite.db.SupportSQLiteStatement sqLiteStatement, @NonNull Object obj) {
        AudioLyricsInfo audioLyricsInfo = (AudioLyricsInfo) obj;
        String str = audioLyricsInfo.audioId;
        if (str == null) {
            sqLiteStatement.x0(1);
        } else {
            sqLiteStatement.b0(1, str);
        }
        String str2 = audioLyricsInfo.lyricsPath;
        if (str2 == null) {
            sqLiteStatement.x0(2);
        } else {
            sqLiteStatement.b0(2, str2);
        }
        sqLiteStatement.j0(3, audioLyricsInfo.lyricsType);
        String str3 = audioLyricsInfo.fixLyricsPath;
        if (str3 == null) {
            sqLiteStatement.x0(4);
        } else {
            sqLiteStatement.b0(4, str3);
        }
        sqLiteStatement.j0(5, audioLyricsInfo.lrcOffset);
        sqLiteStatement.j0(6, audioLyricsInfo.musixSearchLyricsStatus);
        sqLiteStatement.j0(7, audioLyricsInfo.searchLyricsStatus);
        sqLiteStatement.j0(8, audioLyricsInfo.lyricsTextType);
        sqLiteStatement.j0(9, audioLyricsInfo.folderLyricsStatus);
    }

    @Override
    @NonNull
    public final String b() {
        // OR REPLACE means an insert clashing on a unique key replaces the stored row instead of
        // failing.
        return "INSERT OR REPLACE INTO `lyrics_info` (`audio_id`,`lyrics_path`,`lyrics_type`,`fix_lyrics_path`,`lrc_offset`,`musix_search_lyrics_status`,`search_lyrics_status`,`lyrics_text_type`,`folder_lyrics_status`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    public LyricsInsertAdapter(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }
}
