/*
 * A FrameLayout that hosts one playback engine at a time and forwards control calls to it: a
 * web-based VideoPlayer for core types of 2000 and above, or a NativeMediaPlayer with its own
 * render view for lower types. initVideoView builds that engine, adds its view at child index 0
 * and creates a fresh PlayerStateMachine, so until it runs the delegating getters return defaults
 * such as 0, -1 or null. Events coming back from the cores (seek done, SaaS info, errors,
 * captions) push codes into the state machine and are then relayed to the PlayerListener set with
 * setMediaPlayerCallback. A PlayerHandler on the same view handles messages 8, 9 and 16 for
 * background colour and caption refresh. Audio-effect calls reach MediaPlayer2 only when the
 * callback reports ready and the native effects are prepared.
 */
package com.raldanor.lr;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayerx.common.listener.OnPcmDataListener;
import com.raldanor.lr.surface.VideoSurfaceView;
import com.raldanor.lr.surface.VideoTextureView;
import com.raldanor.lr.web.system.SystemWebView;
import com.raldanor.ry.encrypt.EncryptIndex;

import controller.ControllerView;
import common.ControllerViewManager;
import controllerutil.ControllerLookup;
import proxy.IoProxy;
import app.player3.FormatInfo;
import app.player3.MediaPlayer2;
import app.player3.TrackInfo;
import player.NativeMediaPlayer;
import player.PlayerSpec;
import app.ads.PlaybackHolder;
import app.player.engine.BasePlayer;
import app.player.engine.PlayerApi;
import app.player.engine.PlayerListener;
import app.player.engine.PlayerState;
import app.player.state.PlayerStateMachine;
import app.lyric2.CcCallback;
import app.lyric2.CcData;
import app.lyric2.CcEvent;
import app.lyric2.CcListener;
import app.surface.SurfaceHost;
import app.surfaceprovider.QtSurfaceProvider;
import app.log.DeviceBrandChecker;
import app.log.Logger2;
import app.log.PreferenceStore;
import app.video.PlayerBridge;
import app.video.VideoPlayer;
import app.video.YoutubeWebPlayer;
import app.video.WebCore;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Serves as the PlayerState host for the cores it creates: NativeMediaPlayer receives it as
 * playerHost and VideoPlayer as mediaPlayer, and both are cast back to MediaPlayerCore to reach
 * playerCallback.
 */
