/*
 * Base PlayerApi implementation that holds the context, one field per listener type and the
 * duration and position values. Optional setters here do nothing, and format, track and subtitle
 * queries return null or 0. Both reset2 and close delegate to release. Methods it does not define,
 * such as prepare, start and seekTo, are left to subclasses.
 */
package app.player.engine;

import android.content.Context;

import com.raldanor.ry.encrypt.EncryptIndex;

import app.player3.FormatInfo;
import app.player3.TrackInfo;

public abstract class BasePlayer implements PlayerApi {

    public final Context context;

    public TrackListener trackListener;
    public StateListener stateListener;
    public FormatListener formatListener;
    public AudioListener audioListener;
    public BufferListener bufferListener;
    public EventListener eventListener;
    public OnInfoListener onInfoListener;
    public OnPreparedListener onPreparedListener;
    public OnCompletionListener onCompletionListener;
    public OnFullScreenListener onFullScreenListener;
    /** 1: a page's full-screen view is handed to the player; otherwise null is. */
    public int fullScreenMode;

    /**
     * getDuration and getCurrentPosition return these fields as they are, so both stay 0 until a
     * subclass writes them.
     */
    public int duration = 0;
    public int position = 0;

    public BasePlayer(Context context) {
        this.context = context;
    }

    @Override
    public void setDataSource(String path) {

    }

    @Override
    public void setIntegratedLoudness(int decibel) {

    }

    @Override
    public void setFadeDurationMs(int fadeDurationMs) {

    }

    @Override
    public boolean fastSeekTo(int msec) {
        // False reports that a fast seek was not performed, so a caller can fall back to another
        // seek.
        return false;
    }

    @Override
    public void reset2() {
        // reset2 and close both end in release, so a subclass that overrides release changes all
        // three.
        release();
    }

    @Override
    public void close() {
        release();
    }

    @Override
    public void setLufsEnable(boolean lufsEnable) {

    }

    @Override
    public void releaseTexture() {

    }

    @Override
    public void setAutoPlay(boolean autoPlay) {

    }

    @Override
    public void setBufferSize(int bufferSizeByte) {

    }

    @Override
    public void setEncryptIndex(EncryptIndex encryptIndex) {

    }

    @Override
    public int getCurrentPosition() {
        return position;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getSurfaceState() {
        return 0;
    }

    @Override
    public void setAccurateSeek(boolean accurateSeek) {

    }

    @Override
    public TrackInfo getTrackInfo() {
        // Null means no track information is available. The format getters below do the same, so
        // callers must null-check.
        return null;
    }

    @Override
    public FormatInfo getVideoFormat() {
        return null;
    }

    @Override
    public FormatInfo getAudioFormat() {
        return null;
    }

    @Override
    public long getEffectSubtitleNum() {
        return 0;
    }

}
