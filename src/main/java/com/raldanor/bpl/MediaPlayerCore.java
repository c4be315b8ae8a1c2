/*
 * A FrameLayout that hosts one playback backend at a time and forwards control and query calls to
 * it. createPlayer tears down any previous backend and then builds either an Exo-based player or a
 * native player with a surface and a strategy type. It puts the new render view at child index 0
 * and starts a fresh state machine. Most setters and getters go through the player field and fall
 * back to defaults when it is null. Playback events pass through the state machine, the optional
 * callback and a PlayerHandler that switches the backend's background colour and redraws captions.
 * closePlayer closes the backend, detaches its view and destroys it.
 */
package com.raldanor.bpl;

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

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.raldanor.library.encrypt.EncryptIndex;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import assist.PlayerAssistant;
import attachment.Attachment;
import controller.ControllerView;
import controller.PlayerController;
import exo.ExoMediaPlayer;
import exo.ExoPlayerBase;
import exo.ExoPlayerWrapper;
import exocore.CoreExoPlayer;
import exocore.TrackRenderer;
import factory.ExoPlayerFactory;
import format.MediaFormatInfo;
import format.TrackInfo;
import app.logging.Logger;
import nativeplayer.MediaPlayerStrategy;
import nativeplayer.NativeMediaPlayer;
import nativeplayer.RealPlayer;
import pcm.OnPcmDataListener;
import player.IPlayer;
import player.MediaPlayerCallback;
import player.PlayerCoreHost;
import playerimpl.ExoBackedPlayer;
import state.PlayerStateMachine;
import subtitle.ClosedCaption;
import subtitle.OnSubtitleListener;
import subtitle.SubtitleCallback;
import subtitle.SubtitleEvent;
import surface.SurfaceProvider;
import surfaceview.QTSurfaceView;
import util.PlayerPreferences;
import util.PlayerTypeUtil;
import vendor.VendorInfo;

/**
 * Base Player Core for Video Player
 */

public class MediaPlayerCore extends FrameLayout implements PlayerCoreHost, OnSubtitleListener {

    /**
     * Only stored and returned by setMediaUrl and getMediaUrl; nothing in this class hands it to
     * the player.
     */
    public String[] mediaUrls;

    /**
     * Set by init from both constructors, so it always holds the application context.
     */
    public Context context;

    /**
     * The current backend. It is null before createPlayer and after closePlayer, and most
     * forwarding methods below check for that.
     */
    public IPlayer player = null;
    public MediaPlayerCallback mediaPlayerCallback;
    public PlayerController controller;
    public SubtitleCallback listener;
    /**
     * Copy of createPlayer's recurOnLargeFile flag. It decides whether loading percentage comes
     * from the player or from the callback, and whether buffering updates reach the controller
     * view.
     */
    public boolean coreMode;

    /**
     * Replaced on every createPlayer call, so getCurrState and getPrevState return -1 until the
     * first call.
     */
    public PlayerStateMachine stateMachine;

    /**
     * Latest caption received in onSubtitleUpdate; message 16 draws it.
     */
    public ClosedCaption closedCaption;

    public PlayerHandler handler;

    /**
     * Holds the core weakly, so delayed messages do not keep the view reachable, and messages that
     * arrive after it is collected are dropped.
     */
    public static class PlayerHandler extends Handler {
        public WeakReference<MediaPlayerCore> coreRef;

        public PlayerHandler(MediaPlayerCore core) {
            coreRef = new WeakReference<>(core);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaPlayerCore core = coreRef.get();
            if (core == null) {
                return;
            }
            // Message 9 makes the backend transparent, 8 paints it black, and 16 shows the current
            // caption only while playing and while a controller view exists.
            switch (msg.what) {
                case 9:
                    // Cancelling pending 8 messages stops a queued black repaint from landing
                    // after the transparent one.
                    removeMessages(8);
                    if (core.player != null) {
                        core.player.setBackgroundColor(Color.TRANSPARENT);
                    }
                    break;
                case 8:
                    if (core.player != null) {
                        core.player.setBackgroundColor(Color.BLACK);
                    }
                    break;
                case 16:
                    if (core.isPlaying() && core.getControllerView() != null && core.closedCaption != null) {
                        core.getControllerView().showSubtitle(core.closedCaption);
                    }
                    break;
            }

        }
    }

    public MediaPlayerCore(Context context) {
        // The superclass receives the application context, so the view never keeps the passed
        // Activity context.
        super(context.getApplicationContext());
        init(context);
    }

