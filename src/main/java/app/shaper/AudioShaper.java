package app.shaper;

/**
 * Fills a waveform of an audio file (the ringtone trimmer's levels, 0 to 100 each) through the
 * FFmpeg module; RingtoneInitCoroutine loads the implementation (FFmpegAudioShaper) by name.
 */
public interface AudioShaper {
    /** Fills shapeArray with the levels of url; false when it could not be read. */
    boolean getShapeArray(String url, float[] shapeArray);
}
