/*
 * Common contract for player cores, covering source, preparation, transport, volume, layout, and
 * queries for position, size, format and buffering. The default methods map other callers' names
 * onto this contract, mostly by forwarding. prepareAsync calls prepare, setFadeTime calls
 * setFadeDurationMs, and isInPlaybackState reports isPlaying. The Map form of setHeaders forwards
 * to setHttpHeaders, and the String array form of setDataSource uses only the first path. Hooks
 * without a forward, such as setLowLatency or captureCurrentFrame, do nothing unless overridden.
 */
package app.player.engine;

import android.widget.FrameLayout;

import com.raldanor.ry.encrypt.EncryptIndex;

import java.util.Map;

import app.player3.FormatInfo;
import app.player3.TrackInfo;

public interface PlayerApi {

    void setDataSource(String path);

    void setHeaders(String[] headers);

    void setExtraParams(Map<String, String> params);

    void setIntegratedLoudness(int decibel);

    void setFadeDurationMs(int fadeDurationMs);

    void prepare();

    boolean fastSeekTo(int msec);

    void start();

    void stop();

    void setLooping(boolean looping);

    void pause();

    boolean isPlaying();

    void reset2();

    void close();

    void setLayoutParams(FrameLayout.LayoutParams layoutParams);

    void setLufsEnable(boolean lufsEnable);

    void setVolume(int volume);

    void setMute(boolean mute);

    void setBackgroundColor(int color);

    void release();

    void releaseTexture();

    void setPlaySpeed(float speed);

    void setAutoPlay(boolean autoPlay);

    void setBufferSize(int bufferSizeByte);

    void setEncryptIndex(EncryptIndex encryptIndex);

    int getCurrentPosition();

    int getDuration();

    boolean seekTo(int msec);

    boolean isReady();

    /**
     * Does nothing unless a core overrides it, so callers may invoke it on any core.
     */
    default void clear() { }

    int getSurfaceType();

    int getSurfaceState();

    int getVideoWidth();

    int getVideoHeight();

    void setAccurateSeek(boolean accurateSeek);

    TrackInfo getTrackInfo();

    FormatInfo getVideoFormat();

    FormatInfo getAudioFormat();

    long getEffectSubtitleNum();

    int getBufferingPercentage();

    int getLoadingPercentage();

    boolean isSupportLoadingPercentage();

    int getBufferPercentage();

    /**
     * Marker types with no methods. BasePlayer keeps one field of each.
     */
    interface TrackListener {
    }

    interface StateListener {
    }

    interface FormatListener {
    }

    interface AudioListener {
    }

    interface BufferListener {
    }

    interface EventListener {
    }

    /** The web player's info, prepared, completion and full-screen events go to these. */
    interface OnInfoListener {
    }

    interface OnPreparedListener {
    }

    interface OnCompletionListener {
    }

    interface OnFullScreenListener {
    }

    // The web player's members.

    default void requestWebFocus() { }

    /**
     * A core that is prepared but paused reports false here unless it overrides this.
     */
    default boolean isInPlaybackState() { return isPlaying(); }

    default void setAudioStreamType(int streamType) { }

    /**
     * The Map overload lands on setHttpHeaders, which does nothing by default. A core must
     * override setHttpHeaders, not setHeaders(String[]), to receive these headers.
     */
    default void setHeaders(Map<String, String> headers) { setHttpHeaders(headers); }

    default void setVideoLayoutParams(FrameLayout.LayoutParams layoutParams) { setLayoutParams(layoutParams); }

    // The core's calls under the names the manager, the core and the states use.

    /** The core type (e.g. 1001, 1004, 2001 for the web player); 0 when unknown. */
    default int getPlayerType() { return 0; }

    default void setDataSource(String[] paths) {
        if (paths != null && paths.length > 0) {
            // A null or empty array is ignored. For {"a", "b"} only "a" is set.
            setDataSource(paths[0]);
        }
    }

    default void prepareAsync() { prepare(); }

    /** Plays the source again from its start. */
    default void replay() {
        // The seek is issued before start so playback begins at 0. The boolean returned by seekTo
        // is ignored.
        seekTo(0);
        start();
    }

    default void setFadeTime(int fadeTimeMs) { setFadeDurationMs(fadeTimeMs); }

    default void setLowLatency(boolean lowLatency) { }

    default boolean supportsTimedText() { return false; }

    default boolean isCcEnabled() { return false; }

    default void setRealUrl(String url) { }

    default void setHttpHeaders(Map<String, String> headers) { }

    default void setIsCache(boolean isCache) { }

    default void setVideoLayout(int layoutMode) { }

    default void captureCurrentFrame() { }
}
