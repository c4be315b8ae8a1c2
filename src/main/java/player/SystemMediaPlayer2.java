/*
 * Wraps the platform MediaPlayer as a MediaPlayer2 core, converting each platform callback into
 * the matching MediaPlayer2 listener call with this object as the source. The core tracks
 * readiness in one flag, set by the prepare callback and cleared by prepareAsync, reset and
 * release. Most getters and pause check that flag, so they return 0 or do nothing instead of
 * querying a player that is not in a prepared state. Callers set the listeners and a data source,
 * then call prepareAsync, and call start once onPrepared arrives.
 */
package player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.Nullable;

import com.google.android.exoplayerx.common.listener.OnPcmDataListener;

import java.util.Map;

import app.player3.FormatInfo;
import app.player3.MediaPlayer2;
import app.player3.PlayerConfig;
import app.player3.TrackInfo;

/**
 * A MediaPlayer2 core on the platform's MediaPlayer: the core a PlayerSpec builds. It plays the
 * first source it is given and reports prepare, completion, seeks, errors, info and the audio
 * session to the listeners NativeMediaPlayer registers. The platform player has no equalizer,
 * loudness or subtitle support of its own, so those settings are kept and reported back as set.
 */
public final class SystemMediaPlayer2 implements MediaPlayer2 {
    /**
     * Supplies the Context used to open sources; a null config or context makes setDataSource fall
     * back to the plain path form.
     */
    public final PlayerConfig.BuiltConfig config;
    public final MediaPlayer mediaPlayer = new MediaPlayer();

    public PreparedListener preparedListener;
    public CompletionListener completionListener;
    public BufferingUpdateListener bufferingUpdateListener;
    public SeekCompleteListener seekCompleteListener;
    public VideoSizeChangedListener videoSizeChangedListener;
    public BitrateListener bitrateListener;
    public ErrorListener errorListener;
    public InfoListener infoListener;
    public AudioSessionIdListener audioSessionIdListener;
    public SurfaceChangedListener surfaceChangedListener;
    public OnPcmDataListener pcmDataListener;

    /**
     * True from the platform prepare callback until the next prepareAsync, reset or release; it
     * guards the position, duration, video size, isPlaying, pause and speed calls.
     */
    public boolean prepared;
    /**
     * The last percent the platform reported; 0 until the first buffering update arrives.
     */
    public int bufferPercent;
    public float[] equalizerGains;
    public float[] reverberationGains;
    public float bassBoosterGain;
    public float trebleBoosterGain;
    public boolean muted;
    private android.view.Surface textureSurface;

