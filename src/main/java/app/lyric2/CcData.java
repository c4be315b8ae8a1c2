package app.lyric2;

/** The parsed closed captions of a source, e.g. a SubtitleTrack. */
public interface CcData {
}