    public MediaPlayerCore(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        init(context);
    }

    /**
     * final because both constructors call it; a subclass override would run before the subclass
     * fields were initialized.
     */
    public final void init(Context context) {
        this.context = context.getApplicationContext();
        // The preferences handle is static and is created only by the first instance; later
        // instances reuse it.
        if (null == PlayerPreferences.sharedPreferences) {
            PlayerPreferences.sharedPreferences = this.context.getApplicationContext().getSharedPreferences("QuantumPlayer", Context.MODE_PRIVATE);
        }
        // Handler() binds to the looper of the thread running the constructor, so messages are
        // handled on that thread.
        handler = new PlayerHandler(this);
        this.setBackgroundColor(this.context.getResources().getColor(android.R.color.black));
    }

    /**
     * 创建播放器
     */
    public void createPlayer(int coreType, int surfaceType, boolean createController, boolean recurOnLargeFile) {
        // coreType 2000 and above builds an Exo player and anything lower builds a native player.
        // A surfaceType of -1 skips surface creation, and createController adds a controller only
        // when none exists yet.
        Logger.debug("QT_MediaPlayerCore", "create playerType=" + coreType + " surfaceType=" + surfaceType);
        coreMode = recurOnLargeFile;

        // An Exo-backed previous player is released here. A previous NativeMediaPlayer is closed,
        // its view detached, and then destroyed.
        if (player != null && player instanceof ExoMediaPlayer) {
            player.release();
        } else if (player instanceof NativeMediaPlayer) {
            View oldView = ((NativeMediaPlayer) player).getRenderView();
            player.close();
            if (oldView != null) {
                this.removeView(oldView);
            }
            player.destroy();
        }

        // For example, coreType 2001 takes this branch, while 1004 or 1008 takes the native branch
        // below.
        if(coreType >= 2000) {
            ExoMediaPlayer exoMediaPlayer = new ExoMediaPlayer(this.context);
            exoMediaPlayer.core = this;
            player = exoMediaPlayer;

            ExoPlayerBase mExoPlayer = null;
            if (exoMediaPlayer != null) {
                if (exoMediaPlayer.exoPlayer == null) {
                    ExoPlayerFactory exoPlayerFactory = null;
                    try {
                        MediaPlayerCallback callback = ((MediaPlayerCore) exoMediaPlayer.core).mediaPlayerCallback;
                        // The 64-bit choice comes from the callback and defaults to true when none
                        // is set, so setMediaPlayerCallback must run before createPlayer to affect
                        // it.
                        exoPlayerFactory = new ExoPlayerFactory(exoMediaPlayer.context, callback != null ? callback.isExo64BitCore() : true);
                    } catch (Exception e) {
                        // If the factory throws, exoPlayer stays null, no render view is added,
                        // and player still refers to the new ExoMediaPlayer.
                        e.printStackTrace();
                    }
                    if (exoPlayerFactory != null) {
                        exoMediaPlayer.exoPlayer = new ExoPlayerWrapper(exoMediaPlayer.context, exoPlayerFactory);
                    }
                }
                if (exoMediaPlayer.exoPlayer != null) {
                    // All six listener slots point to the same eventListener, so that one object
                    // receives every kind of event.
                    exoMediaPlayer.exoPlayer.infoListener = exoMediaPlayer.eventListener;
                    exoMediaPlayer.exoPlayer.bufferingListener = exoMediaPlayer.eventListener;
                    exoMediaPlayer.exoPlayer.preparedListener = exoMediaPlayer.eventListener;
                    exoMediaPlayer.exoPlayer.completionListener = exoMediaPlayer.eventListener;
                    exoMediaPlayer.exoPlayer.errorListener = exoMediaPlayer.eventListener;
                    exoMediaPlayer.exoPlayer.sizeChangedListener = exoMediaPlayer.eventListener;
                    // A PlayerAssistant is attached only when recurOnLargeFile is true; otherwise
                    // the player has none.
                    if (recurOnLargeFile) {
                        exoMediaPlayer.assistant = new PlayerAssistant(null, exoMediaPlayer.mainHandler);
                        exoMediaPlayer.assistant.attach(exoMediaPlayer);
                    }

                    mExoPlayer = exoMediaPlayer.exoPlayer;
                }
            }

            if (mExoPlayer != null) {
                View surfaceView = mExoPlayer.getRenderView();
                if (surfaceView != null) {
                    // addView throws IllegalStateException for a view that already has a parent,
                    // so the view is detached from its old parent first.
                    if (surfaceView.getParent() != null) {
                        ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
                    }
                    // Index 0 keeps the video beneath any other children, and closePlayer looks
                    // for the render view at this index.
                    this.addView(surfaceView, 0);
                }

            }
        } else {
            NativeMediaPlayer nativeMediaPlayer = new NativeMediaPlayer(this.context, handler);
            nativeMediaPlayer.core = this;
            nativeMediaPlayer.coreMode = recurOnLargeFile;
            nativeMediaPlayer.surfaceType = surfaceType;
            // With -1, no surface provider or view is created, so getRenderView may return null
            // and nothing is added below.
            if(surfaceType != -1) {
                nativeMediaPlayer.surfaceProvider = new SurfaceProvider(nativeMediaPlayer.context);
                nativeMediaPlayer.surfaceProvider.callback = nativeMediaPlayer;
                nativeMediaPlayer.surfaceProvider.primary = true;
                nativeMediaPlayer.surfaceView = nativeMediaPlayer.surfaceProvider.createSurfaceView(surfaceType);
            }
            nativeMediaPlayer.videoWidth = 0;
            nativeMediaPlayer.videoHeight = 0;
            nativeMediaPlayer.strategy = new MediaPlayerStrategy(nativeMediaPlayer);
            int strategyType;
            // Mapping: 1000 and 1004 become 1004; 1008 stays 1008 only if supportsPreferredCore()
            // is true, else becomes 1004; every other value becomes 1001. For example, coreType
            // 1002 becomes 1001.
            if (coreType == 1004 || coreType == 1000) {
                strategyType = 1004;
            } else if(coreType == 1008 && nativeMediaPlayer.supportsPreferredCore()) {
                strategyType = 1008;
            } else if (coreType == 1008) {
                strategyType = 1004;
            } else {
                strategyType = 1001;
            }
            nativeMediaPlayer.strategy.playerType = strategyType;
            Logger.info("QT_MediaPlayerStrategy", "assignPlayerType coreType=" + coreType + ", mPlayerType=" + nativeMediaPlayer.strategy.playerType);
            // The surface view is prepared before its render view is added to this layout.
            if (nativeMediaPlayer.surfaceView != null) {
                nativeMediaPlayer.surfaceView.prepare();
            }
            Logger.info("QT_NativeMediaPlayer", "initVideoView assignCoreType=" + coreType + " assignSurfaceType=" + surfaceType + " playerType=" + nativeMediaPlayer.getPlayerType() + " surfaceType=" + nativeMediaPlayer.getSurfaceType());
            nativeMediaPlayer.setBackgroundColor(Color.BLACK);
            View surfaceView = nativeMediaPlayer.getRenderView();
            if(surfaceView != null) {
                this.addView(surfaceView, 0);
            }
            // The field is switched to the new player only at the end of this branch.
            player = nativeMediaPlayer;

        }
        // The controller is built once and kept across later createPlayer calls.
        if (createController && null == controller) {
            controller = new PlayerController(this);
        }
        // Each call starts a fresh state machine and posts event 4097 to it, so its current and
        // previous states describe only the new player.
        this.stateMachine = new PlayerStateMachine(this);
        this.stateMachine.dispatcher.post(4097);
    }

