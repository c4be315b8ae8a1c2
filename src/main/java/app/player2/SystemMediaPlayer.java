/*
 * Adapts Android's MediaPlayer to the IMediaPlayer interface. Each setOn...Listener method
 * installs a platform callback that updates local state (buffer percentage, video size, readiness)
 * and then forwards the event. Some events go to the given callback, while others skip it and go
 * straight to the owning MediaPlayerCore's event listener through the PlayerCoreAdapter casts. An
 * optional BufferedProgressHandler is started by prepareAsync and by buffering-start info.
 * Prepared, first-frame and buffering-end events end its buffering, and error and release stop it.
 * Video is drawn into a Surface built on a TextureView's SurfaceTexture, which is kept across
 * texture recreation by acting as the view's listener, and release frees the player, that surface
 * and any open encrypted file.
 */
package app.player2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import adapter.PlayerCoreAdapter;
import com.google.android.exoplayerx.common.listener.OnPcmDataListener;
import com.raldanor.lr.MediaPlayerCore;
import coreapi.IPlayerCore;
import coreapi.PlayerEventListener;
import app.decrypt.EncryptedMediaDataSource;
import app.log.FileUtils;
import app.player3.BufferedProgressHandler;
import app.player3.FormatInfo;
import playercore.IMediaPlayer;
import app.player3.PlayerConfig;
import playercore.PlayerHost;
import app.player3.TrackInfo;
import video.frame.VideoFrameRetriever;
import app.player.state.PlayerStateMachine;
import app.log.DeviceBrandChecker;
import app.log.Logger2;
import task.RunnableTask;
import threading.ExecutorHolder;
import threading.HandlerThreadHolder;
import app.ads.CommonUtils;

import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements SurfaceTextureListener so that, once setVideoTextureView registers this object on a
 * view, that view's texture lifecycle callbacks come back here and the player's output can be
 * re-attached.
 */
public final class SystemMediaPlayer implements IMediaPlayer, TextureView.SurfaceTextureListener {
    /**
     * Created once in the constructor and never reassigned, so reset reuses the same instance, and
     * after release the field stays set but refers to a released player.
     */
    public final MediaPlayer mediaPlayer;

    /**
     * Exists only when the config enables loading progress, which is why every use is
     * null-checked; its progress value feeds getLoadingPercentage.
     */
    public BufferedProgressHandler bufferingMonitor;
    /**
     * Held open while an encrypted source is in use; setDataSource closes any previous one before
     * opening another, and release closes it.
     */
    public RandomAccessFile encryptedFile;
    public IMediaPlayer.AudioSessionIdListener audioSessionListener;
    public IMediaPlayer.InfoListener infoListener;
    /**
     * Starts true, is cleared by buffering-start info and is set back to true by reset; onPrepared
     * reads it to decide whether to report buffering end at once.
     */
    public boolean readyToPlay = true;
    /**
     * Reads the audio and subtitle tracks of the same MediaPlayer, once in the background after
     * prepare and again on each getTrackInfo call.
     */
    public final MediaTracks trackReader;
    public final PlayerConfig.BuiltConfig options;
    /**
     * Last percentage from the platform buffering callback, cleared by reset; it is separate from
     * the monitor's loading progress.
     */
    public int bufferPercent;
    /**
     * Built by setVideoTextureView on the view's texture and released by release.
     */
    public Surface surface;

    public SystemMediaPlayer(PlayerConfig.BuiltConfig builtConfig) {
        options = builtConfig;
        mediaPlayer = new MediaPlayer();
        // The track reader wraps the player created just above, so both act on one MediaPlayer.
        trackReader = new MediaTracks(mediaPlayer);
        if (builtConfig.loadingProgressEnabled) {
            bufferingMonitor = new BufferedProgressHandler(this, builtConfig.progressOptions);
        }
    }

    @Override
    public int getCoreType() {
        // The same core id that onPrepared passes to DeviceBrandChecker.
        return 1001;
    }

