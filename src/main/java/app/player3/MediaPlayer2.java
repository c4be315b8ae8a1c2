/*
 * Declares the player contract: source and surface setup, prepare and transport controls, audio
 * effect and loudness settings, format, track and position queries, and one setter per listener
 * type. Most nested listener interfaces give default no-op methods, so implementers override only
 * what they need; BufferingUpdateListener and BitrateListener have no defaults and must be
 * implemented in full.
 */
package app.player3;

import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.Nullable;

import com.google.android.exoplayerx.common.listener.OnPcmDataListener;

import java.util.Map;

public interface MediaPlayer2 {

    /**
     * Accepts several URIs with one set of request headers and declares a plain Exception, so
     * callers must catch it.
     */
    void setDataSource(Uri[] uri, Map<String, String> headers) throws Exception;

    void setOnPreparedListener(PreparedListener preparedListener);

    void setOnCompletionListener(CompletionListener completionListener);

    void setOnBufferingUpdateListener(BufferingUpdateListener bufferingUpdateListener);

    void setOnSeekCompleteListener(SeekCompleteListener seekCompleteListener);

    void setOnVideoSizeChangedListener(VideoSizeChangedListener videoSizeChangedListener);

    void setOnUpdateBitrateListener(BitrateListener updateListener);

    void setOnErrorListener(ErrorListener onErrorListener);

    void setOnInfoListener(InfoListener onInfoListener);

    void setDisplay(SurfaceHolder display);

    /**
     * Only this surface setter marks its argument as nullable.
     */
    void setVideoSurfaceView(@Nullable SurfaceView surfaceView);

    void setVideoTextureView(TextureView textureView);

    /**
     * This interface declares no synchronous prepare.
     */
    void prepareAsync(boolean keepScreenOn);

    void start();

    void pause();

    void reset();

    void setScreenOnWhilePlaying(boolean screenOn);

    void release();

    void releaseTexture();

    void releaseDisplay();

    void seekTo(int msec);

    void fastSeekTo(int msec);

    int getCurrentPosition();

    int getDuration();

    float[] getEqualizerGains();

    void setEqualizerGains(float[] arr);

    void setAudioEffectLayout(String mode);

    float getBassBoosterGain();

    void setBassBoosterGain(float gain);

    float[] getReverberationGains();

    void setReverberationGains(float[] arr);

    float getTrebleBoosterGain();

    void setTrebleBoosterGain(float slope);

    void setIntegratedLoudness(int gain);

    boolean isExternAudioEffectsPrepared();

    int getBufferPercentage();

    int getLoadingPercentage();

    boolean isSupportLoadingPercentage();

    TrackInfo getTrackInfo();

    void getCurrentFrame(String path, long timestamp);

    FormatInfo getAudioFormat();

    FormatInfo getVideoFormat();

    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    long getEffectSubtitleNum();

    void setMute(boolean enabled);

    void setFadeDurationMs(int duration);

    void setLufsEnable(boolean enable);

    void setPlaySpeed(float speed);

    void setLooping(boolean isLooping);

    int getSurfaceState();

    /**
     * BufferedProgressHandler starts its 300 ms tick only when this returns 1001 or 2001.
     */
    int getCoreType();

    void setAudioStreamType(int streamMusic);

    void setOnAudioSessionIdListener(AudioSessionIdListener audioSessionIdListener);

    void setOnSurfaceChangedListener(SurfaceChangedListener surfaceChangedListener);

    void setOnPcmDataListener(OnPcmDataListener pcmReplayGain);

    interface AudioSessionIdListener {
        default void onAudioSessionId(int audioSessionId) {
        }
    }

    interface SurfaceChangedListener {
        default void onSurfaceChanged() {
        }
    }

    interface PreparedListener {
        default void onPrepared(MediaPlayer2 mp) {
        }
    }

    interface CompletionListener {
        default void onCompletion(MediaPlayer2 mp) {
        }
    }

    interface BufferingUpdateListener {
        /**
         * BufferedProgressHandler passes a truncated float here and, separately, calls
         * onBufferingTick every 300 ms from its own task.
         */
        void onBufferingUpdate(int percent);

        void onBufferingTick();
    }

    interface SeekCompleteListener {
        default void onSeekComplete(MediaPlayer2 mp) {
        }
    }

    interface VideoSizeChangedListener {
        default void onVideoSizeChanged(int width, int height) {
        }
    }

    public interface BitrateListener {
        /**
         * ProgressTimer passes bytes times 8 divided by elapsed milliseconds, and 0 when no bytes
         * were counted.
         */
        void onBitrateUpdate(long bps);
    }

    interface ErrorListener {
        /** where: the stage that failed; what: the error code. Returns true when handled. */
        default boolean onError(int where, int what, String headers, int lastCode) {
            // The default reports the error as not handled, so an implementer must override it to
            // claim the error.
            return false;
        }
    }

    interface InfoListener {
        /** where: the info code (e.g. 3 first video frame, 701/702 buffering); what: its extra. */
        default boolean onInfo(int where, int what) {
            // Likewise, info events count as not handled unless this is overridden.
            return false;
        }
    }
}
