/*
 * Turns an open subtitle stream, decoded with the given charset, into a track.
 */
package app.lyric2;

import java.io.FileInputStream;

public interface SubtitleParser {
    SubtitleTrack parse(FileInputStream stream, String charset, String filename)
            throws Exception;
}
