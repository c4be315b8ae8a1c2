/*
 * Adapts BasePlayer calls onto a YoutubeWebPlayer held in core, forwarding most setters, controls
 * and queries only when core is non-null and otherwise doing nothing or returning 0 or false.
 * Events from the web side arrive as integer codes through dispatchOnMainThread, which makes
 * handleEvent run on the main looper, and handleEvent turns them into calls on the MediaPlayerCore
 * in mediaPlayer and its PlayerListener. A load check posted at 500 ms asks the page for loaded
 * state, with loadCheckPending allowing one queued check at a time. Pause and pending-seek state
 * live here: a seek made while paused is stored and replayed when event 10011 arrives. After
 * release, handleEvent drops every event.
 */
package app.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import app.log.Logger2;
import app.player3.MediaPlayer2;
import app.player.engine.BasePlayer;
import app.player.engine.PlayerListener;
import app.player.engine.PlayerState;
import app.player.state.PlayerStateMachine;
import com.raldanor.lr.MediaPlayerCore;

import java.util.Map;

public final class VideoPlayer extends BasePlayer implements MediaPlayer2.BufferingUpdateListener {
    /**
     * Web player that nearly every setter, query and control forwards to; while null those calls
     * do nothing and queries return 0 or false.
     */
    public YoutubeWebPlayer core;
    /**
     * Receiver of translated events; handleEvent, seekTo, setHeaders and onBufferingUpdate cast it
     * to MediaPlayerCore, so any other PlayerState implementation makes those casts throw
     * ClassCastException.
     */
    public PlayerState mediaPlayer;
    /**
     * Set by pause and cleared by events 10002, 10005 and 10011; while set, seekTo stores the
     * target instead of sending it.
     */
    public boolean paused;
    /**
     * True when a seek arrived during a pause and waits for event 10011 to replay it; pause and
     * release clear it.
     */
    public boolean seekPending;
    /**
     * Set by release; from then on handleEvent drops every event, including ones
     * DispatchMessageTask posted before the release.
     */
    public boolean released;
    /**
     * True while loadedChecker is queued on the handler, so scheduleLoadCheck posts at most one at
     * a time.
     */
    public boolean loadCheckPending;
    /**
     * Bound to the main looper, so posted events and the load check run on the same thread as
     * handleEvent called directly from the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Last target accepted by seekTo after clamping; event 10003 reports it and a deferred seek
     * replays it.
     */
    public int seekPosition = 0;

    // Asks the page whether the current video has loaded.
    public final Runnable loadedChecker = new Runnable() {
        @Override
        public final void run() {
            // The page is queried only while the check is still wanted and the page has reported
            // ready; otherwise this tick does nothing.
            if (loadCheckPending) {
                if (core instanceof YoutubeWebPlayer) {
                    YoutubeWebPlayer youtubeWebPlayer = core;
                    if (youtubeWebPlayer.pageReady) {
                        youtubeWebPlayer.webCore.loadUrl("javascript:getCurrentVideoLoaded()");
                    }
                }
            }
            // Cleared on every run so the next scheduleLoadCheck can post again; further polling
            // comes only from events that call scheduleLoadCheck.
            loadCheckPending = false;
        }
    };

    /**
     * PlayerBridge bound to this instance, built during construction.
     */
    public PlayerBridge listener3 = new PlayerBridge(this);

    public VideoPlayer(Context context) {
        super(context);
    }

    @Override
    public final void setExtraParams(Map<String, String> params) {
        if (this.core != null) {
            this.core.setExtraParams(params);
        }
    }

    @Override
    public final void setLayoutParams(FrameLayout.LayoutParams layoutParams) {
        if (this.core != null) {
            this.core.setLayoutParams(layoutParams);
        }
    }

    @Override
    public final void setVolume(int volume) {
        if (this.core != null) {
            this.core.setVolume(volume);
        }
    }

    /** Ready once its web player's page is. */
    @Override
    public final boolean isReady() {
        return this.core != null && this.core.isReady();
    }

    /** The web core's name for dispatchOnMainThread. */
    public static void postEvent(VideoPlayer player, int what, Message message) {
        dispatchOnMainThread(player, what, message);
    }