    public SystemMediaPlayer2(PlayerConfig.BuiltConfig config) {
        this.config = config;
        mediaPlayer.setOnPreparedListener(mp -> {
            // The flag is set before the listeners run, so a listener that reads the duration or
            // video size in onPrepared gets real values and not 0.
            prepared = true;
            // The audio session id is reported before onPrepared, so a listener that attaches
            // effects to the session has it when playback can start.
            if (audioSessionIdListener != null) {
                audioSessionIdListener.onAudioSessionId(mp.getAudioSessionId());
            }
            if (preparedListener != null) {
                preparedListener.onPrepared(this);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (completionListener != null) {
                completionListener.onCompletion(this);
            }
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete(this);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            bufferPercent = percent;
            if (bufferingUpdateListener != null) {
                bufferingUpdateListener.onBufferingUpdate(percent);
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (videoSizeChangedListener != null) {
                videoSizeChangedListener.onVideoSizeChanged(width, height);
            }
        });
        // Without an error listener this returns false, and the platform then treats the error as
        // unhandled and calls the completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) ->
                errorListener != null && errorListener.onError(what, extra, null, extra));
        mediaPlayer.setOnInfoListener((mp, what, extra) ->
                infoListener != null && infoListener.onInfo(what, extra));
    }

    @Override
    public void setDataSource(Uri[] uri, Map<String, String> headers) throws Exception {
        // With a Context, the Uri form handles content, file and network sources and sends the
        // headers. The path form takes only the string, so headers are not sent.
        Context context = config != null && config.context != null ? config.context : null;
        // Only the first Uri is opened, so for {a, b} only a plays; an empty array throws here.
        Uri source = uri[0];
        if (context != null) {
            mediaPlayer.setDataSource(context, source, headers);
        } else {
            mediaPlayer.setDataSource(source.toString());
        }
    }

    @Override
    public void setOnPreparedListener(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void setOnCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public void setOnBufferingUpdateListener(BufferingUpdateListener bufferingUpdateListener) {
        this.bufferingUpdateListener = bufferingUpdateListener;
    }

    @Override
    public void setOnSeekCompleteListener(SeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    @Override
    public void setOnVideoSizeChangedListener(VideoSizeChangedListener videoSizeChangedListener) {
        this.videoSizeChangedListener = videoSizeChangedListener;
    }

    @Override
    public void setOnUpdateBitrateListener(BitrateListener updateListener) {
        this.bitrateListener = updateListener;
    }

    @Override
    public void setOnErrorListener(ErrorListener onErrorListener) {
        this.errorListener = onErrorListener;
    }

    @Override
    public void setOnInfoListener(InfoListener onInfoListener) {
        this.infoListener = onInfoListener;
    }

    @Override
    public void setDisplay(SurfaceHolder display) {
        mediaPlayer.setDisplay(display);
    }

    @Override
    public void setVideoSurfaceView(@Nullable SurfaceView surfaceView) {
        mediaPlayer.setDisplay(surfaceView != null ? surfaceView.getHolder() : null);
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        // Does nothing while the view's SurfaceTexture is not yet available, so the call needs
        // repeating once the texture exists.
        if (textureView != null && textureView.getSurfaceTexture() != null) {
            android.view.Surface oldSurface = textureSurface;
            textureSurface = new android.view.Surface(textureView.getSurfaceTexture());
            // The new surface is attached before the old one is released, so the player never
            // holds a released surface.
            mediaPlayer.setSurface(textureSurface);
            if (oldSurface != null) {
                oldSurface.release();
            }
        }
    }

    @Override
    public void prepareAsync(boolean keepScreenOn) {
        // Cleared before preparing, so getters return 0 for the new source until the prepare
        // callback sets the flag again.
        prepared = false;
        mediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        if (prepared) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void reset() {
        prepared = false;
        // Cleared together with reset, because the platform player goes back to idle and cannot
        // report a position or duration there.
        mediaPlayer.reset();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void release() {
        // After release the platform player cannot be queried; the cleared flag makes the guarded
        // getters return 0 instead of calling it.
        prepared = false;
        mediaPlayer.release();
    }

    @Override
    public void releaseTexture() {
        if (textureSurface != null) {
            // Nulling the field stops a later setVideoTextureView from releasing this surface a
            // second time.
            textureSurface.release();
            textureSurface = null;
        }
    }

    @Override
    public void releaseDisplay() {
        mediaPlayer.setDisplay(null);
    }

    @Override
    public void seekTo(int msec) {
        mediaPlayer.seekTo(msec);
    }

    @Override
    public void fastSeekTo(int msec) {
        // The seek with a mode argument exists from API 26. SEEK_CLOSEST_SYNC lands on the nearest
        // sync frame, which is quicker than an exact seek; older devices use the plain seek.
        if (Build.VERSION.SDK_INT >= 26) {
            mediaPlayer.seekTo(msec, MediaPlayer.SEEK_CLOSEST_SYNC);
        } else {
            mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public int getCurrentPosition() {
        // A player that is not prepared reports 0 here and in getDuration, so progress shows 0 of
        // 0 instead of failing.
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public float[] getEqualizerGains() {
        return equalizerGains;
    }

    @Override
    public void setEqualizerGains(float[] arr) {
        this.equalizerGains = arr;
    }

    @Override
    public void setAudioEffectLayout(String mode) {
    }

    @Override
    public float getBassBoosterGain() {
        return bassBoosterGain;
    }

    @Override
    public void setBassBoosterGain(float gain) {
        this.bassBoosterGain = gain;
    }

    @Override
    public float[] getReverberationGains() {
        return reverberationGains;
    }

    @Override
    public void setReverberationGains(float[] arr) {
        this.reverberationGains = arr;
    }

    @Override
    public float getTrebleBoosterGain() {
        return trebleBoosterGain;
    }

    @Override
    public void setTrebleBoosterGain(float slope) {
        this.trebleBoosterGain = slope;
    }

    @Override
    public void setIntegratedLoudness(int gain) {
    }

    /** The platform player applies no effects of its own. */
    @Override
    public boolean isExternAudioEffectsPrepared() {
        return false;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    @Override
    public int getLoadingPercentage() {
        // Reports the same buffer percent as getBufferPercentage, while isSupportLoadingPercentage
        // returns false.
        return bufferPercent;
    }

    @Override
    public boolean isSupportLoadingPercentage() {
        return false;
    }

    @Override
    public TrackInfo getTrackInfo() {
        return null;
    }

    @Override
    public void getCurrentFrame(String path, long timestamp) {
    }

    @Override
    public FormatInfo getAudioFormat() {
        return null;
    }

    @Override
    public FormatInfo getVideoFormat() {
        return null;
    }

    @Override
    public int getVideoWidth() {
        return prepared ? mediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return prepared ? mediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    @Override
    public long getEffectSubtitleNum() {
        return 0;
    }

    @Override
    public void setMute(boolean enabled) {
        // The flag only records the choice; the sound is cut by setting both channels to 0 (muted)
        // or 1 (full volume).
        muted = enabled;
        float volume = enabled ? 0f : 1f;
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void setFadeDurationMs(int duration) {
    }

    @Override
    public void setLufsEnable(boolean enable) {
    }

    @Override
    public void setPlaySpeed(float speed) {
        // Does nothing before prepare or below API 23, the first level with PlaybackParams.
        if (prepared && Build.VERSION.SDK_INT >= 23) {
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            // The state is read before the change because a nonzero speed also starts the platform
            // player.
            boolean playing = mediaPlayer.isPlaying();
            mediaPlayer.setPlaybackParams(params.setSpeed(speed));
            // Pausing again keeps a paused track paused. For example, setting 1.5 while paused
            // starts playback, then this pause stops it. A speed of 0 already pauses the player,
            // so no extra pause is needed.
            if (!playing && speed != 0f) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        mediaPlayer.setLooping(isLooping);
    }

    @Override
    public int getSurfaceState() {
        return 0;
    }

    /** 1004: the platform player. */
    @Override
    public int getCoreType() {
        return 1004;
    }

    @Override
    public void setAudioStreamType(int streamMusic) {
        // Sets the audio stream type that the platform player uses for output.
        mediaPlayer.setAudioStreamType(streamMusic);
    }

    @Override
    public void setOnAudioSessionIdListener(AudioSessionIdListener audioSessionIdListener) {
        this.audioSessionIdListener = audioSessionIdListener;
    }

    @Override
    public void setOnSurfaceChangedListener(SurfaceChangedListener surfaceChangedListener) {
        this.surfaceChangedListener = surfaceChangedListener;
    }

    @Override
    public void setOnPcmDataListener(OnPcmDataListener pcmReplayGain) {
        this.pcmDataListener = pcmReplayGain;
    }
}
