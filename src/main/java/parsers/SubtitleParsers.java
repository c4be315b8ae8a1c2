package parsers;

import app.lyric2.SubtitleParser;
import subtitle.srt.SrtParser;

/** The subtitle parser for a file extension, or null when the app reads no such files. */
public final class SubtitleParsers {
    private SubtitleParsers() {
    }

    public static SubtitleParser forExtension(String extension) {
        if (extension != null && extension.equalsIgnoreCase("srt")) {
            return new SrtParser();
        }
        return null;
    }
}