    @Override
    public void setOnInfoListener(InfoListener listener) {
        // Stored so onPrepared, prepareAsync and getCurrentFrame can reach the same callback
        // outside this listener.
        infoListener = listener;
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setOnInfoListener(
                    new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            Logger2.logDebug("QT_SystemMediaPlayer", "onInfo what=" + what + "--extra=" + extra);
                            // Buffering start both starts the monitor and clears readyToPlay,
                            // which changes what a later onPrepared reports.
                            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                                Logger2.logDebug("QT_SystemMediaPlayer", "BufferingStart currPos = " + SystemMediaPlayer.this.getCurrentPosition());
                                if (bufferingMonitor != null) {
                                    bufferingMonitor.onBufferingStart();
                                }
                                readyToPlay = false;
                            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                                Logger2.logDebug("QT_SystemMediaPlayer", "BufferingEnd");
                                if (bufferingMonitor != null) {
                                    bufferingMonitor.onBufferingEnd();
                                }
                            } else if (what == 3) {
                                Logger2.logDebug("QT_SystemMediaPlayer", "onRenderedFirstFrame");
                                if (bufferingMonitor != null) {
                                    bufferingMonitor.onBufferingEnd();
                                }
                                if (infoListener != null) {
                                    ((PlayerCoreAdapter.InfoCallback) infoListener).onInfo(702, 0);
                                }
                            }

                            // Every info event, including those handled above, is forwarded
                            // unchanged, and the callback's result is returned to MediaPlayer.
                            if (listener != null) {
                                return ((PlayerCoreAdapter.InfoCallback) listener).onInfo(what, extra);
                            }
                            return false;
                        }
                    }
            );
        }
    }

    @Override
    public void setOnErrorListener(ErrorListener listener) {
        if (mediaPlayer != null) {
            mediaPlayer.setOnErrorListener(
                    new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // When the host core reports state 6 the error is consumed by
                            // returning true, so nothing is forwarded and, by MediaPlayer's
                            // contract, the completion callback is not triggered.
                            PlayerHost host = options.host;
                            if (host != null) {
                                IPlayerCore core = ((PlayerCoreAdapter) host).core;
                                if ((core != null ? core.getCurrState() : -1) == 6) {
                                    return true;
                                }
                            }
                            // Zeroing progress and removing both pending runnables stops the
                            // monitor from posting further updates after the failure, the same
                            // steps release takes.
                            if (bufferingMonitor != null) {
                                bufferingMonitor.progress = 0.0F;
                                Handler handler = bufferingMonitor.handler;
                                handler.removeCallbacks(bufferingMonitor.updateRunnable);
                                handler.removeCallbacks(bufferingMonitor.finishRunnable);
                            }
                            if (listener != null) {
                                // Forwarded with an empty message and the fixed extra code 100000;
                                // a false result lets MediaPlayer go on to call the completion
                                // listener.
                                return ((PlayerCoreAdapter.ErrorCallback) listener).onError(what, extra, "", 100000);
                            }
                            return false;
                        }
                    }
            );
        }
    }

    @Override
    public void setOnCompletionListener(CompletionListener listener) {
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(
                    new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (listener != null) {
                                // The callback is not invoked itself: completion goes to its
                                // owning core, first as event 4101 to the state machine, then as
                                // onCompletion(true) to the event listener.
                                IPlayerCore core = ((PlayerCoreAdapter.CompletionCallback) listener).owner.core;
                                if (core != null) {
                                    MediaPlayerCore playerCore = (MediaPlayerCore) core;
                                    Logger2.logInfo("QT_MediaPlayerCore", "onCompletion");
                                    PlayerStateMachine stateMachine = playerCore.stateMachine;
                                    if (stateMachine != null) {
                                        stateMachine.dispatch(4101);
                                    }
                                    PlayerEventListener eventListener = playerCore.eventListener;
                                    if (eventListener != null) {
                                        eventListener.onCompletion(true);
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void setOnSeekCompleteListener(SeekCompleteListener listener) {
        if (mediaPlayer != null) {
            mediaPlayer.setOnSeekCompleteListener(
                    new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                            if (listener != null) {
                                // As with completion, the owning core's event listener is notified
                                // directly rather than through the callback.
                                IPlayerCore core = ((PlayerCoreAdapter.SeekCompleteCallback) listener).owner.core;
                                if (core != null) {
                                    PlayerEventListener eventListener = ((MediaPlayerCore) core).eventListener;
                                    if (eventListener != null) {
                                        eventListener.onSeekComplete();
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void setDisplay(SurfaceHolder display) {
        Logger2.logDebug("QT_SystemMediaPlayer", "setDisplay");
        if (mediaPlayer != null) {
            // Attaches a SurfaceHolder directly; this path does not touch the surface or texture
            // fields used by the TextureView path.
            mediaPlayer.setDisplay(display);
        }
    }

    @Override
    public void setOnAudioSessionIdListener(AudioSessionIdListener listener) {
        // Only stored here; onPrepared reads it to publish the audio session id.
        audioSessionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(final BufferingUpdateListener listener) {
        if (mediaPlayer != null) {
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    // Only the number is kept, for getBufferPercentage; the given listener is not
                    // called from here but handed to the monitor below.
                    bufferPercent = percent;
                }
            });
        }

        if (bufferingMonitor != null) {
            // With no monitor the listener is not registered anywhere.
            bufferingMonitor.setBufferingListener(listener);
        }
    }

    @Override
    public void setOnVideoSizeChangedListener(final VideoSizeChangedListener listener) {
        if (mediaPlayer != null) {
            mediaPlayer.setOnVideoSizeChangedListener(
                    new android.media.MediaPlayer.OnVideoSizeChangedListener() {
                        @Override
                        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                            // Cached so getVideoWidth and getVideoHeight answer without asking the
                            // player; both stay 0 until the first size report.
                            videoWidth = width;
                            videoHeight = height;
                            if (listener != null) {
                                ((PlayerCoreAdapter.VideoSizeCallback) listener).onVideoSizeChanged(width, height);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void setOnSurfaceChangedListener(SurfaceChangedListener listener) {
    }

    @Override
    public void setOnPreparedListener(PreparedListener listener) {
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(
                    new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            Logger2.logInfo("QT_SystemMediaPlayer", "onPrepared");
                            // Buffering end and info 702 are sent now when the device check fails
                            // for this core id or no buffering start has been seen since
                            // construction or reset; otherwise a later buffering-end or
                            // first-frame info ends the monitor.
                            if (!DeviceBrandChecker.isAllowedForDevice(1001) || readyToPlay) {
                                if (bufferingMonitor != null) {
                                    bufferingMonitor.onBufferingEnd();
                                }
                                if (infoListener != null) {
                                    ((PlayerCoreAdapter.InfoCallback) infoListener).onInfo(702, 0);
                                }
                            }
                            if (listener != null) {
                                ((PlayerCoreAdapter.PreparedCallback) listener).onPrepared(SystemMediaPlayer.this);
                            }
                            int mSessionId = 0;
                            // The session id is published only when positive, and goes to the
                            // owning core's event listener rather than through the callback.
                            if (audioSessionListener != null
                                    && mediaPlayer != null
                                    && mediaPlayer.getAudioSessionId() > 0) {
                                mSessionId = mediaPlayer.getAudioSessionId();
                                IPlayerCore core = ((PlayerCoreAdapter.AudioSessionIdCallback) audioSessionListener).owner.core;
                                if (core != null) {
                                    PlayerEventListener eventListener = ((MediaPlayerCore) core).eventListener;
                                    if (eventListener != null) {
                                        eventListener.onAudioSessionId(mSessionId);
                                    }
                                }
                            }
                            if (trackReader != null) {
                                // A new single-thread executor per prepare runs both track queries
                                // off the callback thread; shutdown right after submit lets that
                                // thread end once the task finishes, without blocking here.
                                ExecutorService trackExecutor = Executors.newSingleThreadExecutor();
                                trackExecutor.submit(new TrackReadTask(trackReader));
                                trackExecutor.shutdown();
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void fastSeekTo(int msec) {
    }

    @Override
    public void seekTo(int msec) {
        Logger2.logDebug("QT_SystemMediaPlayer", "seekTo msec=" + msec);
        // Negative targets are clamped to 0.
        if (msec < 0) {
            msec = 0;
        }
        if (bufferingMonitor != null) {
            bufferingMonitor.onSeek();
        }
        // Read before seeking so listeners get both ends: at position 30000, seekTo(-5) seeks the
        // player to 0 and reports onSeekTo(0, 30000).
        int currPos = getCurrentPosition();
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(msec);
        }
        // The host is cast to PlayerCoreAdapter so its core's event listener can be told of the
        // seek directly.
        PlayerHost host = options.host;
        if (host != null) {
            IPlayerCore core = ((PlayerCoreAdapter) host).core;
            if (core != null) {
                PlayerEventListener eventListener = ((MediaPlayerCore) core).eventListener;
                if (eventListener != null) {
                    eventListener.onSeekTo(msec, currPos);
                }
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    public int videoHeight = 0;

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    public int videoWidth = 0;

    @Override
    public void setLooping(boolean loop) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(loop);
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    @Override
    public void prepareAsync(boolean isExtractor) {
        if (mediaPlayer != null) {
            mediaPlayer.prepareAsync();
        }
        // After asynchronous preparation begins, info 701 is reported and the monitor started;
        // onPrepared or the first-frame info ends that buffering.
        if (infoListener != null) {
            ((PlayerCoreAdapter.InfoCallback) infoListener).onInfo(701, 0);
        }

        if (bufferingMonitor != null) {
            bufferingMonitor.onBufferingStart();
        }
    }

    @Override
    public boolean isExternAudioEffectsPrepared() {
        return false;
    }

    @Override
    public int getSurfaceState() {
        return 0;
    }

    @Override
    public void start() {
        Logger2.logDebug("QT_SystemMediaPlayer", "start");
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        Logger2.logDebug("QT_SystemMediaPlayer", "pause");
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void release() {
        Logger2.logInfo("QT_SystemMediaPlayer", "release");
        // Stops the monitor the same way the error path does before freeing the player, the output
        // surface and the encrypted file.
        if (bufferingMonitor != null) {
            bufferingMonitor.progress = 0.0F;
            Handler handler = bufferingMonitor.handler;
            handler.removeCallbacks(bufferingMonitor.updateRunnable);
            handler.removeCallbacks(bufferingMonitor.finishRunnable);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // A failure releasing the surface is only printed, and the finally block clears the field
        // either way.
        if (surface != null) {
            try {
                surface.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                surface = null;
            }
        }
        CommonUtils.tryClose(encryptedFile);
    }


    @Override
    public void reset() {
        // Clearing both means the next prepare starts from 0 percent and onPrepared again reports
        // buffering end immediately.
        bufferPercent = 0;
        readyToPlay = true;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    @Override
    public boolean isSupportLoadingPercentage() {
        // Reports support even without a monitor, in which case getLoadingPercentage yields 0.
        return true;
    }

    @Override
    public int getLoadingPercentage() {
        // Truncates the float progress, so 57.9 becomes 57.
        return bufferingMonitor != null ? (int) bufferingMonitor.progress : 0;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    @Override
    public float getTrebleBoosterGain() {
        return 0;
    }

    @Override
    public float getBassBoosterGain() {
        return 0;
    }

    @Override
    public void setTrebleBoosterGain(float gain) {
    }

    @Override
    public void setBassBoosterGain(float gain) {
    }

    @Override
    public void setMute(boolean isMute) {
        if (mediaPlayer != null) {
            // Muting sets both channel volumes to 0; unmuting always restores full volume 1.0
            // rather than any earlier level.
            if (isMute) {
                mediaPlayer.setVolume(0, 0);
            } else {
                mediaPlayer.setVolume(1, 1);
            }
        }
    }

    @Override
    public void setIntegratedLoudness(int loudness) {
    }

    @Override
    public void setLufsEnable(boolean enable) {

    }

    @Override
    public void setAudioEffectLayout(String layout) {
    }


    @Override
    public void setVideoSurfaceView(SurfaceView suface) {
    }


    @Override
    public void setVideoTextureView(TextureView textureView) {
        Logger2.logDebug("QT_SystemMediaPlayer", "setVideoTextureView");
        // Nothing happens unless the view's texture already exists; the texture and view are kept
        // so onSurfaceTextureAvailable can put the same texture back later.
        if (mediaPlayer != null && textureView != null && textureView.isAvailable()) {
            surfaceTexture = textureView.getSurfaceTexture();
            surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            textureView.setSurfaceTextureListener(this);
            this.textureView = textureView;
        }
    }


    @Override
    public void releaseTexture() {
        Logger2.logInfo("QT_SystemMediaPlayer", "releaseTexture");
        // Only the kept texture is released and forgotten; the Surface built on it stays until
        // release.
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    public SurfaceTexture surfaceTexture;

    public TextureView textureView;

    @Override
    public void releaseDisplay() {
    }

    @Override
    public float[] getEqualizerGains() {
        return null;
    }

    @Override
    public void setEqualizerGains(float[] gains) {
    }

    @Override
    public float[] getReverberationGains() {
        return null;
    }

    @Override
    public void setReverberationGains(float[] gains) {
    }

    @Override
    public void setOnPcmDataListener(OnPcmDataListener listener) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (mediaPlayer != null) {
            mediaPlayer.setScreenOnWhilePlaying(screenOn);
        }
    }

    @Override
    public long getEffectSubtitleNum() {
        return 0;
    }

    @Override
    public void setOnUpdateBitrateListener(BitrateListener listener) {

    }

    @Override
    public void setAudioStreamType(int audioStream) {
        if (mediaPlayer != null) {
            mediaPlayer.setAudioStreamType(audioStream);
        }
    }

    @Override
    public TrackInfo getTrackInfo() {
        if (trackReader != null) {
            TrackInfo audio = trackReader.getAudioTracks();
            TrackInfo subtitle = trackReader.getSubtitleTracks();
            // Subtitle results are merged: with no audio result the subtitle result is returned,
            // otherwise the audio object comes back with its tracks field set to the subtitle
            // list; null when both are null.
            if (null != subtitle) {
                if (null == audio) {
                    audio = subtitle;
                } else {
                    audio.tracks = subtitle.tracks;
                }
            }
            return audio;
        }
        return null;
    }

    @Override
    public void setPlaySpeed(float speed) {
        if (mediaPlayer != null) {
            // PlaybackParams needs API 23, so older devices ignore the call.
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    PlaybackParams params = mediaPlayer.getPlaybackParams();
                    Logger2.logDebug("QT_SystemMediaPlayer", "setPlaySpeed=" + speed);
                    // Zero or negative speeds leave the player unchanged, and any exception from
                    // the player is only logged.
                    if (speed > 0) {
                        com.mbridge.msdk.newreward.player.view.a_2.b(params, speed);
                        mediaPlayer.setPlaybackParams(params);
                    }
                } catch (Exception e) {
                    Logger2.logError("QT_SystemMediaPlayer", "setSpeed error=" + e.toString());
                }
            }
        }
    }

    @Override
    public void getCurrentFrame(final String filePath, final long pos) {
        // Runs on the shared executor and always reports exactly one result to the core's event
        // listener: null when the path is empty or every retrieval attempt fails.
        RunnableTask t = new RunnableTask() {
            @Override
            public void run() {
                long timeUs = pos;
                Bitmap bitmap = null;
                Context context = options.context;
                if (!TextUtils.isEmpty(filePath)) {
                    VideoFrameRetriever video = null;
                    try {
                        try {
                            video = new VideoFrameRetriever();
                            // Paths starting with http go through setDataSourceInternal with no
                            // headers; any other path is opened as local.
                            if (filePath.startsWith("http")) {
                                video.setDataSourceInternal(context, filePath, null);
                            } else {
                                video.setDataSource(context, filePath);
                            }
                            // pos is multiplied by 1000 before the lookup, so pos 2500 asks for
                            // frame time 2500000.
                            timeUs = timeUs * 1000;
                            bitmap = video.getFrameAtTime(timeUs);
                            // With no frame and no ffmpeg retriever yet, the retriever is
                            // released, reopened through the ffmpeg source with its stored path
                            // and encrypt index, and asked once more.
                            if (bitmap == null && video.ffmpegRetriever == null) {
                                try {
                                    video.release();
                                    video.setFfmpegDataSource(context, video.videoPath, video.encryptIndex);
                                    bitmap = video.getFrameAtTime(timeUs);
                                } catch (Exception e) {
                                    // the fallback failing leaves the frame empty
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } finally {
                        // The retriever is released whatever happened above, and an error from
                        // release itself is only printed.
                        try {
                            if (video != null) {
                                video.release();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Read once into a local so the null check and the cast use the same value.
                InfoListener listener = infoListener;
                if (listener != null) {
                    IPlayerCore core = ((PlayerCoreAdapter.InfoCallback) listener).owner.core;
                    if (core != null) {
                        PlayerEventListener eventListener = ((MediaPlayerCore) core).eventListener;
                        if (eventListener != null) {
                            eventListener.onCurrentFrame(bitmap);
                        }
                    }
                }
            }
        };

        // reading the holder makes sure the shared worker thread is set up
        HandlerThread workerThread = HandlerThreadHolder.thread;
        // Returns at once; the bitmap arrives later through onCurrentFrame.
        ExecutorHolder.executor.execute(t);
    }

    @Override
    public void setDataSource(Uri[] uris, Map<String, String> headers) throws Exception {
        // A null array is ignored; otherwise only the first URI is used.
        if (uris == null) {
            return;
        }
        String path;
        // Encrypted playback relies on MediaDataSource from API 23, so below that every path,
        // encrypted or not, goes to the plain setDataSource.
        if (Build.VERSION.SDK_INT >= 23) {
            path = uris[0].getPath();
            // Decryption is used only when the path is non-empty, FileUtils marks it encrypted and
            // the config has an encrypt index; otherwise the URI is set with the given headers.
            if (!TextUtils.isEmpty(path) && FileUtils.isEncryptedFile(path) && options.encryptIndex != null) {
                Logger2.logInfo("QT_SystemMediaPlayer", "encrypt video, use decryptMediaSource filePath=" + path);
                // Closing the previous file first keeps at most one handle open across repeated
                // calls; the new one stays open until the next call or release.
                CommonUtils.tryClose(encryptedFile);
                encryptedFile = new RandomAccessFile(path, "r");
                mediaPlayer.setDataSource(new EncryptedMediaDataSource(options.encryptIndex, encryptedFile));
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.setDataSource(options.context, uris[0], headers);
                }
            }
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.setDataSource(options.context, uris[0], headers);
            }
        }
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
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger2.logInfo("QT_SystemMediaPlayer", "onSurfaceTextureAvailable...");
        try {
            // The parameter is the newly created texture and shadows the field. If
            // setVideoTextureView kept a texture, the new one is released and the view switched
            // back to the kept one so the player keeps drawing into it; otherwise the new texture
            // is wrapped in a Surface.
            if (surfaceTexture != null) {
                if (textureView != null && mediaPlayer != null && surface != null) {
                    surface.release();
                    textureView.setSurfaceTexture(surfaceTexture);
                    mediaPlayer.setSurface(new Surface(surfaceTexture));
                }
            } else if (mediaPlayer != null && surface != null) {
                mediaPlayer.setSurface(new Surface(surface));
            }
        } catch (Exception e) {
            Logger2.logError("QT_SystemMediaPlayer", "setSurface error=" + e.toString());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger2.logInfo("QT_SystemMediaPlayer", "onSurfaceTextureDestroyed...");
        // Returning false tells TextureView not to release the texture itself, so the kept texture
        // survives for re-attachment and releaseTexture is what frees it.
        return false;
    }

}
