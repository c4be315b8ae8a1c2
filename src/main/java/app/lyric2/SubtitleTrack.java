/*
 * Holds cue lists by key. hashKey gives the decimal hashCode of a title, so "a" gives "97".
 */
package app.lyric2;


import java.util.HashMap;
import java.util.List;

public final class SubtitleTrack implements CcData {

    public HashMap<String, List<SubtitleCue>> lyricsByKey;

    public static String hashKey(
            final String title) {
        final int hash = title.hashCode();
        return hash + "";
    }

}
