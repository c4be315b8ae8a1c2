/*
 * Wraps a MediaPlayer2 engine for one host core. setVideoPaths turns path strings into URIs,
 * builds a PlayerConfig, creates the engine through playerSpec, wires the listener objects and
 * starts an asynchronous prepare. Until PreparedCallback marks the player prepared, queries return
 * cached or zero values, and seeks are stored in seekWhenPrepared to be replayed. Transport calls
 * and queries are gated on the engine existing, the prepared flag and isCoreReady, which reads the
 * host's state. stop drops only the engine, while close also detaches the surface, layout holder,
 * host and sources, so a host must be set again before another open.
 */
package player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import app.log.Logger2;
import app.player.engine.PlayerListener;
import app.player.engine.PlayerState;
import app.player3.FormatInfo;
import app.player3.MediaPlayer2;
import app.player3.PlayerConfig;
import app.player3.PlayerControl;
import app.player3.TrackInfo;
import app.surface.SurfaceHost;
import app.surfaceprovider.QtSurfaceProvider;
import app.surfaceprovider.VideoPlayerApi;

import com.google.android.exoplayerx.common.listener.OnPcmDataListener;
import com.raldanor.lr.MediaPlayerCore;
import com.raldanor.ry.encrypt.EncryptIndex;

import java.io.File;
import java.util.Map;

public final class NativeMediaPlayer extends PlayerBase implements VideoPlayerApi, PlayerControl {
    /**
     * Used to post open errors and display binding, and handed to the engine config; the
     * constructor receives a MediaPlayerCore.PlayerHandler.
     */
    public final Handler handler;
    /**
     * Holds one URI per path from setVideoPaths. captureCurrentFrame uses only the first, and
     * close sets the field to null.
     */
    public Uri[] sourceUris;
    public Map<String, String> headers;
    /**
     * The event forwarders cast this to MediaPlayerCore, and while it is null they and
     * setVideoPaths do nothing.
     */
    public PlayerState playerHost;
    /**
     * Cast to SurfaceHost wherever it is used. Unless mediaMode is -1, setVideoPaths does nothing
     * while this is null.
     */
    public View displaySurface;
    /**
     * Its container, cast to SurfaceHost, supplies the surface type for applyDisplay and
     * getSurfaceType. close clears its listener, container and ready flag before dropping it.
     */
    public QtSurfaceProvider layoutHolder;
    /**
     * Cleared on open and set true by prepare(). In modes 1004 and 1008 it gates seeks when
     * mediaMode is -1.
     */
    public boolean renderReady;
    public PlayerSpec playerSpec;
    /**
     * A value of -1 lets setVideoPaths run without a display surface, rebuilds the engine on every
     * call, sets the config's unspecifiedMode, and makes seeks wait on renderReady instead of
     * videoSizeReady.
     */
    public int mediaMode;
    /** The video layout mode last set by the host (see QtSurfaceProvider.layoutMode). */
    public int videoMode;
    /**
     * Set by VideoSizeListener and prepare(). In modes 1004 and 1008 it gates seeks when mediaMode
     * is not -1.
     */
    public boolean videoSizeReady;
    /**
     * Set by PreparedCallback or prepare(), and cleared on open and close; most engine queries
     * return defaults while it is false.
     */
    public boolean prepared;
    /**
     * A value of -1 means unknown, and getDuration reuses only positive values.
     */
    public int durationCache;
    /**
     * This is null until setVideoPaths opens a source, and stop or close sets it back to null. Every use
     * checks for null.
     */
    public MediaPlayer2 player = null;
    /**
     * Recorded on prepare and on size change. PreparedCallback sizes the surface only when width
     * and height are both nonzero.
     */
    public int videoWidth;
    public int videoHeight;
    public boolean decoderEnabled;
    public boolean firstVideoFrameRendered = false;
    public boolean firstAudioFrameRendered = false;
    /**
     * The last position read from the engine, returned whenever the engine cannot be queried;
     * close resets it to 0.
     */
    public int currentPositionCache = 0;
    public int lastCode = -1;
    public int audioMode = 0;
    public boolean lufsEnabled = false;
    public boolean lowLatency = false;
    public int loudnessTarget;
    public OnPcmDataListener pcmListener = null;
    /**
     * The pending seek position, 0 for none. When it is nonzero, setVideoPaths passes true to
     * prepareAsync.
     */
    public int seekWhenPrepared;
    public EncryptIndex encryptIndex;
    public final VideoSizeListener videoSizeListener = new VideoSizeListener(this);
    public final CompletionHandler completionListener = new CompletionHandler(this);
    public final ErrorHandler errorListener = new ErrorHandler(this);
    /**
     * Forwards the buffering percent, fetching the core's controller view first only when the core
     * reports usingCorePlayer.
     */
    public final MediaPlayer2.BufferingUpdateListener bufferingListener = new MediaPlayer2.BufferingUpdateListener() {
        @Override
        public final void onBufferingUpdate(int percent) {
            PlayerState host = playerHost;
            if (host != null) {
                MediaPlayerCore core = (MediaPlayerCore) host;
                if (core.usingCorePlayer) {
                    core.getControllerView();
                }
                PlayerListener callback = core.playerCallback;
                if (callback != null) {
                    callback.onBufferingUpdate(percent);
                }
            }
        }

        @Override
        public final void onBufferingTick() {
            // Called only to refresh currentPositionCache; the returned value is discarded.
            getCurrentPosition();
        }
    };
    public final InfoHandler infoListener = new InfoHandler(this);
    public final SeekCompleteHandler seekCompleteListener = new SeekCompleteHandler(this);
    public final SurfaceChangeListener surfaceChangeListener = new SurfaceChangeListener();
    public PreparedCallback preparedCallback;
    public final MediaPlayer2.AudioSessionIdListener audioSessionListener = new MediaPlayer2.AudioSessionIdListener() {
    };
    public final MediaPlayer2.BitrateListener bitrateListener = new MediaPlayer2.BitrateListener() {
        // Forwards bitrate updates to the host's listener when both exist.
        @Override
        public final void onBitrateUpdate(long bitRate) {
            PlayerState host = playerHost;
            if (host != null) {
                PlayerListener callback = ((MediaPlayerCore) host).playerCallback;
                if (callback != null) {
                    callback.onBitrateUpdate(bitRate);
                }
            }
        }
    };