    /**
     * These forwarders drop the call when there is no player, so they must run after createPlayer;
     * a later createPlayer does not reapply them.
     */
    public void setEncryptIndex(EncryptIndex index) {
        if(player != null) {
            player.setEncryptIndex(index);
        }
    }

    public void setIsCache(boolean isCache) {
        if(player != null) {
            player.setIsCache(isCache);
        }
    }

    public void setMediaPlayerCallback(MediaPlayerCallback callback) {
        this.mediaPlayerCallback = callback;
    }

    public void setLooping(boolean loop) {
        if(player != null) {
            player.setLooping(loop);
        }
    }

    public void setRealUrl(String realUrl) {
        if(player != null) {
            player.setRealUrl(realUrl);
        }
    }

    public void setMediaUrl(String[] mediaUrl) {
        mediaUrls = mediaUrl;
    }

    public String[] getMediaUrl() {
        return mediaUrls;
    }

    public void setPlaySpeed(float speed) {
        if(player != null) {
            player.setPlaySpeed(speed);
        }
    }

    public void setHttpHeaders(Map<String, String> headers) {
        if(player != null) {
            player.setHttpHeaders(headers);
        }
    }

    public void setMute(boolean mute) {
        if(player != null) {
            player.setMute(mute);
        }
    }

    public boolean isPlaying() {
        // Returns false when there is no player.
        return player != null && player.isPlaying();
    }

