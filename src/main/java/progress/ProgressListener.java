package progress;

/**
 * The listener handed to the FFmpeg module (videocut.FFmpegInvoker sets it on the module's handler
 * through setOnProgressListener).
 */
public interface ProgressListener {
    /** A message of the running command (its error text on failure). */
    void cmdVersion(String message);

    /** Progress of the running command: the position reached, its state and the total. */
    void detachAudio(int progress, int state, long total);
}