    /**
     * On the main thread the event is handled before this returns; from any other thread it is
     * posted, so handleEvent runs later and checks released as it stands at that time.
     */
    public static void dispatchOnMainThread(VideoPlayer player, int i, Message message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            player.handleEvent(i, message);
        } else {
            player.handler.post(new DispatchMessageTask(player, i, message));
        }
    }

    @Override
    public final int getBufferingPercentage() {
        // Constant, independent of the core; event 10018 passes this value to onInfo.
        return 2001;
    }

    @Override
    public final int getBufferPercentage() {
        YoutubeWebPlayer youtubeWebPlayer = this.core;
        return youtubeWebPlayer != null ? youtubeWebPlayer.bufferPercent : 0;
    }

    @Override
    public final int getLoadingPercentage() {
        return 0;
    }

    @Override
    public final void prepare() {
        YoutubeWebPlayer youtubeWebPlayer = this.core;
        if (youtubeWebPlayer != null) {
            youtubeWebPlayer.prepare();
        }
    }

    @Override
    public final void stop() {
    }

    /**
     * Turns web-side event codes into MediaPlayerCore and PlayerListener calls; unknown codes fall
     * through to default and are ignored.
     */
    public final void handleEvent(int what, Message message) {
        // After release the core is released and mediaPlayer is null, so events stop here before
        // any case runs.
        if (this.released) {
            return;
        }
        switch (what) {
            case 10000:
                scheduleLoadCheck();
                break;
            case 10002: {
                YoutubeWebPlayer youtubeWebPlayer = this.core;
                if (youtubeWebPlayer != null) {
                    youtubeWebPlayer.resetState();
                }
                // Polling stops and paused is cleared, so a later seekTo goes straight to the
                // core.
                cancelLoadCheck();
                this.paused = false;
                YoutubeWebPlayer youtubeWebPlayer2 = this.core;
                if (youtubeWebPlayer2 != null) {
                    youtubeWebPlayer2.resetState();
                }
                PlayerState playerState = this.mediaPlayer;
                if (playerState != null) {
                    MediaPlayerCore mediaPlayerCore = (MediaPlayerCore) playerState;
                    Logger2.logEvent("QT_MediaPlayerCore", "onCompletion");
                    PlayerStateMachine stateMachine = mediaPlayerCore.stateMachine;
                    if (stateMachine != null) {
                        // Code 4101 goes to the state machine before the listener's
                        // onCompletion(true) call.
                        stateMachine.dispatch(4101);
                    }
                    PlayerListener mediaPlayController = mediaPlayerCore.playerCallback;
                    if (mediaPlayController != null) {
                        mediaPlayController.onCompletion(true);
                    }
                }
                break;
            }
            case 10003: {
                PlayerState playerState = this.mediaPlayer;
                if (playerState != null) {
                    ((MediaPlayerCore) playerState).onSeekComplete(this.seekPosition);
                }
                break;
            }
            case 10004:
                if (this.mediaPlayer != null) {
                    int extra;
                    try {
                        Object obj = message.obj;
                        if (obj instanceof String) {
                            // Extra comes from message.obj as a decimal string: obj "150" gives
                            // 150, while "abc" throws NumberFormatException and, like a non-String
                            // obj, falls back to 10086.
                            extra = Integer.parseInt((String) obj);
                        } else {
                            extra = 10086;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        extra = 10086;
                    }
                    PlayerState playerState = this.mediaPlayer;
                    // Bundle.getInt yields 0 when the data has no error_code entry.
                    int errorCode = message.getData().getInt("error_code");
                    ((MediaPlayerCore) playerState).onError(errorCode, extra, 200000, "");
                }
                // Polling stops on this event whether or not a MediaPlayerCore is attached.
                cancelLoadCheck();
                break;
            case 10005: {
                this.paused = false;
                // The flag is cleared before the listener hears onStarted, and polling starts even
                // when no MediaPlayerCore is attached.
                scheduleLoadCheck();
                PlayerState playerState = this.mediaPlayer;
                if (playerState != null) {
                    MediaPlayerCore mediaPlayerCore = (MediaPlayerCore) playerState;
                    mediaPlayerCore.getControllerView();
                    PlayerListener mediaPlayController = mediaPlayerCore.playerCallback;
                    if (mediaPlayController != null) {
                        mediaPlayController.onStarted();
                    }
                    PlayerStateMachine stateMachine = mediaPlayerCore.stateMachine;
                    if (stateMachine != null) {
                        int currentState = stateMachine.stateIndex;
                        // Sets the state machine directly to index 3 without dispatch, recording
                        // the old index: stateIndex 2 becomes prevStateIndex 2 and stateIndex 3.
                        // Already at 3, nothing changes and nothing is logged.
                        if (currentState != 3) {
                            stateMachine.prevStateIndex = currentState;
                            stateMachine.currentState = stateMachine.states.get(3);
                            stateMachine.stateIndex = 3;
                            String text = "setCurrState mPrevState=" + stateMachine.prevStateIndex + ", currStateInt=" + stateMachine.stateIndex;
                            Logger2.logState(PlayerStateMachine.TAG, text);
                        }
                    }
                }
                break;
            }
            case 10011:
                // After a local pause this event counts as a resume: onResumed, then paused is
                // cleared so the replayed seekTo reaches the core. Example: pause, then seekTo(-5)
                // stores 0 and returns false; this event then calls core.seekTo(0).
                if (this.paused) {
                    PlayerState playerState = this.mediaPlayer;
                    if (playerState != null) {
                        MediaPlayerCore mediaPlayerCore = (MediaPlayerCore) playerState;
                        mediaPlayerCore.getControllerView();
                        PlayerListener mediaPlayController = mediaPlayerCore.playerCallback;
                        if (mediaPlayController != null) {
                            mediaPlayController.onResumed();
                        }
                    }
                    this.paused = false;
                    if (this.seekPending) {
                        this.seekPending = false;
                        seekTo(this.seekPosition);
                    }
                } else {
                    // Without a local pause the event asks the core to start instead.
                    start();
                }
                cancelLoadCheck();
                break;
            case 10018: {
                PlayerState playerState = this.mediaPlayer;
                if (playerState != null) {
                    int percentage = getBufferingPercentage();
                    PlayerListener mediaPlayController = ((MediaPlayerCore) playerState).playerCallback;
                    if (mediaPlayController != null) {
                        mediaPlayController.onInfo(percentage);
                    }
                }
                break;
            }
            case 20001: {
                PlayerState playerState = this.mediaPlayer;
                if (playerState != null) {
                    MediaPlayerCore mediaPlayerCore = (MediaPlayerCore) playerState;
                    mediaPlayerCore.getControllerView();
                    PlayerListener mediaPlayController = mediaPlayerCore.playerCallback;
                    if (mediaPlayController != null) {
                        mediaPlayController.onRenderedFirstFrame();
                    }
                }
                break;
            }
            case 30001: {
                PlayerState playerState = this.mediaPlayer;
                if (playerState != null) {
                    ((MediaPlayerCore) playerState).prepareController();
                }
                break;
            }
            // message.obj must be an Integer: null throws NullPointerException and another type
            // ClassCastException. A value of 60 queues another check in 500 ms; 100 or more stops
            // polling.
            case 30002:
                // Keep polling until the page reports full load progress
                if (((Integer) message.obj).intValue() >= 100) {
                    cancelLoadCheck();
                    break;
                }
                scheduleLoadCheck();
                break;
            case 30003: {
                PlayerState playerState = this.mediaPlayer;
                if (playerState != null) {
                    MediaPlayerCore mediaPlayerCore = (MediaPlayerCore) playerState;
                    mediaPlayerCore.getControllerView();
                    PlayerListener mediaPlayController = mediaPlayerCore.playerCallback;
                    if (mediaPlayController != null) {
                        mediaPlayController.onPlayerReady();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final boolean isSupportLoadingPercentage() {
        // Reports support whenever a core is attached, regardless of what getLoadingPercentage
        // returns.
        YoutubeWebPlayer youtubeWebPlayer = this.core;
        if (youtubeWebPlayer != null) {
            return true;
        }
        return false;
    }

    @Override
    public final void setAudioStreamType(int i) {
    }

    @Override
    public final void setHeaders(Map<String, String> map) {
    }

    public final void scheduleLoadCheck() {
        // A call while a check is pending neither requeues nor delays it, so the first scheduled
        // time holds.
        if (!this.loadCheckPending) {
            this.loadCheckPending = true;
            this.handler.postDelayed(this.loadedChecker, 500L);
        }
    }

    public final void cancelLoadCheck() {
        // Both the flag and the queued callback are cleared, so a later scheduleLoadCheck can post
        // again.
        this.loadCheckPending = false;
        this.handler.removeCallbacks(this.loadedChecker);
    }

    @Override
    public final int getCurrentPosition() {
        YoutubeWebPlayer youtubeWebPlayer = this.core;
        return youtubeWebPlayer != null ? youtubeWebPlayer.position : 0;
    }

    @Override
    public final int getDuration() {
        YoutubeWebPlayer youtubeWebPlayer = this.core;
        return youtubeWebPlayer != null ? youtubeWebPlayer.duration : 0;
    }

    @Override
    public final int getVideoHeight() {
        return 0;
    }

    @Override
    public final int getVideoWidth() {
        return 0;
    }

    @Override
    public final int getSurfaceType() {
        return 0;
    }

    @Override
    public final void setBackgroundColor(int i) {
        YoutubeWebPlayer youtubeWebPlayer = this.core;
        if (youtubeWebPlayer != null) {
            youtubeWebPlayer.setBackgroundColor(i);
        }
    }

    @Override
    public final void setHeaders(String[] strArr) {
        YoutubeWebPlayer youtubeWebPlayer = this.core;
        if (youtubeWebPlayer != null) {
            // Only the first element is used, as the core's url; an empty array throws
            // ArrayIndexOutOfBoundsException when a core is set.
            youtubeWebPlayer.url = strArr[0];
        }
        // The controller is prepared even when no core is attached.
        PlayerState playerState = this.mediaPlayer;
        if (playerState != null) {
            ((MediaPlayerCore) playerState).prepareController();
        }
    }

    @Override
    public final boolean isInPlaybackState() {
        YoutubeWebPlayer youtubeWebPlayer = this.core;
        return youtubeWebPlayer != null && youtubeWebPlayer.isInPlaybackState();
    }

    @Override
    public final boolean isPlaying() {
        YoutubeWebPlayer youtubeWebPlayer = this.core;
        return youtubeWebPlayer != null && youtubeWebPlayer.isPlaying();
    }

    @Override
    public final void onBufferingTick() {
    }

    @Override
    public final void onBufferingUpdate(int i) {
        PlayerState playerState = this.mediaPlayer;
        if (playerState != null) {
            MediaPlayerCore mediaPlayerCore = (MediaPlayerCore) playerState;
            // The controller view is fetched only when the controller is enabled; the percentage
            // reaches the listener either way.
            if (mediaPlayerCore.controllerEnabled) {
                mediaPlayerCore.getControllerView();
            }
            PlayerListener mediaPlayController = mediaPlayerCore.playerCallback;
            if (mediaPlayController != null) {
                mediaPlayController.onBufferingUpdate(i);
            }
        }
    }

    @Override
    public final void pause() {
        YoutubeWebPlayer youtubeWebPlayer = this.core;
        // A second pause while paused is ignored, so the core gets one pause call; an earlier
        // deferred seek is discarded here.
        if (youtubeWebPlayer != null && !this.paused) {
            this.paused = true;
            this.seekPending = false;
            youtubeWebPlayer.pause();
        }
    }

    @Override
    public final void release() {
        // Polling stops first so a queued loadedChecker cannot query the page after release.
        cancelLoadCheck();
        // Pause goes to the core while it is still live, before its release.
        pause();
        YoutubeWebPlayer youtubeWebPlayer = this.core;
        if (youtubeWebPlayer != null) {
            youtubeWebPlayer.release();
        }
        this.seekPending = false;
        // From here handleEvent ignores every event, and clearing mediaPlayer cuts off further
        // calls to the MediaPlayerCore.
        this.released = true;
        this.mediaPlayer = null;
    }

    @Override
    public final void reset2() {
    }

    @Override
    public final boolean seekTo(int position) {
        int i;
        // Negative targets clamp to the start: seekTo(-300) seeks to 0.
        if (position < 0) {
            position = 0;
        }
        if (this.core == null) {
            // With no core, returns false without notifying the listener or storing the position.
            return false;
        }
        PlayerState playState = this.mediaPlayer;
        if (playState != null) {
            i = getCurrentPosition();
            MediaPlayerCore mediaPlayerCore = (MediaPlayerCore) playState;
            PlayerListener mediaPlayController = mediaPlayerCore.playerCallback;
            if (mediaPlayController != null) {
                // The listener hears the target and the core's position before the seek, even when
                // the seek is then deferred.
                mediaPlayController.onSeekStart(position, i);
            }
        }

        this.seekPosition = position;
        // While paused the target is stored, not sent, and false is returned; event 10011 replays
        // it.
        if (this.paused) {
            this.seekPending = true;
            return false;
        }
        this.core.seekTo(position);
        // True means the core was asked to seek, not that it finished; event 10003 later calls
        // onSeekComplete.
        return true;
    }

    @Override
    public final void setVideoLayoutParams(FrameLayout.LayoutParams layoutParams) {
        YoutubeWebPlayer youtubeWebPlayer = this.core;
        if (youtubeWebPlayer != null) {
            youtubeWebPlayer.setVideoLayoutParams(layoutParams);
        }
    }

    @Override
    public final void setLooping(boolean z) {
        YoutubeWebPlayer youtubeWebPlayer = this.core;
        if (youtubeWebPlayer != null) {
            youtubeWebPlayer.setLooping(z);
        }
    }

    @Override
    public final void setMute(boolean z) {
        YoutubeWebPlayer youtubeWebPlayer = this.core;
        if (youtubeWebPlayer != null) {
            youtubeWebPlayer.setMute(z);
        }
    }

    @Override
    public final void setPlaySpeed(float f) {
        YoutubeWebPlayer youtubeWebPlayer = this.core;
        if (youtubeWebPlayer != null) {
            youtubeWebPlayer.setPlaySpeed(f);
        }
    }

    @Override
    public final void start() {
        YoutubeWebPlayer youtubeWebPlayer = this.core;
        if (youtubeWebPlayer != null) {
            youtubeWebPlayer.start();
        }
    }

    @Override
    public final void requestWebFocus() {
        YoutubeWebPlayer youtubeWebPlayer = this.core;
        if (youtubeWebPlayer != null) {
            youtubeWebPlayer.requestWebFocus();
        }
    }
}