    public boolean isPaused() {
        return player != null && player.isPaused();
    }
    /**
     * 释放播放器
     */
    public void closePlayer() {
        // The steps run in this order: close, then detach the view at index 0 only if it is a
        // QTSurfaceView, then destroy. Any other child at index 0 is left in place.
        Logger.debug("QT_MediaPlayerCore", "closePlayer");
        if(player != null) {
            player.close();
        }
        if(this.getChildAt(0) instanceof QTSurfaceView) {
            this.removeViewAt(0);
        }
        if(player != null) {
            player.destroy();
            // Cleared so that later getters return their defaults instead of querying a destroyed
            // backend.
            player = null;
        }
    }

    /**
     * Starts the backend and schedules message 9 100 ms later to clear the black background.
     * Controller and callback notifications are skipped when the player type is 2001.
     */
    public void start() {
        Logger.debug("QT_MediaPlayerCore", "setPlayState");
        if(player == null) {
            return;
        }
        player.start();
        if (handler != null) {
            // Removing pending 9 messages first leaves at most one pending after repeated start
            // calls.
            handler.removeMessages(9);
            handler.sendEmptyMessageDelayed(9, 100);
        }

        if(player.getPlayerType() != 2001){
            if(getControllerView() != null) {
                getControllerView().onStart();
            }
            if(mediaPlayerCallback != null) {
                mediaPlayerCallback.onStart();
            }
        }

    }

    /**
     * pause and resume do not call the player; they only notify the controller view and the
     * callback.
     */
    public void pause() {
        if (getControllerView() != null) {
            getControllerView().onPause();
        }
        if (mediaPlayerCallback != null) {
            mediaPlayerCallback.onPause();
        }
    }

    public void resume() {
            if (getControllerView() != null) {
                getControllerView().onResume();
            }
            if (mediaPlayerCallback != null) {
                mediaPlayerCallback.onResume();
            }

    }

    /**
     * The player is not called here. The state machine receives 4099 and the callback gets onSeek.
     * onSeekDone is reported at once when PlayerTypeUtil says the current type does not report
     * seek completion itself; without a callback, neither is sent.
     */
    public void seekTo(int msec) {
        if (stateMachine != null) {
            stateMachine.transition(4099);
        }
        if(mediaPlayerCallback != null) {
            mediaPlayerCallback.onSeek(msec);
            if(!PlayerTypeUtil.hasSeekCallback(getPlayerType())) {
                mediaPlayerCallback.onSeekDone();
            }
        }
    }

    /**
     * Getters like this one return 0 without a player; surface type and player type return -1, and
     * object getters return null.
     */
    public int getBufferPercentage() {
        return player != null ? player.getBufferPercentage() : 0;
    }

    public int getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public int getVideoHeight() {
        return player != null ? player.getVideoHeight() : 0;
    }

    public int getVideoWidth() {
        return player != null ? player.getVideoWidth() : 0;
    }

    public int getSurfaceType() {
        return player != null ? player.getSurfaceType() : -1;
    }

    public int getSurfaceState() {
        return player != null ? player.getSurfaceState() : 0;
    }

    /**
     * Returns null for the Exo player; for a native player it casts the render view to
     * QTSurfaceView.
     */
    public QTSurfaceView getSurfaceView() {
        if (player != null && player instanceof NativeMediaPlayer) {
            return (QTSurfaceView) ((NativeMediaPlayer) player).getRenderView();
        } else {
            return null;
        }
    }

    public int getPlayerType() {
        return player != null ? player.getPlayerType() : -1;
    }

    public long getEffectSubtitleNum() {
        return player != null ? player.getEffectSubtitleNum() : 0;
    }

    public List<Attachment> getAttachments() {
        return player != null ? player.getAttachments() : null;
    }

    public void getCurrentFrame() {
        if (player != null) {
            player.getCurrentFrame();
        }
    }

    /**
     * In coreMode the value comes from the player, otherwise from the callback; it is 0 when the
     * chosen source is absent.
     */
    public int getLoadingPercentage() {
        if (coreMode) {
            return player != null ? player.getLoadingPercentage() : 0;
        } else {
            return mediaPlayerCallback != null ? mediaPlayerCallback.getLoadingPercentage() : 0;
        }
    }