public class MediaPlayerCore extends FrameLayout
        implements PlayerState, CcListener {
    /**
     * Always the application context, set in initView; the constructors also pass the application
     * context to super, so this view holds no reference to the caller's own context.
     */
    public Context context;
    /**
     * The single active engine; null before initVideoView and after closePlayer, which is why
     * every delegating method null-checks it or tests its type first.
     */
    public BasePlayer player;
    public String[] mediaUrls;
    /**
     * Created lazily in initVideoView when useCtrl is true, and kept across later initVideoView
     * calls.
     */
    public PlaybackHolder controller;
    public PlayerListener playerCallback;

    /**
     * initVideoView resets this to false; getLoadingPercentage reads it to choose between the
     * engine and the callback as the source of the percentage.
     */
    public boolean usingCorePlayer;//是否使用内核播放

    /**
     * The parser from the latest CcEvent, returned as is by getCC; null until the first caption
     * event.
     */
    public CcData cc;
    public CcCallback ccCallback;
    /** The controls view of a video core, when the host shows one. */
    public ControllerViewManager controllerViewManager;
    /** Whether the host shows playback controls over the video. */
    public boolean controllerEnabled;
    /**
     * Replaced on every initVideoView call; while it is null, getCurrState and getPrevState report
     * -1.
     */
    public PlayerStateMachine stateMachine;
    /**
     * Built in initView, before any engine exists, so NativeMediaPlayer always receives a non-null
     * handler in its constructor.
     */
    public PlayerHandler handler;

    public MediaPlayerCore(Context context) {
        // initView then stores the application context as well, so both constructors leave context
        // set before initVideoView can use it.
        super(context.getApplicationContext());
        this.player = null;
        initView(context);
    }

    public MediaPlayerCore(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        this.player = null;
        initView(context);
    }

    /**
     * 预加载视频播放器
     */
    public final void initVideoView(int assignCoreType, int assignSurfaceType,
                               boolean useCtrl) {
        // Each call builds a new engine. assignCoreType decides the kind, and for the native one
        // assignSurfaceType decides the render view: -1 means no provider, 1 a texture view, 2 or
        // 3 no container assigned here, and any other value a SurfaceView.
        Logger2.logDebug("QT_MediaPlayerCore", "create playerType=" + assignCoreType + " surfaceType=" + assignSurfaceType);
        usingCorePlayer = false;
        // Only a previous web VideoPlayer is released at this point; closePlayer is the path that
        // closes any engine and drops the reference.
        if (player instanceof VideoPlayer) {
            player.release();
        }

        // For example, 2001 takes the web branch, while 1032 or 0 takes the native branch.
        if (assignCoreType >= 2000) {
            VideoPlayer videoPlayer = new VideoPlayer(this.context);
            videoPlayer.mediaPlayer = this;
            // create the web player on first use and wire every listener to the bridge
            YoutubeWebPlayer webPlayer = videoPlayer.core;
            if (webPlayer == null) {
                SystemWebView webView;
                try {
                    // The cast is valid because mediaPlayer was just set to this view. With no
                    // callback set the web-view flag defaults to true, so setMediaPlayerCallback
                    // must run before initVideoView to have any effect on it.
                    PlayerListener listener = ((MediaPlayerCore) videoPlayer.mediaPlayer).playerCallback;
                    webView = new SystemWebView(this.context, listener != null ? listener.getWebViewFlag() : true);
                } catch (Exception e) {
                    e.printStackTrace();
                    webView = null;
                }
                if (webView != null) {
                    videoPlayer.core = new YoutubeWebPlayer(this.context, webView);
                }
            }
            // Read again because the core may have been created just above.
            webPlayer = videoPlayer.core;
            if (webPlayer != null) {
                // All six listener slots point at the one PlayerBridge, so every web-core event
                // goes through the VideoPlayer's bridge.
                PlayerBridge bridge = videoPlayer.listener3;
                webPlayer.formatListener = bridge;
                webPlayer.onInfoListener = bridge;
                webPlayer.listener = bridge;
                webPlayer.onPreparedListener = bridge;
                webPlayer.onCompletionListener = bridge;
                webPlayer.onFullScreenListener = bridge;

                View view = null;
                WebCore<?> webViewProvider = webPlayer.webCore;
                if (webViewProvider != null) {
                    view = webViewProvider.getView();
                }
                if (view != null) {
                    // A view can have only one parent, so it is detached from any earlier
                    // container first; otherwise addView would throw an IllegalStateException.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    // Index 0 places the video beneath any other children, such as controls added
                    // later.
                    addView(view, 0);
                }
            }
            this.player = videoPlayer;
        } else {
            // Receives the handler built in initView, so the view's message queue is shared with
            // this core.
            NativeMediaPlayer nativeMediaPlayer = new NativeMediaPlayer(this.context, handler);
            // Lets the native core call back into this view, for example to read playerCallback
            // when choosing mode 1008.
            nativeMediaPlayer.playerHost = this;
            nativeMediaPlayer.prepared = false;
            nativeMediaPlayer.mediaMode = assignSurfaceType;
            // With -1 no provider is made and displaySurface stays unset, so no render view is
            // prepared or added below.
            if (assignSurfaceType != -1) {
                QtSurfaceProvider surfaceProvider = new QtSurfaceProvider(nativeMediaPlayer.context);
                nativeMediaPlayer.layoutHolder = surfaceProvider;
                surfaceProvider.listener = nativeMediaPlayer;
                surfaceProvider.ready = true;
                // 1 gives a VideoTextureView. 2 or 3 assign nothing here. Any other value, such as
                // 0, gives a VideoSurfaceView. The casts to SurfaceHost that follow require the
                // container to be one.
                if (assignSurfaceType == 1) {
                    surfaceProvider.container = new VideoTextureView(surfaceProvider.context);
                } else if (assignSurfaceType != 2 && assignSurfaceType != 3) {
                    surfaceProvider.container = new VideoSurfaceView(surfaceProvider.context);
                }
                // The provider becomes the surface's callback, and its listener is the native
                // player, so surface events travel from the view to the provider and then to the
                // player.
                Logger2.logInfo("QT_SurfaceProvider", "surfaceType = " + assignSurfaceType
                        + " SURFACE_TYPE = " + ((SurfaceHost) surfaceProvider.container).getSurfaceType());
                ((SurfaceHost) surfaceProvider.container).setCallBack(surfaceProvider);
                nativeMediaPlayer.displaySurface = surfaceProvider.container;
            }
            // The size starts at zero for each new engine.
            nativeMediaPlayer.videoWidth = 0;
            nativeMediaPlayer.videoHeight = 0;
            PlayerSpec strategy = new PlayerSpec(nativeMediaPlayer);
            nativeMediaPlayer.playerSpec = strategy;
            // Maps the requested type to a strategy mode: 1032 stays 1032, 1016 stays 1016, 1000
            // and 1004 become 1004, 1008 becomes 1008 or 1004, and any other type below 2000, such
            // as 0, becomes 1001.
            if (assignCoreType == 1032) {
                strategy.mode = 1032;
            } else if (assignCoreType == 1016) {
                strategy.mode = 1016;
            } else if (assignCoreType == 1004 || assignCoreType == 1000) {
                strategy.mode = 1004;
            } else if (assignCoreType == 1008) {
                // 1008 only when the callback allows it, otherwise fall back to 1004
                boolean allowed = false;
                PlayerState host = nativeMediaPlayer.playerHost;
                if (host != null) {
                    PlayerListener listener = ((MediaPlayerCore) host).playerCallback;
                    allowed = listener != null && listener.isAdvancedCoreAllowed();
                }
                // For example, 1008 requested with no callback set, or with isAdvancedCoreAllowed
                // false, is stored as mode 1004.
                strategy.mode = allowed ? 1008 : 1004;
            } else {
                strategy.mode = 1001;
            }
            Logger2.logInfo("QT_MediaPlayerStrategy",
                    "assignPlayerType coreType=" + assignCoreType + ", mPlayerType=" + strategy.mode);
            View surfaceView = nativeMediaPlayer.displaySurface;
            // Prepared only when a render view exists, so surface type -1 skips it.
            if (surfaceView != null) {
                ((SurfaceHost) surfaceView).prepare();
            }
            Logger2.logInfo("QT_NativeMediaPlayer",
                    "initVideoView assignCoreType=" + assignCoreType + " assignSurfaceType=" + assignSurfaceType
                            + " playerType=" + nativeMediaPlayer.getPlayerType()
                            + " surfaceType=" + nativeMediaPlayer.getSurfaceType());
            // The engine starts black; setPlayState later posts message 9, which makes it
            // transparent.
            nativeMediaPlayer.setBackgroundColor(Color.BLACK);
            View view = nativeMediaPlayer.getSurfaceView();
            if (view != null) {
                // Inserted at index 0 so the render view sits under other children; closePlayer
                // removes index 0 only if it is a SurfaceHost.
                addView(view, 0);
            }
            this.player = nativeMediaPlayer;
        }
        // The controller is made once; a later call with useCtrl false does not remove an existing
        // one.
        if (useCtrl && controller == null) {
            controller = new PlaybackHolder(this);
        }
        // A new state machine discards the state of the previous engine; 4097 is the first event
        // it receives.
        stateMachine = new PlayerStateMachine(this);
        stateMachine.dispatch(4097);
    }

    /**
     * Only the native engine takes PCM data. The listener is stored on the NativeMediaPlayer and
     * also handed to its MediaPlayer2 when one exists; the web engine ignores the call.
     */
    public void setOnPcmDataListener(OnPcmDataListener mListener) {
        if (player != null && player instanceof NativeMediaPlayer) {
            NativeMediaPlayer nativeMediaPlayer = (NativeMediaPlayer) player;
            nativeMediaPlayer.pcmListener = mListener;
            MediaPlayer2 mediaPlayer2 = nativeMediaPlayer.player;
            if (mediaPlayer2 != null) {
                mediaPlayer2.setOnPcmDataListener(mListener);
            }
        }
    }


    /**
     * Runs from both constructors. The preferences slot is static, so the first instance in the
     * process opens the store and every later instance reuses it.
     */
    public final void initView(Context context) {
        this.context = context.getApplicationContext();
        if (PreferenceStore.prefs == null) {
            PreferenceStore.prefs = this.context.getApplicationContext().getSharedPreferences("QuantumPlayer", 0);
        }
        // Handler's no-argument constructor binds to the constructing thread's Looper, so the view
        // must be created on a Looper thread such as the main thread.
        handler = new PlayerHandler(this);

        this.setBackgroundColor(this.context.getResources().getColor(
                android.R.color.black));
    }

    public void setMediaPlayerCallback(PlayerListener playerCallback) {
        this.playerCallback = playerCallback;
    }

    public ControllerView getControllerView() {
        PlaybackHolder controller = this.controller;
        if (controller != null) {
            ControllerLookup.find(controller.listener);
        }
        return null;
    }

    /**
     * Starts the engine, then schedules the switch from a black to a transparent background; with
     * no engine set it does nothing at all.
     */
    public final void setPlayState() {
        Logger2.logDebug("QT_MediaPlayerCore", "setPlayState");
        PlayerApi playerApi = player;
        if (playerApi == null) {
            return;
        }
        playerApi.start();
        if (handler != null) {
            // Removing a pending 9 first means repeated calls restart the 100 ms delay instead of
            // queuing several messages.
            handler.removeMessages(9);
            handler.sendEmptyMessageDelayed(9, 100L);
        }
        // Player type 2001 starts without sending onPlayStarted to the callback.
        if (player.getPlayerType() != 2001) {
            getControllerView();
            if (playerCallback != null) {
                playerCallback.onPlayStarted();
            }
        }
    }

    public TrackInfo getTrackInfo() {
        TrackInfo trackInfo = null;
        PlayerApi playerApi = player;
        if (playerApi != null) {
            trackInfo = playerApi.getTrackInfo();
        }
        return trackInfo;
    }

    /**
     * Order matters: the engine is closed, a SurfaceHost render view at index 0 is detached, the
     * texture is released, and only then is the reference dropped. The state machine and the
     * controller stay as they are.
     */
    public final void closePlayer() {
        Logger2.logDebug("QT_MediaPlayerCore", "closePlayer");
        PlayerApi playerApi = player;
        if (playerApi != null) {
            playerApi.close();
        }
        // Only a SurfaceHost at index 0 is removed; any other child stays in the layout.
        if (getChildAt(0) instanceof SurfaceHost) {
            removeViewAt(0);
        }
        playerApi = player;
        if (playerApi != null) {
            playerApi.releaseTexture();
        }
        player = null;
    }

    public final void onStartPlayerChanged() {
        getControllerView();
        if (playerCallback != null) {
            playerCallback.onStartPlayerChanged();
        }
    }

    public final void onSeekComplete(int seekToWhat) {
        // Met while preparing (1), the event is the core's prepared one (PreparingState takes 4099
        // as preparation done): the callback hears onPrepared with the start position instead.
        boolean prepared = getCurrState() == 1;
        // The state is read before dispatching 4099, because the dispatch may move the machine out
        // of state 1 and the preparing case would then be missed.
        if (stateMachine != null) {
            stateMachine.dispatch(4099);
        }
        if (playerCallback != null) {
            if (prepared) playerCallback.onPrepared(seekToWhat); else
            playerCallback.onSeekComplete(seekToWhat);
            // Type 1001 gets onFirstFrameReady only when the callback reports isFirstFrameReady.
            // Any other case gets onRenderedFirstFrame when DeviceBrandChecker rejects the type:
            // for example, type 1004 on a device where isAllowedForDevice(1004) is false.
            if (1001 == getPlayerType() && playerCallback.isFirstFrameReady()) {
                playerCallback.onFirstFrameReady();
            } else if (!DeviceBrandChecker.isAllowedForDevice(getPlayerType())) {
                playerCallback.onRenderedFirstFrame();
            }
        }

    }

    /**
     * @return 是否处理了事件，true为处理，false为未处理
     */
    public final boolean onSaasInfo(int i1, int i2, int i3, String s) {
        // In state 6 the info is dropped and false is returned. Otherwise event 4100, the same
        // code the error path uses, is dispatched and true is returned, even when no callback is
        // set.
        if (getCurrState() == 6) {
            return false;
        }
        if (stateMachine != null) {
            stateMachine.dispatch(4100);
        }
        if (playerCallback != null)
            playerCallback.onSaasInfo(i1, i2, i3, s);
        return true;
    }

    /**
     * Static, so it holds no implicit reference to the view, and the weak reference lets the view
     * be collected while messages are still queued.
     */
    public static final class PlayerHandler extends Handler {
        public final WeakReference<MediaPlayerCore> coreRef;

        PlayerHandler(MediaPlayerCore core) {
            // 使用弱引用保存对MediaPlayerCore的引用。
            // 如果要使用MediaPlayerCore的函数，需要先coreRef.get()转换成MediaPlayerCore。
            coreRef = new WeakReference<MediaPlayerCore>(core);
        }

        @Override
        public final void handleMessage(Message msg) {
            PlayerApi playerApi;
            // Once the view has been collected, any late message is dropped.
            MediaPlayerCore core = coreRef.get();
            if (core == null) {
                return;
            }
            switch (msg.what) {
                // 8: black background, 9: transparent background, 16: subtitle refresh
                case 8:
                    playerApi = core.player;
                    if (playerApi != null) {
                        playerApi.setBackgroundColor(Color.BLACK);
                    }
                    break;
                case 9:
                    // Clears a queued message 8 so it cannot turn the background black again after
                    // this one has made it transparent.
                    removeMessages(8);
                    playerApi = core.player;
                    if (playerApi != null) {
                        playerApi.setBackgroundColor(Color.TRANSPARENT);
                    }
                    break;
                case 16:
                    playerApi = core.player;
                    // Only runs while the engine reports captions enabled; otherwise the refresh
                    // does nothing.
                    if (playerApi != null && playerApi.isCcEnabled()) {
                        core.getControllerView();
                    }
                    break;
            }
        }

    }

    /**
     * 字幕回调
     */
    public final void onCcEvent(CcEvent event) {
        // Stores the parser before notifying the callback, so a getCC call made from the callback
        // already sees the new data.
        cc = event.parser;
        if (playerCallback != null) {
            playerCallback.onCcEvent(event);
        }
        if (handler != null) {
            // A pending 16 is removed before posting a new one, so a burst of caption events leads
            // to a single refresh message.
            handler.removeMessages(16);
            handler.sendEmptyMessage(16);
        }
    }

    /**
     * 获取字幕
     */
    public CcData getCC() {
        return cc;
    }

    public void setMute(boolean mute) {
        PlayerApi playerApi = player;
        if (playerApi != null) {
            playerApi.setMute(mute);
        }
    }

    public void setPlaySpeed(float speed) {
        PlayerApi playerApi = player;
        if (playerApi != null) {
            playerApi.setPlaySpeed(speed);
        }
    }

    public void setRealUrl(String videoUrl) {
        PlayerApi playerApi = player;
        if (playerApi != null) {
            playerApi.setRealUrl(videoUrl);
        }
    }

    public void setLooping(boolean looping) {
        PlayerApi playerApi = player;
        if (playerApi != null) {
            playerApi.setLooping(looping);
        }
    }

    public void setHttpHeaders(Map<String, String> httpHeaders) {
        PlayerApi playerApi = player;
        if (playerApi != null) {
            playerApi.setHttpHeaders(httpHeaders);
        }
    }

    @Override
    public IoProxy getIOProxy() {
        // Cores get the callback's IoProxy; with no callback set they get null.
        return playerCallback != null ? playerCallback.getIOProxy() : null;
    }

    @Override
    public Handler getHandler() {
        // The handler built in initView is shared with the cores through this getter.
        return handler;
    }

    public void setIsCache(boolean isCache) {
        PlayerApi playerApi = player;
        if (playerApi != null) {
            playerApi.setIsCache(isCache);
        }
    }

    public void setScale(float scale) {
        // Below API 24 with surface type 0, scaling is skipped. With no engine the type is -1,
        // which passes this check, but the type test below then does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && getSurfaceType() == 0) {
            return;
        }
        // Only the native engine's layout holder scales; the web engine ignores the call.
        if (player instanceof NativeMediaPlayer) {
            NativeMediaPlayer nativePlayer = (NativeMediaPlayer) player;
            if (null != nativePlayer.layoutHolder) {
                nativePlayer.layoutHolder.setScale(scale);
            }
        }
    }

    public int getLoadingPercentage() {
        int percentage = 0;
        // When false, as after every initVideoView, the percentage comes from the callback, and it
        // is 0 if there is none.
        if (usingCorePlayer) {
            PlayerApi playerApi = player;
            if (playerApi != null) {
                percentage = playerApi.getLoadingPercentage();
            }
        } else if (playerCallback != null) {
            percentage = playerCallback.getLoadingPercentage();
        }
        return percentage;
    }

    public int getBufferPercentage() {
        PlayerApi playerApi = player;
        return playerApi != null ? playerApi.getBufferPercentage() : 0;
    }

    public FormatInfo getVideoFormat() {
        PlayerApi playerApi = player;
        return playerApi != null ? playerApi.getVideoFormat() : null;
    }

    public float[] getEqualizerGains() {
        float[] gains = null;
        // Each audio-effect getter and setter needs both a ready callback and prepared native
        // effects; otherwise getters return null or 0.0f and setters do nothing.
        if (isPlayerReady() && hasAudioEffects()) {
            if (player instanceof NativeMediaPlayer) {
                MediaPlayer2 mediaPlayer2 = ((NativeMediaPlayer) player).player;
                if (mediaPlayer2 != null) {
                    gains = mediaPlayer2.getEqualizerGains();
                }
            }
        }
        return gains;
    }

    public void setEqualizerGains(float[] gains) {
        if (isPlayerReady() && hasAudioEffects()) {
            if (player instanceof NativeMediaPlayer) {
                MediaPlayer2 mediaPlayer2 = ((NativeMediaPlayer) player).player;
                if (mediaPlayer2 != null) {
                    mediaPlayer2.setEqualizerGains(gains);
                }
            }
        }
    }

    public float[] getReverberationGains() {
        float[] gains = null;
        if (isPlayerReady() && hasAudioEffects()) {
            if (player instanceof NativeMediaPlayer) {
                MediaPlayer2 mediaPlayer2 = ((NativeMediaPlayer) player).player;
                if (mediaPlayer2 != null) {
                    gains = mediaPlayer2.getReverberationGains();
                }
            }
        }
        return gains;
    }

    public void setReverberationGains(float[] gains) {
        if (isPlayerReady() && hasAudioEffects()) {
            if (player instanceof NativeMediaPlayer) {
                MediaPlayer2 mediaPlayer2 = ((NativeMediaPlayer) player).player;
                if (mediaPlayer2 != null) {
                    mediaPlayer2.setReverberationGains(gains);
                }
            }
        }
    }

    public float getTrebleBoosterGain() {
        float gain = 0.0f;
        if (isPlayerReady() && hasAudioEffects()) {
            if (player instanceof NativeMediaPlayer) {
                MediaPlayer2 mediaPlayer2 = ((NativeMediaPlayer) player).player;
                if (mediaPlayer2 != null) {
                    gain = mediaPlayer2.getTrebleBoosterGain();
                }
            }
        }
        return gain;
    }

    public void setTrebleBoosterGain(float gain) {
        if (isPlayerReady() && hasAudioEffects()) {
            if (player instanceof NativeMediaPlayer) {
                MediaPlayer2 mediaPlayer2 = ((NativeMediaPlayer) player).player;
                if (mediaPlayer2 != null) {
                    mediaPlayer2.setTrebleBoosterGain(gain);
                }
            }
        }
    }

    public float getBassBoosterGain() {
        float gain = 0.0f;
        if (isPlayerReady() && hasAudioEffects()) {
            if (player instanceof NativeMediaPlayer) {
                MediaPlayer2 mediaPlayer2 = ((NativeMediaPlayer) player).player;
                if (mediaPlayer2 != null) {
                    gain = mediaPlayer2.getBassBoosterGain();
                }
            }
        }
        return gain;
    }

    public void setBassBoosterGain(float gain) {
        if (isPlayerReady() && hasAudioEffects()) {
            if (player instanceof NativeMediaPlayer) {
                Log.d("QT_MediaPlayerCore", "setBassBoosterGain :" + gain);
                MediaPlayer2 mediaPlayer2 = ((NativeMediaPlayer) player).player;
                if (mediaPlayer2 != null) {
                    mediaPlayer2.setBassBoosterGain(gain);
                }
            }
        }
    }

    public void setIntegratedLoudness(int gear) {
        PlayerApi playerApi = player;
        if (playerApi != null) {
            playerApi.setIntegratedLoudness(gear);
        }
    }

    public void setFadeDurationMs(int gear) {
        PlayerApi playerApi = player;
        if (playerApi != null) {
            playerApi.setFadeDurationMs(gear);
        }
    }

    public void setLufsEnable(boolean mode) {
        PlayerApi playerApi = player;
        if (playerApi != null) {
            playerApi.setLufsEnable(mode);
        }
    }

    public void setSubtitleOffset(long offset) {
        if (player instanceof NativeMediaPlayer) {
            NativeMediaPlayer mediaPlayer = (NativeMediaPlayer) player;
        }
    }

    public void setPureAudioMode(boolean enable) {
        if (player instanceof NativeMediaPlayer) {
            NativeMediaPlayer nativeMediaPlayer = (NativeMediaPlayer) player;
        }
    }

    public void setVideoLayout(int layoutMode) {
        PlayerApi playerApi = player;
        if (playerApi != null) {
            playerApi.setVideoLayout(layoutMode);
        }
    }

    public int getVideoMode() {
        // Returns 1 when the engine is not native or has no layout holder.
        int surfaceMode = 1;
        if (player instanceof NativeMediaPlayer) {
            NativeMediaPlayer nativeMediaPlayer = (NativeMediaPlayer) player;
            if (nativeMediaPlayer.layoutHolder != null) {
                surfaceMode = nativeMediaPlayer.layoutHolder.layoutMode;
            }
        }
        return surfaceMode;
    }

    @SuppressWarnings("unused")
    public void setVideoMode(int modeValue) {
        // The value is stored on the player and on its layout holder; getVideoMode reads only the
        // holder, so with no holder it still returns 1.
        if (player instanceof NativeMediaPlayer) {
            NativeMediaPlayer nativeMediaPlayer = (NativeMediaPlayer) player;
            nativeMediaPlayer.videoMode = modeValue;
            Log.e("QT_NativeMediaPlayer", "setVideoMode:" + nativeMediaPlayer.videoMode);
            if (nativeMediaPlayer.layoutHolder != null) {
                Log.e("QT_NativeMediaPlayer", "mSurfaceProvider setVideoMode:" + nativeMediaPlayer.videoMode);
                nativeMediaPlayer.layoutHolder.layoutMode = modeValue;
            }
        }
    }

    public void getCurrentFrame() {
        PlayerApi playerApi = player;
        if (playerApi != null) {
            playerApi.captureCurrentFrame();
        }
    }

    public void setEncryptIndex(EncryptIndex encryptIndex) {
        PlayerApi playerApi = player;
        if (playerApi != null) {
            playerApi.setEncryptIndex(encryptIndex);
        }
    }

    public long getEffectSubtitleNum() {
        PlayerApi playerApi = player;
        return playerApi != null ? playerApi.getEffectSubtitleNum() : 0L;
    }

    public int getPlayerType() {
        // -1 means no engine; onSeekComplete compares this value with 1001.
        int playerType = -1;
        PlayerApi playerApi = player;
        if (playerApi != null) {
            playerType = playerApi.getPlayerType();
        }
        return playerType;
    }

    public int getSurfaceType() {
        int surfaceType = -1;
        PlayerApi playerApi = player;
        if (playerApi != null) {
            surfaceType = playerApi.getSurfaceType();
        }
        return surfaceType;
    }

    /**
     * 返回自定义SurfaceView
     */
    public SurfaceHost getSurfaceView() {
        // Null for the web engine or when there is no engine.
        SurfaceHost surfaceView = null;
        if (player instanceof NativeMediaPlayer) {
            NativeMediaPlayer nativePlayer = (NativeMediaPlayer) player;
            surfaceView = (SurfaceHost) nativePlayer.getSurfaceView();
        }
        return surfaceView;
    }

    public int getSurfaceState() {
        int surfaceState = 0;
        PlayerApi playerApi = player;
        if (playerApi != null) {
            surfaceState = playerApi.getSurfaceState();
        }
        return surfaceState;
    }

    public int getVideoWidth() {
        int videoWidth = 0;
        PlayerApi playerApi = player;
        if (playerApi != null) {
            videoWidth = playerApi.getVideoWidth();
        }
        return videoWidth;
    }

    public int getVideoHeight() {
        int videoHeight = 0;
        PlayerApi playerApi = player;
        if (playerApi != null) {
            videoHeight = playerApi.getVideoHeight();
        }
        return videoHeight;
    }

    @Override
    public int getCurrState() {
        // -1 before the first initVideoView; state 6 is the value that the error paths check for.
        return stateMachine != null ? stateMachine.stateIndex : -1;
    }

    public int getPrevState() {
        return stateMachine != null ? stateMachine.prevStateIndex : -1;
    }

    public int getDuration() {
        int duration = 0;
        PlayerApi playerApi = player;
        if (playerApi != null) {
            duration = playerApi.getDuration();
        }
        return duration;
    }

    public int getCurrentPosition() {
        int currentPosition = 0;
        PlayerApi playerApi = player;
        if (playerApi != null) {
            currentPosition = playerApi.getCurrentPosition();
        }
        return currentPosition;
    }

    public FormatInfo getAudioFormat() {
        FormatInfo audioFormat = null;
        PlayerApi playerApi = player;
        if (playerApi != null) {
            audioFormat = playerApi.getAudioFormat();
        }
        return audioFormat;
    }

    public void setFadeTime(int time) {
        PlayerApi playerApi = player;
        if (playerApi != null) {
            playerApi.setFadeTime(time);
        }
    }

    public void setMediaUrl(String[] urlStrings) {
        mediaUrls = urlStrings;
    }

    public String[] getMediaUrl() {
        return mediaUrls;
    }

    public final boolean isPlayerReady() {
        // Depends only on the callback, so it is false until setMediaPlayerCallback has been
        // called.
        return playerCallback != null && playerCallback.isPlayerReady();
    }

    // whether the native player's external audio effects are prepared
    public final boolean hasAudioEffects() {
        // Checks isPlayerReady itself, so a caller may use it alone; false for the web engine or
        // before MediaPlayer2 exists.
        if (isPlayerReady() && player != null) {
            if (player instanceof NativeMediaPlayer) {
                MediaPlayer2 mediaPlayer2 = ((NativeMediaPlayer) player).player;
                if (mediaPlayer2 != null) {
                    return mediaPlayer2.isExternAudioEffectsPrepared();
                }
            }
        }
        return false;
    }

    /**
     * When audio effects used, set audioLayout to media player
     */
    public void setAudioEffectLayout(String audioLayout) {
        if (isPlayerReady() && player != null && hasAudioEffects()) {
            if (player instanceof NativeMediaPlayer) {
                MediaPlayer2 mediaPlayer2 = ((NativeMediaPlayer) player).player;
                if (mediaPlayer2 != null) {
                    mediaPlayer2.setAudioEffectLayout(audioLayout);
                }
            }
        }
    }

    public String getBrand() {
        String mBrand = "";
        if (player instanceof NativeMediaPlayer) {
            NativeMediaPlayer nativeMediaPlayer = (NativeMediaPlayer) player;
        }
        return mBrand;
    }

    /** Gets the controls ready for a new source; there are none without a controller. */
    public final void prepareController() {
        getControllerView();
    }

    /**
     * An error of the core: the state machine moves to the error state and the callback decides
     * whether it handled it. Ignored once in the error state (6).
     */
    public final boolean dispatchEvent(int what, int extra, int errCode, String message) {
        // Dispatches the same 4100 event as onSaasInfo, but returns the callback's own answer,
        // which is false when no callback is set.
        if (getCurrState() == 6) {
            return false;
        }
        if (stateMachine != null) {
            stateMachine.dispatch(4100);
        }
        return playerCallback != null && playerCallback.onErrorOccurred(what, extra, errCode, message);
    }

    /** The web core's name for dispatchEvent. */
    public final boolean onError(int what, int extra, int errCode, String message) {
        return dispatchEvent(what, extra, errCode, message);
    }
}
