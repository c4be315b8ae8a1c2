/*
 * Saves per-video playback state with INSERT OR REPLACE. Writing a record whose key is already
 * stored replaces that row in full, including every subtitle, track and mode setting, so fields
 * left null overwrite earlier values with NULL. Each nullable field is checked first and NULL is
 * bound in its place.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.entity.video.VideoHistoryInfo;
import com.raldanor.ta.database.MediaDatabase;

/**
 * Binds an VideoHistoryInfo to the 18 placeholders, in the order of the column list in createQuery().
 * Indices must stay aligned with that list.
 */
public final class VideoHistoryInsertAdapter extends androidx.room.EntityInsertionAdapter {
    @Override
    public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement sqLiteStatement, @NonNull Object obj) {
        // The cast expects a VideoHistoryInfo; any other type throws ClassCastException.
        VideoHistoryInfo audioHistoryEntry = (VideoHistoryInfo) obj;
        String str = audioHistoryEntry.videoId;
        if (str == null) {
            sqLiteStatement.bindNull(1);
        } else {
            sqLiteStatement.bindString(1, str);
        }
        sqLiteStatement.bindLong(2, audioHistoryEntry.currentPos);
        sqLiteStatement.bindLong(3, audioHistoryEntry.playTime);
        String str2 = audioHistoryEntry.getSubbtitlePath();
        if (str2 == null) {
            sqLiteStatement.bindNull(4);
        } else {
            sqLiteStatement.bindString(4, str2);
        }
        // The boxed Long, Integer and Float settings at indices 5 to 13 are unboxed only after the
        // null check, so an unset value becomes NULL instead of raising NullPointerException.
        Long l = audioHistoryEntry.getSubbtitleOffset();
        if (l == null) {
            sqLiteStatement.bindNull(5);
        } else {
            sqLiteStatement.bindLong(5, l.longValue());
        }
        Integer num = audioHistoryEntry.getSubbtitleTextSize();
        if (num == null) {
            sqLiteStatement.bindNull(6);
        } else {
            sqLiteStatement.bindLong(6, num.intValue());
        }
        Integer num2 = audioHistoryEntry.getSubttitleColor();
        if (num2 == null) {
            sqLiteStatement.bindNull(7);
        } else {
            sqLiteStatement.bindLong(7, num2.intValue());
        }
        Integer num3 = audioHistoryEntry.subtitleBackgroundColor;
        if (num3 == null) {
            sqLiteStatement.bindNull(8);
        } else {
            sqLiteStatement.bindLong(8, num3.intValue());
        }
        Integer num4 = audioHistoryEntry.getSubtitleTextAlign();
        if (num4 == null) {
            sqLiteStatement.bindNull(9);
        } else {
            sqLiteStatement.bindLong(9, num4.intValue());
        }
        Integer num5 = audioHistoryEntry.subtitleTextPosition;
        if (num5 == null) {
            sqLiteStatement.bindNull(10);
        } else {
            sqLiteStatement.bindLong(10, num5.intValue());
        }
        // bindDouble is the only floating-point binder, so the Float is widened first. For
        // example, 0.1f is stored as 0.10000000149011612.
        Float f = audioHistoryEntry.subtitleBottomFactor;
        if (f == null) {
            sqLiteStatement.bindNull(11);
        } else {
            sqLiteStatement.bindDouble(11, f.floatValue());
        }
        Integer num6 = audioHistoryEntry.videoMode;
        if (num6 == null) {
            sqLiteStatement.bindNull(12);
        } else {
            sqLiteStatement.bindLong(12, num6.intValue());
        }
        Integer num7 = audioHistoryEntry.decoderType;
        if (num7 == null) {
            sqLiteStatement.bindNull(13);
        } else {
            sqLiteStatement.bindLong(13, num7.intValue());
        }
        String str3 = audioHistoryEntry.selectSubtitleIdOrPath;
        if (str3 == null) {
            sqLiteStatement.bindNull(14);
        } else {
            sqLiteStatement.bindString(14, str3);
        }
        String str4 = audioHistoryEntry.audioTrackId;
        if (str4 == null) {
            sqLiteStatement.bindNull(15);
        } else {
            sqLiteStatement.bindString(15, str4);
        }
        String str5 = audioHistoryEntry.positionKeyValue;
        if (str5 == null) {
            sqLiteStatement.bindNull(16);
        } else {
            sqLiteStatement.bindString(16, str5);
        }
        // SQLite has no boolean type, so isEnable is stored as 1 or 0.
        sqLiteStatement.bindLong(17, audioHistoryEntry.isEnable ? 1L : 0L);
        String str6 = audioHistoryEntry.commonExt;
        if (str6 == null) {
            sqLiteStatement.bindNull(18);
        } else {
            sqLiteStatement.bindString(18, str6);
        }
    }

    @Override
    @NonNull
    public final String createQuery() {
        // Each column identifier must match the table schema exactly as written, or the insert
        // fails when it is compiled.
        return "INSERT OR REPLACE INTO `video_history_info` (`videoId`,`current_pos`,`play_time`,`subbtitle_path`,`subbtitle_offset`,`subbtitle_text_size`,`subttitle_color`,`subbtitle_background_color`,`subbtitle_text_alignment`,`subbtitle_text_position`,`subbtitle_bottom_factor`,`video_mode`,`decoder_type`,`select_subtitle_id_or_path`,`audio_track_id`,`position_key_value`,`is_enable`,`common_ext`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public VideoHistoryInsertAdapter(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }
}