    public void setOnPcmDataListener(OnPcmDataListener listener) {
        if (player == null) {
            return;
        }

        if (player == null) {
            return;
        }

        // The PCM listener is installed only on a native player that has a realPlayer; in every
        // other case it is ignored.
        if (player instanceof NativeMediaPlayer) {
            RealPlayer realPlayer = ((NativeMediaPlayer) player).realPlayer;
            if (realPlayer != null) {
                realPlayer.setOnPcmDataListener(listener);
            }
        }
    }

    @Override
    public int getCurrState() {
        return stateMachine != null ? stateMachine.currentState : -1;
    }

    public int getPrevState() {
        return stateMachine != null ? stateMachine.previousState : -1;
    }

    /**
     * Returns 1 when the player is not native or has no surface provider.
     */
    public int getVideoMode() {
        if (player != null && player instanceof NativeMediaPlayer) {
            SurfaceProvider surfaceProvider = ((NativeMediaPlayer) player).surfaceProvider;
            if (surfaceProvider != null) {
                return surfaceProvider.videoMode;
            }
        }
        return 1;
    }

    /**
     * The mode is written to the player and to both surface providers, so the video and subtitle
     * surfaces use the same mode; an Exo player ignores it.
     */
    public void setVideoMode(int videoMode) {
        if (player == null || !(player instanceof NativeMediaPlayer)) {
            return;
        }
        NativeMediaPlayer mediaPlayer = ((NativeMediaPlayer) player);
        mediaPlayer.videoMode = videoMode;
        Log.e("QT_NativeMediaPlayer", "setVideoMode:"+ mediaPlayer.videoMode);
        if(mediaPlayer.surfaceProvider != null) {
            Log.e("QT_NativeMediaPlayer", "mSurfaceProvider setVideoMode:"+ mediaPlayer.videoMode);
            mediaPlayer.surfaceProvider.videoMode = videoMode;
        }
        if(mediaPlayer.subtitleSurfaceProvider != null) {
            Log.e("QT_NativeMediaPlayer", "mSubtitleSurfaceProvider setVideoMode:"+ mediaPlayer.videoMode);
            mediaPlayer.subtitleSurfaceProvider.videoMode = videoMode;
        }
    }

    public MediaFormatInfo getAudioFormat() {
        return player != null ? player.getAudioFormat() : null;
    }

    public MediaFormatInfo getVideoFormat() {
        return player != null ? player.getVideoFormat() : null;
    }

    public TrackInfo getTrackInfo() {
        return player != null ? player.getTrackInfo() : null;
    }

    public void setVideoLayout(int layout) {
        if(player != null) {
            player.setVideoLayout(layout);
        }
    }

    /**
     * The controller view gets buffering updates only in coreMode, while the callback always gets
     * them.
     */
    public void updateBuffering(int start) {
        if(coreMode && getControllerView() != null) {
            getControllerView().updateBuffering(start);
        }
        if(mediaPlayerCallback != null) {
            mediaPlayerCallback.onBuffering(start);
        }
    }

    public boolean onError(int code, int videoCode, String videoMsg, int audioCode) {
        // In state 6, the error is refused: it returns false with no state change and no callback.
        // Otherwise it moves to 4100, notifies, and returns true.
        if (getCurrState() == 6) {
            return false;
        }

        if (stateMachine != null) {
            stateMachine.transition(4100);
        }
        if (mediaPlayerCallback != null) {
            mediaPlayerCallback.onError(code, videoCode, videoMsg, audioCode);
        }

        return true;
    }

    public void onCompletion() {
        Logger.info("QT_MediaPlayerCore", "onCompletion");

        // The state machine is told about completion before the callback runs.
        if (stateMachine != null) {
            stateMachine.transition(4101);
        }

        if (mediaPlayerCallback != null) {
            mediaPlayerCallback.onCompletion();
        }
    }

    /**
     * Always null in this class, so every branch that needs a controller view is skipped unless a
     * subclass overrides this method.
     */
    public ControllerView getControllerView() {
        return null;
    }

    public ClosedCaption getCC() {
        return closedCaption;
    }

    @Override
    public Handler getHandler() {
        // Overrides View.getHandler to return this core's PlayerHandler, so anything that posts
        // through it reaches handleMessage above.
        return handler;
    }

    public void onSubtitleUpdate(SubtitleEvent event) {
        // The caption is stored before message 16 is sent, so the redraw reads the new value;
        // removing pending 16 messages keeps at most one redraw queued.
        closedCaption = event.closedCaption;
        if (mediaPlayerCallback != null) {
            mediaPlayerCallback.onSubtitleUpdate(event);
        }
        if (handler != null) {
            handler.removeMessages(16);
            handler.sendEmptyMessage(16);
        }
    }

