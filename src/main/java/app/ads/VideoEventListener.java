/*
 * Callbacks for video playback: open, play, pause, seek, progress, messages and close.
 */
package app.ads;

public interface VideoEventListener {
    void onClose();
    void onSeek(long ms);
    void onMessage(String msg);
    void onPause();
    void onPlay();
    void onOpen();
    void onProgress(long ms);
}
