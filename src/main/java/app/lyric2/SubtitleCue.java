package app.lyric2;

/** One timed line of a subtitle file: shown from start to end (ms), its text with line breaks. */
public final class SubtitleCue {
    public long start;
    public long end;
    public String text;

    public SubtitleCue() {
    }

    public SubtitleCue(long start, long end, String text) {
        this.start = start;
        this.end = end;
        this.text = text;
    }
}