    /**
     * 获取底层播放器的格式信息
     */
    public Object getFormat() {
        // Returns a value only for a native player whose realPlayer is an ExoBackedPlayer with a
        // non-null player; otherwise it returns null.
        if (player != null && player instanceof NativeMediaPlayer) {
            RealPlayer mediaPlayer = ((NativeMediaPlayer) player).realPlayer;
            if (mediaPlayer != null) {
                if (mediaPlayer instanceof ExoBackedPlayer) {
                    CoreExoPlayer exoPlayer = ((ExoBackedPlayer) mediaPlayer).player;
                    if (exoPlayer != null) {
                        return exoPlayer.format;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 纯音频模式：开启时禁用视频渲染器
     */
    public void setPureAudioMode(boolean enable) {
        if (player != null && player instanceof NativeMediaPlayer) {
            RealPlayer mediaPlayer = ((NativeMediaPlayer) player).realPlayer;
            if (mediaPlayer != null) {
                if (mediaPlayer instanceof ExoBackedPlayer) {
                    ExoBackedPlayer exoBackedPlayer = (ExoBackedPlayer) mediaPlayer;
                    // The flag is stored even when the inner player or track selector is missing,
                    // though no renderer is changed in that case.
                    exoBackedPlayer.pureAudioMode = enable;
                    CoreExoPlayer exoPlayer = exoBackedPlayer.player;
                    if (exoPlayer != null) {
                        DefaultTrackSelector selector = exoPlayer.trackSelector;
                        if (selector != null && exoPlayer.renderers != null) {
                            // The builder starts from the current parameters, so other selector
                            // settings are kept. The loop index is the renderer index: if renderer
                            // 0 reports type 2, renderer 0 is disabled when enable is true.
                            DefaultTrackSelector.ParametersBuilder builder = selector.buildUponParameters();
                            for (int i = 0; i < exoPlayer.renderers.length; i++) {
                                // 2 为视频轨道类型
                                if (2 == exoPlayer.renderers[i].getTrackType()) {
                                    builder.setRendererDisabled(i, enable);
                                }
                            }
                            exoPlayer.trackSelector.setParameters(builder.build());
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取播放器品牌
     */
    public String getBrand() {
        // Returns VendorInfo.brand only for a native player backed by ExoBackedPlayer, and an
        // empty string otherwise.
        if (player != null && player instanceof NativeMediaPlayer) {
            RealPlayer mediaPlayer = ((NativeMediaPlayer) player).realPlayer;
            if (mediaPlayer != null) {
                if (mediaPlayer instanceof ExoBackedPlayer) {
                    return VendorInfo.brand;
                }
            }
        }
        return "";
    }

    /**
     * 修改整个播放器的字幕显示时间偏移，单位为毫秒
     */
    public void setSubtitleOffset(long millions) {
        if (player != null && player instanceof NativeMediaPlayer) {
            RealPlayer mediaPlayer = ((NativeMediaPlayer) player).realPlayer;
            if (mediaPlayer != null) {
                if (mediaPlayer instanceof ExoBackedPlayer) {
                    CoreExoPlayer exoPlayer = ((ExoBackedPlayer) mediaPlayer).player;
                    if (exoPlayer != null && exoPlayer.renderers != null) {
                        for (TrackRenderer renderer : exoPlayer.renderers) {
                            // The millisecond offset is multiplied by 1000, so 1500 becomes
                            // 1,500,000 microseconds, and it is applied to every renderer, not
                            // only subtitle ones.
                            renderer.setTimeOffset(1000L * millions);
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置画面缩放比例
     */
    public void setScale(float scale) {
        // Below API 24 with surface type 0 the call is ignored; for example, API 23 with a type 0
        // surface keeps the old scale.
        if (Build.VERSION.SDK_INT < 24 && getSurfaceType() == 0) {
            return;
        }
        if (player != null && player instanceof NativeMediaPlayer) {
            NativeMediaPlayer mediaPlayer = ((NativeMediaPlayer) player);
            // The scale is stored on the player and on both surface providers, so video and
            // subtitles are scaled together.
            mediaPlayer.videoScale = scale;
            if (mediaPlayer.surfaceProvider != null) {
                mediaPlayer.surfaceProvider.setScale(scale);
            }
            if (mediaPlayer.subtitleSurfaceProvider != null) {
                mediaPlayer.subtitleSurfaceProvider.setScale(scale);
            }
        }
    }
}