    public NativeMediaPlayer(Context context, MediaPlayerCore.PlayerHandler handler) {
        // PlayerBase receives the application context, not the context passed in.
        super(context.getApplicationContext());
        this.handler = handler;
    }

    @Override
    public final void setVideoPaths(String[] paths) {
        // The array is replaced before any check, so an empty paths array leaves sourceUris empty
        // and nothing opens.
        this.sourceUris = new Uri[paths.length];

        for (int i = 0; i < paths.length; ++i) {
            Uri sourceUri = Uri.parse(paths[i].trim());
            String scheme = sourceUri.getScheme();
            if (scheme != null && !scheme.equals("file")) {
                if (TextUtils.isEmpty(sourceUri.getPath())) {
                    File file = new File(paths[i]);
                    if (file.exists()) {
                        sourceUri = Uri.fromFile(file);
                    }
                }
            } else {
                File file = new File(paths[i]);
                if (file.exists()) {
                    sourceUri = Uri.fromFile(file);
                }
            }

            this.sourceUris[i] = sourceUri;
        }

        Handler h = this.handler;
        Logger2.logInfo("QT_NativeMediaPlayer", "openVideo");
        // Opening needs at least one source and a host.
        if (this.sourceUris != null && this.sourceUris.length != 0 && this.playerHost != null) {
            if (this.mediaMode == -1 || this.displaySurface != null) {
                // With an engine already built and mediaMode other than -1, the call only rebinds
                // the display. With mediaMode -1, a new engine is always built.
                if (this.player == null || this.mediaMode == -1) {
                    // The per-open flags are reset before the new engine exists, so its events
                    // start from false.
                    this.firstVideoFrameRendered = false;
                    this.firstAudioFrameRendered = false;
                    this.videoSizeReady = false;
                    this.renderReady = false;

                    try {
                        this.prepared = false;
                        this.durationCache = -1;
                        PlayerConfig.ConfigBuilder configBuilder = new PlayerConfig.ConfigBuilder();
                        configBuilder.context = this.context.getApplicationContext();
                        // The listener hears onOpening before the engine is built.
                        PlayerListener callback = ((MediaPlayerCore) this.playerHost).playerCallback;
                        if (callback != null) {
                            callback.onOpening();
                        }

                        configBuilder.decoderEnabled = this.decoderEnabled;
                        configBuilder.handler = h;
                        configBuilder.headers = this.headers;
                        configBuilder.encryptIndex = this.encryptIndex;
                        configBuilder.playerControl = this;
                        configBuilder.audioMode = this.audioMode;
                        configBuilder.unspecifiedMode = this.mediaMode == -1;
                        configBuilder.lowLatency = this.lowLatency;
                        configBuilder.lufsEnabled = this.lufsEnabled;
                        configBuilder.loudnessTarget = this.loudnessTarget;
                        configBuilder.ioProxy = this.playerHost.getIOProxy();
                        PlayerConfig.BuiltConfig cfg = new PlayerConfig.BuiltConfig(configBuilder);
                        // A null playerSpec throws here, and the catch below turns that into a
                        // posted PlayerErrorTask.
                        this.player = this.playerSpec.create(cfg);
                        PlayerState host = this.playerHost;
                        if (host != null) {
                            int coreType = this.player.getCoreType();
                            PlayerListener pl = ((MediaPlayerCore) host).playerCallback;
                            if (pl != null) {
                                pl.onCoreType(coreType);
                            }
                        }

                        // The fresh engine is reset except in modes 1004, 1008, 1016 and 1032. A
                        // failed reset is printed and opening continues.
                        if (this.getPlayerMode() != 1016 && this.getPlayerMode() != 1032 && this.getPlayerMode() != 1004 && this.getPlayerMode() != 1008 && this.player != null) {
                            try {
                                this.player.reset();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The callback captures seekWhenPrepared now, before the fast-seek branch
                        // below may clear the field, so PreparedCallback still reports that
                        // position to the host.
                        this.preparedCallback = new PreparedCallback(this.seekWhenPrepared);
                        this.player.setOnPreparedListener(this.preparedCallback);
                        this.player.setOnVideoSizeChangedListener(this.videoSizeListener);
                        this.player.setOnCompletionListener(this.completionListener);
                        this.player.setOnErrorListener(this.errorListener);
                        this.player.setOnBufferingUpdateListener(this.bufferingListener);
                        this.player.setOnInfoListener(this.infoListener);
                        this.player.setOnSeekCompleteListener(this.seekCompleteListener);
                        this.player.setOnSurfaceChangedListener(this.surfaceChangeListener);
                        this.player.setOnAudioSessionIdListener(this.audioSessionListener);
                        this.player.setOnUpdateBitrateListener(this.bitrateListener);
                        this.player.setAudioStreamType(3);
                        this.player.setDataSource(this.sourceUris, this.headers);
                        this.player.setScreenOnWhilePlaying(true);
                        if (this.pcmListener != null) {
                            this.player.setOnPcmDataListener(this.pcmListener);
                        }

                        boolean prepareState = false;
                        // Example: seekWhenPrepared 5000 in mode 1004 gives prepareState true,
                        // then fastSeekTo(5000) before preparing, then the field cleared to 0,
                        // then prepareAsync(true).
                        if (this.seekWhenPrepared != 0) {
                            prepareState = true;
                        }

                        if ((this.getPlayerMode() == 1004 || this.getPlayerMode() == 1008) && this.seekWhenPrepared != 0) {
                            this.player.fastSeekTo(this.seekWhenPrepared);
                            this.seekWhenPrepared = 0;
                        }

                        this.player.prepareAsync(prepareState);
                        // Modes 1016 and 1032 skip onPrepareStarted.
                        if (this.getPlayerMode() != 1016 && this.getPlayerMode() != 1032) {
                            callback = ((MediaPlayerCore) this.playerHost).playerCallback;
                            if (callback != null) {
                                callback.onPrepareStarted();
                            }
                        }
                    } catch (Exception e) {
                        // A failure while building or wiring the engine is posted to the handler
                        // instead of thrown. By then player may already hold the new engine.
                        h.post(new PlayerErrorTask(this, e));
                    }
                } else {
                    // An existing engine is only bound again to the current layout holder's
                    // surface.
                    this.applyDisplay();
                }
            }
        }
    }

    @Override
    public final void setSoftwareDecode(boolean softwareDecode) {
    }

    @Override
    public final int getPlayerMode() {
        // Returns -1 without a spec, so no mode comparison matches.
        return playerSpec != null ? playerSpec.mode : -1;
    }

    @Override
    public final void prepare() {
        // Marks the player ready without touching the engine, which opens every gate that checks
        // these three flags.
        this.prepared = true;
        this.videoSizeReady = true;
        this.renderReady = true;
    }

    @Override
    public final void captureCurrentFrame() {
        if (this.player != null) {
            if (this.sourceUris != null && this.sourceUris.length != 0) {
                if (this.prepared && this.isCoreReady()) {
                    try {
                        String capturePath;
                        if (this.sourceUris[0].getScheme() == null || "file".equals(this.sourceUris[0].getScheme()) || "document".equals(this.sourceUris[0].getScheme())) {
                            capturePath = this.sourceUris[0].getPath();
                        } else {
                            capturePath = this.sourceUris[0].toString();
                        }

                        this.player.getCurrentFrame(capturePath, this.getCurrentPosition());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    @Override
    public final boolean fastSeekTo(int position) {
        // Only modes 1004 and 1008 use the engine's fastSeekTo; other modes go through seekTo.
        if (this.player != null && (this.getPlayerMode() == 1004 || this.getPlayerMode() == 1008)) {
            // Besides prepared and core-ready, this needs videoSizeReady when mediaMode is not -1,
            // or renderReady when it is -1.
            if (this.prepared && this.isCoreReady() && (this.mediaMode != -1 && this.videoSizeReady || this.mediaMode == -1 && this.renderReady)) {
                this.player.fastSeekTo(position);
                return true;
            }

            this.seekWhenPrepared = position;
            // Updating preparedCallback as well makes the host receive this position when
            // preparing ends.
            if (this.preparedCallback != null) {
                this.preparedCallback.onPrepared = position;
            }

            return false;
        } else {
            return this.seekTo(position);
        }
    }

    @Override
    public final void close() {
        Logger2.logInfo("QT_NativeMediaPlayer", "closePlayer");
        // The engine is paused, then reset (except in modes 1004 and 1008), released and its
        // display released. Only after that is the reference those calls use dropped.
        this.pauseIfPlaying();
        if (this.getPlayerMode() != 1004 && this.getPlayerMode() != 1008 && this.player != null) {
            try {
                this.player.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.release();
        if (this.getPlayerMode() != 1004 && this.getPlayerMode() != 1008 && this.player != null) {
            try {
                this.player.releaseDisplay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.player = null;

        // The layout holder is detached before the field is cleared.
        if (this.layoutHolder != null) {
            this.layoutHolder.listener = null;
            this.layoutHolder.container = null;
            this.layoutHolder.ready = false;
        }

        if (this.displaySurface != null) {
            ((SurfaceHost) this.displaySurface).release();
        }

        this.displaySurface = null;
        this.layoutHolder = null;
        // Clearing playerHost makes later opens and engine events do nothing until a host is set
        // again.
        this.playerHost = null;
        this.sourceUris = null;
        this.prepared = false;
        this.videoSizeReady = false;
        this.renderReady = false;
        this.firstVideoFrameRendered = false;
        this.firstAudioFrameRendered = false;
        this.currentPositionCache = 0;
    }

    @Override
    public final FormatInfo getAudioFormat() {
        return this.player != null ? this.player.getAudioFormat() : null;
    }

    @Override
    public final int getBufferPercentage() {
        return this.player != null && this.prepared && this.isCoreReady() ? this.player.getBufferPercentage() : 0;
    }

    @Override
    public final int getCurrentPosition() {
        // Modes 1004 and 1008 read the position without the core-ready check or a try. Other modes
        // catch engine failures and fall back to the cache.
        if (this.player != null && this.prepared && (this.getPlayerMode() == 1004 || this.getPlayerMode() == 1008)) {
            this.currentPositionCache = this.player.getCurrentPosition();
            return this.currentPositionCache;
        } else {
            if (this.player != null && this.prepared && this.isCoreReady()) {
                try {
                    this.currentPositionCache = this.player.getCurrentPosition();
                    return this.currentPositionCache;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Example: before prepare this returns the last value read, which is 0 after close.
            return this.currentPositionCache;
        }
    }

    @Override
    public final int getDuration() {
        // Positive durations are cached, so a result of 0 is queried again on the next call.
        // Outside modes 1004 and 1008, a not-ready state or a failure resets the cache and returns
        // -1.
        if (this.player != null && this.prepared && (this.getPlayerMode() == 1004 || this.getPlayerMode() == 1008)) {
            if (this.durationCache > 0) {
                return this.durationCache;
            } else {
                this.durationCache = this.player.getDuration();
                return this.durationCache;
            }
        } else {
            if (this.player != null && this.prepared && this.isCoreReady()) {
                if (this.durationCache > 0) {
                    return this.durationCache;
                }

                try {
                    this.durationCache = this.player.getDuration();
                    return this.durationCache;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            this.durationCache = -1;
            return -1;
        }
    }

    @Override
    public final long getEffectSubtitleNum() {
        return this.player != null ? this.player.getEffectSubtitleNum() : 0L;
    }

    @Override
    public final int getLoadingPercentage() {
        return this.player != null && this.prepared && this.isCoreReady() ? this.player.getLoadingPercentage() : 0;
    }

    @Override
    public final int getSurfaceState() {
        return this.player != null ? this.player.getSurfaceState() : 0;
    }

    @Override
    public final int getSurfaceType() {
        // Returns -1 without a holder or container; applyDisplay binds only types 0, 1 and 3.
        return this.layoutHolder != null && this.layoutHolder.container != null ? ((SurfaceHost) this.layoutHolder.container).getSurfaceType() : -1;
    }

    @Override
    public final TrackInfo getTrackInfo() {
        return this.player != null && this.isCoreReady() && this.prepared ? this.player.getTrackInfo() : null;
    }

    @Override
    public final FormatInfo getVideoFormat() {
        return this.player != null ? this.player.getVideoFormat() : null;
    }

    @Override
    public final int getVideoHeight() {
        try {
            return this.player != null && this.prepared && this.isCoreReady() ? this.player.getVideoHeight() : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final int getVideoWidth() {
        try {
            return this.player != null && this.prepared && this.isCoreReady() ? this.player.getVideoWidth() : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void setLowLatency(boolean lowLatency) {
        // Stored only for the next open; the live engine is not updated.
        this.lowLatency = lowLatency;
    }

    @Override
    public final void setHeaders(Map<String, String> headers) {
        // Read at the next open, both by the config and by setDataSource.
        this.headers = headers;
    }

    @Override
    public final boolean isPlaying() {
        if (this.player != null && this.prepared && this.isCoreReady()) {
            try {
                return this.player.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public final boolean isSupportLoadingPercentage() {
        return this.player != null && this.player.isSupportLoadingPercentage();
    }

    @Override
    public final void setAudioMode(int mode) {
        // Stored only for the next open through the config.
        this.audioMode = mode;
    }

    @Override
    public final void setSubtitle(String url) {
    }

    @Override
    public final void requestVideoFocus() {
        View surfaceView = this.getDisplayView();
        if (surfaceView != null) {
            surfaceView.requestFocus();
        }

    }

    public final View getDisplayView() {
        // Returns the SurfaceHost's inner view, while getSurfaceView returns displaySurface
        // itself.
        return this.displaySurface != null ? ((SurfaceHost) this.displaySurface).getSurfaceView() : null;
    }

    @Override
    public final boolean isCoreReady() {
        // Needs both a host and an engine. Host states 0, 1 and 6 count as not ready.
        if (this.playerHost != null && this.player != null) {
            int state = this.playerHost.getCurrState();
            return state != 0 && state != 1 && state != 6;
        }
        return false;
    }

    @Override
    public final void setEncryptIndex(EncryptIndex index) {
        this.encryptIndex = index;
    }

    @Override
    public final void stop() {
        // Tears down the engine like close, minus releaseDisplay, but keeps the host, surfaces,
        // sources and flags, so setVideoPaths can build a new engine.
        this.pauseIfPlaying();
        if (this.getPlayerMode() != 1004 && this.getPlayerMode() != 1008 && this.player != null) {
            try {
                this.player.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.release();
        this.player = null;
    }

    @Override
    public final void pause() {
        Logger2.logDebug("QT_NativeMediaPlayer", "pause");
        // Modes 1016 and 1032 pause even when isPlaying reports false.
        if (this.player != null && this.prepared && this.isCoreReady() && (this.isPlaying() || this.getPlayerMode() == 1016 || this.getPlayerMode() == 1032)) {
            try {
                this.player.pause();
                Logger2.logDebug("QT_NativeMediaPlayer", "pause real");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public final void setLayoutParams(FrameLayout.LayoutParams params) {
        View surfaceView = this.getDisplayView();
        if (surfaceView != null) {
            surfaceView.setLayoutParams(params);
        }

    }

    @Override
    public final void setVideoLayout(int layoutMode) {
        Logger2.logDebug("QT_NativeMediaPlayer", "setVideoLayout mode = " + layoutMode);
        // Ignored before prepare, while the core is not ready, or without a layout holder, and the
        // mode is not kept for later.
        if (this.prepared && this.isCoreReady() && this.layoutHolder != null) {
            this.layoutHolder.setLayoutMode(layoutMode);
        }

    }

    @Override
    public final void release() {
        // Releases the engine but keeps the reference; stop and close set player to null
        // afterwards.
        if (this.player != null) {
            try {
                this.player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public final void releaseTexture() {
        Logger2.logInfo("QT_NativeMediaPlayer", "releaseTexture");
        if (this.player != null) {
            this.player.releaseTexture();
        }

    }

    @Override
    public final boolean seekTo(int position) {
        Logger2.logDebug("QT_NativeMediaPlayer", "seekTo position = " + position);
        // Modes other than 1004 and 1008 need only prepared and core-ready. Those two also need
        // videoSizeReady, or renderReady when mediaMode is -1.
        if (this.player != null && this.prepared && this.isCoreReady() && (this.getPlayerMode() != 1004 && this.getPlayerMode() != 1008 || (this.getPlayerMode() == 1004 || this.getPlayerMode() == 1008) && (this.mediaMode != -1 && this.videoSizeReady || this.mediaMode == -1 && this.renderReady))) {
            try {
                this.player.seekTo(position);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // Not ready yet: remember the position and seek once prepared
            this.seekWhenPrepared = position;
            // The pending position also goes to preparedCallback, so the host's onSeekComplete
            // receives it when preparing ends.
            if (this.preparedCallback != null) {
                this.preparedCallback.onPrepared = position;
            }

            return false;
        }
    }

    @Override
    public final void setBackgroundColor(int color) {
        View surfaceView = this.getDisplayView();
        if (surfaceView != null) {
            surfaceView.setBackgroundColor(color);
        }

    }

    @Override
    public final void setFadeDurationMs(int ms) {
        if (this.player != null) {
            this.player.setFadeDurationMs(ms);
        }

    }

    @Override
    public final void setIntegratedLoudness(int loudness) {
        // Kept for the next open and applied to the live engine if there is one.
        this.loudnessTarget = loudness;
        if (this.player != null) {
            this.player.setIntegratedLoudness(loudness);
        }

    }

    @Override
    public final void setLooping(boolean looping) {
        // Applied only to a live engine and not kept for the next open.
        if (this.player != null) {
            this.player.setLooping(looping);
        }

    }

    @Override
    public final void setLufsEnable(boolean enable) {
        // Kept for the next open and applied to the live engine if there is one.
        this.lufsEnabled = enable;
        if (this.player != null) {
            this.player.setLufsEnable(enable);
        }

    }

    @Override
    public final void setMute(boolean mute) {
        if (this.player != null) {
            this.player.setMute(mute);
        }

    }

    @Override
    public final void setPlaySpeed(float speed) {
        if (this.player != null) {
            this.player.setPlaySpeed(speed);
        }

    }

    @Override
    public final void start() {
        Logger2.logDebug("QT_NativeMediaPlayer", "start");
        // Ignored until the engine is prepared and the core is ready; PreparedCallback calls it
        // again once both hold.
        if (this.player != null && this.prepared && this.isCoreReady()) {
            try {
                this.player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Binds the engine to the layout holder's surface inside a task run on the handler.
     */
    public final void applyDisplay() {
        Logger2.logInfo("QT_NativeMediaPlayer", "setDisplay");
        if (this.player != null) {
            if (this.layoutHolder != null) {
                Runnable setDisplay = () -> {
                    // Checked again inside the task, because close may clear player or the holder
                    // before it runs.
                    if (player != null && layoutHolder != null) {
                        try {
                            if (layoutHolder.container != null) {
                                int type = layoutHolder.container != null ? ((SurfaceHost) layoutHolder.container).getSurfaceType() : -1;
                                // Type 0 binds a SurfaceHolder, 1 a TextureView and 3 a
                                // SurfaceView; any other type binds nothing.
                                switch (type) {
                                    case 0:
                                        player.setDisplay(((SurfaceHost) layoutHolder.container).getSurfaceHolder());
                                        break;
                                    case 1:
                                        player.setVideoTextureView((TextureView) ((SurfaceHost) layoutHolder.container).getSurfaceView());
                                        break;
                                    case 3:
                                        player.setVideoSurfaceView((SurfaceView) ((SurfaceHost) layoutHolder.container).getSurfaceView());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                };
                this.handler.post(setDisplay);
            }
        }
    }

    public final void pauseIfPlaying() {
        Logger2.logDebug("QT_NativeMediaPlayer", "stop");
        // Pauses only while the engine reports playing, unlike pause, which also acts in modes
        // 1016 and 1032. stop and close use it.
        if (this.player != null && this.prepared && this.isCoreReady() && this.isPlaying()) {
            try {
                this.player.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Created anew on each open. Its onPrepared field holds the position reported to the host when
     * preparing finishes.
     */
    public final class PreparedCallback implements MediaPlayer2.PreparedListener {
        public int onPrepared;

        public PreparedCallback(int seekWhenPrepared) {
            this.onPrepared = seekWhenPrepared;
        }

        public final void onPrepared(MediaPlayer2 mp) {
            // prepared is set first so that the fastSeekTo below passes its prepared check.
            NativeMediaPlayer.this.prepared = true;
            if (NativeMediaPlayer.this.playerHost != null) {
                ((MediaPlayerCore) NativeMediaPlayer.this.playerHost).onSeekComplete(this.onPrepared);
            }

            // The stored position is reported once and then cleared.
            this.onPrepared = 0;
            NativeMediaPlayer.this.videoWidth = mp.getVideoWidth();
            NativeMediaPlayer.this.videoHeight = mp.getVideoHeight();

            Logger2.logInfo("QT_NativeMediaPlayer", "onPrepared mVideoWidth=" + NativeMediaPlayer.this.videoWidth + " mVideoHeight=" + NativeMediaPlayer.this.videoHeight);
            // With a nonzero size and a display, the surface is resized, and start runs only if
            // the surface already has that size and host state is 3. Example: a 1920x1080 video on
            // a 1920x1080 surface starts here. Without a size or a display, start depends only on
            // host state 3.
            if (NativeMediaPlayer.this.videoWidth != 0 && NativeMediaPlayer.this.videoHeight != 0 && NativeMediaPlayer.this.displaySurface != null) {
                ((SurfaceHost) NativeMediaPlayer.this.displaySurface).setSurfaceSize(NativeMediaPlayer.this.videoWidth, NativeMediaPlayer.this.videoHeight);
                if (((SurfaceHost) NativeMediaPlayer.this.displaySurface).getSurfaceWidth() == NativeMediaPlayer.this.videoWidth && ((SurfaceHost) NativeMediaPlayer.this.displaySurface).getSurfaceHeight() == NativeMediaPlayer.this.videoHeight && NativeMediaPlayer.this.playerHost != null && NativeMediaPlayer.this.playerHost.getCurrState() == 3) {
                    NativeMediaPlayer.this.start();
                }
            } else if (NativeMediaPlayer.this.playerHost != null && NativeMediaPlayer.this.playerHost.getCurrState() == 3) {
                NativeMediaPlayer.this.start();
            }

            if (NativeMediaPlayer.this.seekWhenPrepared != 0) {
                Logger2.logInfo("QT_NativeMediaPlayer", "onPrepared mSeekWhenPrepared = " + NativeMediaPlayer.this.seekWhenPrepared);
                // The field is cleared only when the seek succeeds; a failed attempt stores the
                // position again.
                if (NativeMediaPlayer.this.fastSeekTo(NativeMediaPlayer.this.seekWhenPrepared)) {
                    NativeMediaPlayer.this.seekWhenPrepared = 0;
                }
            }

        }
    }

    /** The view the video is drawn on, or null without a display. */
    public View getSurfaceView() {
        return displaySurface;
    }
}
