/*
 * Drives one playback session on top of a MediaPlayerCore. makePlayer normalizes the requested
 * player and surface types and builds or reuses the core, startPlayback feeds it URLs, loudness
 * and subtitle settings and starts preparation, and destroy tears the core, focus and receivers
 * down again. The core reports back through the PlayerListener callbacks implemented here, which
 * stamp timings and buffering counts into PlayStats and mostly forward to params.source. When a
 * core fails before its first frame, onErrorOccurred can close it and rebuild with a fallback
 * player type, limited by the switchFlags bit mask. Audio focus, screen on/off broadcasts and
 * audio effects requested before preparation are handled here too, and most calls need params set
 * by makePlayer first.
 */
package app.player.report;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import analytics.EventBuilder;

import callback.PlayerCallback;

import app.time.TimeUtils;

import com.google.common.collect.c0_2;
import com.google.effect.visualizer.CustomVisualizer;
import com.raldanor.lr.MediaPlayerCore;

import common.ControllerViewManager;

import compat.AudioFocusApi;

import app.audio.EqualizerPresets;

import app.player.engine.BasePlayer;
import app.player.engine.PlayerApi;
import app.player.engine.PlayerListener;

import videocut.FFmpegInvoker;

import focus.AudioFocusBuilders;
import focus.AudioFocusController;
import focus.AudioFocusListener;
import focus.AudioFocusRequester;

import app.player3.FormatInfo;

import loading.LoadingListener;
import player2.ProgressTimer;

import player.NativeMediaPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import proxy.IoProxy;

import report.ExceptionReporter;

import media.proxy.ProxyServer;

import session.SessionLogCache;

import app.player.state.PlayerStateMachine;

import stats.PlayStats;
import playerreport.PlayerState;
import playerreport.PlayerSwitchReporter;
import playerreport.PlayCounter;

import app.lyric2.CcEvent;
import app.lyric2.CcCallback;

import app.surface.SurfaceHost;

import task.TaskExecutor;

import text.LogFormat;

import app.log.FileUtils;

import app.video.VideoPlayer;

import views.ViewHelper;


import watch.PlaybackWatcher;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the core's callback (set in makePlayer), as the audio focus listener and as the
 * loading listener. Many callbacks read params.source without checking params, so they must not
 * arrive before makePlayer has stored the options.
 */
public final class PlayerManager implements PlayerListener, AudioFocusController.FocusListener, LoadingListener {
    /**
     * Shared static filters; makePlayer registers screenReceiver against both of them on the
     * application context.
     */
    public static final IntentFilter screenOnFilter = new IntentFilter("android.intent.action.SCREEN_ON");
    public static final IntentFilter screenOffFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
    /**
     * Computed once when the class loads, in the static block below.
     */
    public static final String cpuAbi;

    public final Context context;
    public PlayerOptions.Params params;
    public MediaPlayerCore playerCore = null;
    public AudioFocusController audioFocus;
    public PlayStats playStats;
    public ProgressTimer loadingTracker;
    public PlaybackWatcher playbackWatcher;
    public CustomVisualizer visualizer;
    public PlayerListener.ByteCallback audioDataListener;
    /**
     * Last id passed to onAudioSessionId; 0 means none has been reported yet, and startPlayer
     * replays the id to the source only when it is non-zero.
     */
    public int audioSessionId;
    /**
     * Bit mask of player types tried while a start keeps failing; once (switchFlags & 0x3E9)
     * equals 1001 onErrorOccurred stops switching cores. Only destroy clears it back to 0.
     */
    public int switchFlags = 0;
    /**
     * errCode of the failure that triggered the switch to type 1001; it is added to the reported
     * errCode if the 1001 core fails as well.
     */
    public int lastErrCode = 0;
    public SessionLogCache sessionCache;
    /**
     * Maps each player type, as a string key, to the last errCode seen with it; created lazily in
     * onErrorOccurred and set back to null once errors are handed on.
     */
    public JSONObject errorCodes;
    public boolean screenOn = true;
    /**
     * Seven characters cut from an UnsupportedFormatException message, passed along in the core
     * switch report.
     */
    public String unsupportedFormatTag;
    /**
     * Set when a transient focus loss paused pure-audio playback that was running, so the next
     * focus gain resumes it.
     */
    public boolean pendingResume = false;
    /**
     * Name of the preset whose settings are active; setEqualizerGains and setReverberationGains
     * look this name up before touching the core.
     */
    public String currentEffectName = "Origin";
    /**
     * Guards effectsInitialized between onPrepared and the effect setters, which can run on
     * different threads.
     */
    public final Object lock = new Object();
    public boolean effectsInitialized = false;
    /**
     * Effect asked for before onPrepared; onPrepared applies it once preparation is done.
     */
    public String pendingEffectName = "Origin";
    /**
     * Last requested band and reverb values, kept even before preparation so onPrepared can apply
     * them later.
     */
    public float[] equalizerGains;
    public float[] reverberationGains;

    static {
        // SUPPORTED_ABIS lists ABIs in preference order; when it is empty the older Build.CPU_ABI
        // value is used instead.
        String[] abis = Build.SUPPORTED_ABIS;
        String abi = abis.length > 0 ? abis[0] : Build.CPU_ABI;
        PlayerLog.logDebug("QT_MediaPlayerManager", "getCpuAbi abi:" + abi);
        cpuAbi = abi;
    }

    /**
     * On screen off it clears screenOn and, when a core exists outside pure audio mode, tells the
     * source and pauses; pure-audio playback keeps running. A screen-on broadcast only sets
     * screenOn back and does not resume anything.
     */
    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null && "android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                screenOn = false;
                if (playerCore != null) {
                    PlayerOptions.Params config = params;
                    if (config != null && !config.isPureAudioMode) {
                        config.source.onScreenOff();
                        PlayerLog.logInfo("QT_MediaPlayerManager", "BroadcastReceiver screen off");
                        pausePlayer();
                    }
                }
            } else if (intent != null && "android.intent.action.SCREEN_ON".equals(intent.getAction())) {
                screenOn = true;
            }
        }
    };

    /**
     * Creates a session log cache and installs weak references to it in PlayerLog.loggerRef and
     * c0_2.a, first clearing whatever reference an earlier instance left there. Being weak, those
     * static holders do not keep the cache alive, and they point at the cache of the most recently
     * constructed manager.
     */
    public PlayerManager(Context context) {
        new Object() { };
        this.context = context;
        SessionLogCache cache = this.sessionCache = new SessionLogCache();

        Reference previousLoggerRef = PlayerLog.loggerRef;
        if (previousLoggerRef != null) {
            previousLoggerRef.clear();
            PlayerLog.loggerRef = null;
        }
        PlayerLog.loggerRef = new WeakReference<>(cache);

        SessionLogCache loggerRef = this.sessionCache;
        Reference previousCacheRef = c0_2.a;
        if (previousCacheRef != null) {
            previousCacheRef.clear();
            c0_2.a = null;
        }
        if (loggerRef != null) {
            c0_2.a = new WeakReference<>(loggerRef);
        }
    }

    /**
     * Returns the preset stored under the name in EqualizerPresets.PRESETS, or null for a name the
     * map does not contain.
     */
    public static EqualizerPresets.Preset findEffectPreset(String name) {
        HashMap presets = EqualizerPresets.PRESETS;
        if (presets.containsKey(name)) {
            return (EqualizerPresets.Preset) presets.get(name);
        }
        return null;
    }

    /**
     * Stores the options as params, builds or reuses the core and makes this its callback,
     * requests audio focus, registers the screen receiver, creates stats and watcher objects on
     * first use and, in pure audio mode, a fresh visualizer. Options of any other PlayerOptions
     * type are rejected with IllegalArgumentException. onErrorOccurred calls this again with
     * changed params when it switches cores, so all of these steps run once more on each switch.
     */
    public final void makePlayer(@NonNull PlayerOptions options) {
        long now = TimeUtils.now();
        if (!(options instanceof PlayerOptions.Params)) {
            throw new IllegalArgumentException("This params must instanceof PlayerManagerParamsImpl!");
        }
        this.params = (PlayerOptions.Params) options;
        PlayerLog.logInfo("QT_MediaPlayerManager", "makePlayer params=" + this.params.toString());
        PlayerOptions.Params params = this.params;
        MediaPlayerCore playerCore = this.playerCore;
        MediaPlayerCore core;
        int playerType = params.playerType;
        // Accepted types are 1000 to 1032 and 2000 to 2001; anything else, such as 1500 or 999,
        // becomes 1000 and is resolved below. Only the local value changes, params.playerType
        // keeps the requested number, and getPlayerType reports the core's type.
        if (playerType < 1000 || playerType > 2001 || (playerType > 1032 && playerType < 2000)) {
            playerType = 1000;
        }
        int surfaceType = params.surfaceType;
        // Surface types outside 0 to 3 fall back to 0.
        if (surfaceType < 0 || surfaceType > 3) {
            surfaceType = 0;
        }
        // Type 1000 is resolved from the flags: coreBuffProgEnable gives 1016, otherwise
        // enableCache gives 1004, and with neither flag set the result is 1001.
        if (playerType == 1000) {
            if (params.coreBuffProgEnable) {
                playerType = 1016;
            } else if (params.enableCache) {
                playerType = 1004;
            } else if (isExoSoftInstalled() && params.enableCache) {
                playerType = 1008;
            } else {
                playerType = 1001;
            }
        }
        // An existing core object is reused rather than replaced, which is what happens when
        // onErrorOccurred rebuilds after closePlayer.
        core = playerCore != null ? playerCore : new MediaPlayerCore(context);
        core.setMediaPlayerCallback(this);
        // Pure audio mode passes surface type -1 and no controller view manager, so no video
        // surface is requested.
        if (params.isPureAudioMode) {
            core.initVideoView(playerType, -1, false);
        } else {
            core.initVideoView(playerType, surfaceType, params.needControllerViewMan);
        }
        this.playerCore = core;

        // requestFocus releases any earlier focus first, so calling makePlayer again does not
        // stack focus requests.
        requestFocus();

        // The same receiver is registered for both filters on the application context; the single
        // unregisterReceiver call in destroy removes it.
        context.getApplicationContext().registerReceiver(this.screenReceiver, screenOnFilter);
        context.getApplicationContext().registerReceiver(this.screenReceiver, screenOffFilter);
        PlayerOptions.Params params22 = this.params;
        if (this.playStats == null) {
            this.playStats = new PlayStats(this);
        }
        // The playback watcher is only made outside pure audio mode.
        if (this.playbackWatcher == null && params22 != null && !params22.isPureAudioMode) {
            this.playbackWatcher = new PlaybackWatcher(this.context, this);
        }
        PlayStats playStats = this.playStats;
        long elapsed = TimeUtils.elapsedSince(now);
        // makeTime is recorded only while it is still 0; a core switch runs resetStats before
        // calling this again, so the rebuilt core records its own make time.
        if (playStats.makeTime == 0L) {
            playStats.makeTime = elapsed;
            PlayerLog.logInfo("QT_PlayerManagerStat", "makedTime t_make=" + playStats.makeTime);
        }
        PlayerOptions.Params params3 = this.params;
        // Any earlier visualizer is released before a new one is built, so only one is active per
        // manager.
        if (params3 != null && params3.isPureAudioMode) {
            if (this.visualizer != null) {
                this.visualizer.releaseVisualizer();
            }
            CustomVisualizer visualizer = new CustomVisualizer(true, true, true);
            visualizer.initVisualizer();
            this.visualizer = visualizer;
            // The data forwarder is attached only when a listener was set already; otherwise
            // setOnAudioDataListener wires it up later.
            if (this.audioDataListener != null) {
                visualizer.setVisualizeListener(new PrimaryVisualizerForwarder(this));
            }
        }
        // This runs in either mode, so a visualizer left from an earlier pure-audio session is
        // also connected to the new core's PCM output.
        CustomVisualizer visualizer2 = this.visualizer;
        if (visualizer2 != null && visualizer2.getOnPcmDataListener() != null) {
            this.playerCore.setOnPcmDataListener(this.visualizer.getOnPcmDataListener());
        }
    }

    /**
     * Stops the loading tracker's pending runnables and reports a RuntimeException whose message
     * joins the four values with dashes; for example what=1, extra=-1004, errCode=7 and message
     * "io" give "1--1004-7-io". Without an installed ExceptionReporter the stack trace goes to
     * logcat.
     */
    public final void reportError(int what, int extra, int errCode, String message) {
        ProgressTimer tracker = this.loadingTracker;
        if (tracker != null) {
            tracker.progress = 0.0F;
            Handler handler = tracker.handler;
            handler.removeCallbacks(tracker.progressRunnable);
            handler.removeCallbacks(tracker.controllerRunnable);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(what);
        sb.append("-");
        sb.append(extra);
        sb.append("-");
        sb.append(errCode);
        RuntimeException exception = new RuntimeException(sb.append("-").append(message).toString());
        ExceptionReporter reporter = PlayerLog.getExceptionReporter();
        if (reporter != null) {
            reporter.report(exception);
        } else {
            String stackTrace = PlayerLog.stackTraceToString(exception);
            Log.e("QT_MediaPlayerManager", stackTrace);
        }
    }

    /**
     * Configures the core from params and starts it. baseTime is reset first and every stats
     * timing below is measured from it; then the URLs (or a local decrypt proxy URL), loudness and
     * subtitle settings are applied, the player is prepared, seeked to params.position and
     * started. After a core switch the snapshot is null, which skips mediaFrom and the start
     * event. Requires makePlayer to have set playerCore and params.
     */
    public final void startPlayback(MediaInfo.MediaInfoSnapshot snapshot) {
        PlayStats stats = this.playStats;
        if (stats != null) {
            stats.baseTime = TimeUtils.now();
        }
        if (snapshot != null) {
            PlayStats stats2 = this.playStats;
            if (stats2 != null) {
                stats2.mediaFrom = snapshot.from;
            }
            // The start event goes out on a background task only when the snapshot carries a
            // positive start time, and PlayCounter.startCount counts exactly those starts.
            if (this.params != null && snapshot.startTime > 0) {
                PlayCounter.startCount++;
                long elapsed = TimeUtils.elapsedSince(snapshot.startTime);
                PlayerOptions.Params config = this.params;
                PlayerState buildStatsSnapshot = buildStatsSnapshot();
                int playerType = getPlayerType();
                Context context = this.context;
                TaskExecutor.execute(new PlayStartEventTask(config, snapshot, buildStatsSnapshot, playerType, context, elapsed));
            }
        }
        // Each start clears the real URL and the cache flag on the core and copies the live flag
        // as its low-latency setting.
        this.playerCore.setEncryptIndex(this.params.encryptIndex);
        this.playerCore.setRealUrl(null);
        this.playerCore.setIsCache(false);
        PlayerApi lowLatencyPlayer = this.playerCore.player;
        if (lowLatencyPlayer != null) {
            lowLatencyPlayer.setLowLatency(this.params.isLive);
        }
        this.playerCore.setFadeTime(this.params.fadeTime);
        this.playerCore.setLufsEnable(this.params.lufsEnable);
        this.playerCore.setIntegratedLoudness(this.params.integratedLoudness);
        if (this.params.playerType == 1003 || (this.params.playerType == 1001 && Build.VERSION.SDK_INT < 23)) {
            File file = new File(this.params.urls[0]);
            if (file.exists() && this.params.encryptIndex != null) {
                Uri fromFile = Uri.fromFile(file);
                String path = fromFile.getPath();
                this.params.backupUrls = new String[1];
                // pure_audio_mode is 1 only in pure audio mode, and for type 1003 also only when
                // encryptIndex reports an audio add length of at least 1; type 1003 with a length
                // of 0, for example, always sends 0.
                int audioAddLen = (this.params.playerType != 1003 || this.params.encryptIndex.getAudioAddLen() >= 1) ? this.params.isPureAudioMode ? 1 : 0 : 0;
                // When Uri.fromFile gives an empty path, the raw URL string is encoded instead.
                if (TextUtils.isEmpty(path)) {
                    path = this.params.urls[0];
                }
                // Encrypted local files are served decrypted through the local proxy
                this.params.backupUrls[0] = "http://127.0.0.1:59999?type=decrypt&path=" + Uri.encode(path) + "&pure_audio_mode=" + audioAddLen;
                // backupUrls now holds only the proxy URL, and the proxy singleton is started
                // before the player is prepared below.
                this.playerCore.setMediaUrl(this.params.backupUrls);
                ThreadLocal<ProxyServer.StreamHolder> requestStates = ProxyServer.threadState;
                ProxyServer.SingletonHolder.INSTANCE.start();
            } else {
                this.playerCore.setMediaUrl(this.params.urls);
            }
        } else {
            this.playerCore.setMediaUrl(this.params.urls);
        }
        // Headers are cleared on every start, so none carry over from an earlier session.
        this.playerCore.setHttpHeaders(null);
        this.params.ccUrl = this.params.ccUrl;
        // Subtitles are added here only when the player reports timed-text support;
        // onRenderedFirstFrame adds them again without that check.
        MediaPlayerCore subtitleCore = this.playerCore;
        boolean supportsTimedText = false;
        if (subtitleCore != null) {
            PlayerApi subtitlePlayer = subtitleCore.player;
            supportsTimedText = subtitlePlayer != null && subtitlePlayer.supportsTimedText();
        }
        if (supportsTimedText) {
            addTimedTextSource();
        }
        this.playerCore.requestFocus();
        MediaPlayerCore core = this.playerCore;
        int startPosition = this.params.position;
        PlayerLog.logInfo("QT_MediaPlayerCore", "play msec=" + startPosition);
        // The state machine gets 12291, then the player is prepared and seeked, then 4097 and last
        // 12289; pausePlayer sends the same 12291 and destroy sends 12291 and 4097 around
        // closePlayer, so changes here should keep those sequences in step.
        PlayerStateMachine stateMachine = core.stateMachine;
        if (stateMachine != null) {
            stateMachine.sendMessage(12291);
        }
        PlayerApi player = core.player;
        if (player != null) {
            player.prepareAsync();
            BasePlayer basePlayer = core.player;
            // A NativeMediaPlayer has its surface holder size reset after prepareAsync, when its
            // display surface exists.
            if (basePlayer instanceof NativeMediaPlayer) {
                NativeMediaPlayer nativePlayer = (NativeMediaPlayer) basePlayer;
                PlayerLog.logDebug("QT_NativeMediaPlayer", "resetHolderSize");
                View surfaceView = nativePlayer.displaySurface;
                if (surfaceView != null) {
                    ((SurfaceHost) surfaceView).resetSize();
                }
            }
            // NativeMediaPlayer is seeked with fastSeekTo and other players with seekTo, both to
            // params.position and right after prepareAsync.
            PlayerApi seekPlayer = core.player;
            if (seekPlayer instanceof NativeMediaPlayer) {
                seekPlayer.fastSeekTo(startPosition);
            } else if (seekPlayer != null) {
                seekPlayer.seekTo(startPosition);
            }
        }
        PlayerStateMachine stateMachine2 = core.stateMachine;
        if (stateMachine2 != null) {
            stateMachine2.sendMessage(4097);
        }
        core.getControllerView();
        PlayerLog.logDebug("QT_MediaPlayerCore", "startPlay");
        PlayerStateMachine stateMachine3 = core.stateMachine;
        if (stateMachine3 != null) {
            stateMachine3.sendMessage(12289);
        }
        // Without params the core is put in video mode.
        PlayerOptions.Params config2 = this.params;
        this.playerCore.setPureAudioMode(config2 != null && config2.isPureAudioMode);
        // now is taken just before the source's onPlayStarted, so startedTime covers that
        // callback; like makeTime it is kept only while still 0.
        long now = TimeUtils.now();
        PlayerOptions.Params config3 = this.params;
        if (config3 != null) {
            PlayerListener listener = config3.source;
            if (listener != null) {
                getPlayerType();
                listener.onPlayStarted();
            }
        }
        PlayStats stats3 = this.playStats;
        if (stats3 != null) {
            long elapsed2 = TimeUtils.elapsedSince(now);
            if (stats3.startedTime == 0L) {
                stats3.startedTime = elapsed2;
                PlayerLog.logInfo("QT_PlayerManagerStat", "startedTime t_start=" + stats3.startedTime);
            }
        }
    }

    /**
     * Sends 12290 to the core's state machine, requests audio focus again and replays a known
     * audio session id to the source.
     */
    public final void startPlayer() {
        PlayerLog.logInfo("QT_MediaPlayerManager", "playerStart");
        MediaPlayerCore playerCore = this.playerCore;
        if (playerCore != null) {
            PlayerLog.logDebug("QT_MediaPlayerCore", "start");
            PlayerStateMachine stateMachine = playerCore.stateMachine;
            if (stateMachine != null) {
                stateMachine.sendMessage(12290);
            }
        }
        requestFocus();
        PlayerOptions.Params config2 = this.params;
        if (config2 != null && config2.source != null && this.audioSessionId != 0) {
            this.params.source.onAudioSessionId(this.audioSessionId);
        }
    }

    /**
     * Sends 12291 to the state machine. Outside pure audio mode it then releases audio focus; in
     * pure audio mode the focus, and with it the controller that delivers focus changes, is kept.
     */
    public final void pausePlayer() {
        PlayerLog.logInfo("QT_MediaPlayerManager", "playerPause");
        MediaPlayerCore playerCore = this.playerCore;
        if (playerCore != null) {
            PlayerLog.logDebug("QT_MediaPlayerCore", "pause");
            PlayerStateMachine stateMachine = playerCore.stateMachine;
            if (stateMachine != null) {
                stateMachine.sendMessage(12291);
            }
        }
        PlayerOptions.Params config2 = this.params;
        if (config2 != null) {
            if (config2.isPureAudioMode) {
                return;
            }
        }
        releaseAudioFocus();
    }

    /**
     * Tells the source whether anything was rendered, passing true when either the audio or the
     * video first-frame timing was recorded and false when there are no stats.
     */
    @Override
    public final void onCompletion(boolean alreadyPlaying) {
        PlayerLog.logInfo("QT_MediaPlayerManager", "onCompletion");
        PlayerListener playerListener = this.params.source;
        if (playerListener != null) {
            PlayStats stats = this.playStats;
            boolean playing = stats != null && (stats.audioRenderTime > 0 || stats.firstFrameTime > 0);
            playerListener.onCompletion(playing);
        }
    }

    /**
     * Handles a core error in one of three ways. A 4xx extra on type 1004 or 1008 is reported
     * straight to the source. Otherwise, while switchFlags allow it and the core is not an
     * external VideoPlayer, a failing 1032 or 1016 core is rebuilt with a fallback type and
     * restarted, and true is returned. Every other case records the error, reports it and returns
     * the source's verdict, or false without a source.
     */
    @Override
    public final boolean onErrorOccurred(int what, int extra, int errCode, String message) {
        PlayerLog.logError("QT_MediaPlayerManager", LogFormat.builder("onError what=", what, " extra=", extra, " errCode=").append(errCode).append(" msg=").append(message).toString());
        try {
            // The errCode is recorded per player type before any branching, so the map holds one
            // entry for each core that failed during the session.
            if (this.errorCodes == null) {
                this.errorCodes = new JSONObject();
            }
            this.errorCodes.put(String.valueOf(getPlayerType()), errCode);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        int playerType = getPlayerType();
        boolean shouldRetryAsProgram = playerType == 1004 || getPlayerType() == 1008;
        // For example extra 404 on a 1004 core ends here with no core switch tried; when params or
        // the source is missing the code goes on to the general path.
        if (shouldRetryAsProgram && extra >= 400 && extra <= 499) {
            PlayerOptions.Params config = this.params;
            if (config != null && config.source != null) {
                PlayStats report = this.playStats;
                if (report != null) {
                    report.errWhat = what;
                    report.errExtra = extra;
                    report.errMsg = message;
                    report.errCode = errCode;
                }
                reportError(what, extra, errCode, message);
                if (this.errorCodes != null) {
                    this.errorCodes = null;
                }
                return this.params.source.onError(what, extra, errCode, message);
            }
        }
        PlayerOptions.Params reportParams = this.params;
        if (reportParams != null && reportParams.source != null && reportParams.urls != null && reportParams.urls.length > 0) {
            MediaPlayerCore reportCore = this.playerCore;
            if (reportCore != null) {
                BasePlayer reportPlayer = reportCore.player;
                if (reportPlayer != null && reportPlayer instanceof NativeMediaPlayer) {
                    NativeMediaPlayer nativePlayer = (NativeMediaPlayer) reportPlayer;
                }
            }
        }
        // Example: a message containing "UnsupportedFormatException-->avc1 ..." yields the tag
        // "-->avc1"; the arrow must not sit at index 0 and at least eight characters must start at
        // it.
        if ((getPlayerType() == 1004 || getPlayerType() == 1008) && message != null && message.contains("UnsupportedFormatException")) {
            int prefixIndex = message.indexOf("-->");
            if (prefixIndex > 0 && message.length() > prefixIndex + 7) {
                this.unsupportedFormatTag = message.substring(prefixIndex, prefixIndex + 7);
            }
        }
        MediaPlayerCore core = this.playerCore;
        boolean handled = false;
        if (core != null) {
            int currPlayerType = core.getPlayerType();
            PlayerLog.logInfo("QT_MediaPlayerManager", LogFormat.builder("switchNativeCore what=", what, "--extra=", extra, "--playerCore=").append(currPlayerType).append("--errCode=").append(errCode).toString());

            // Once every bit of 1001 (0x3E9) is set, no further core switch is attempted
            if (this.params != null && !usesExternalCore() && (this.switchFlags & 0x03E9) != 1001) {
                // The failing core's own type bits are merged into the mask before a target is
                // chosen.
                this.switchFlags |= currPlayerType;
                int targetPlayerType;
                // Traced from an empty mask: a failing 1032 adds 0x408 and, with FFmpeg available,
                // 0x3F8, so mask & 0x3E9 is 1000 and 1016 is tried next. If 1016 then fails, 0x3E9
                // is added, the check reaches 1001 and a failing 1001 core gets no further switch.
                // Without FFmpeg, 1032 goes straight to 1001.
                if (1032 == currPlayerType) {
                    if (FFmpegInvoker.isAvailable()) {
                        this.switchFlags |= 0x03F8;
                        targetPlayerType = 1016;
                    } else {
                        this.lastErrCode = errCode;
                        this.switchFlags |= 0x03E9;
                        targetPlayerType = 1001;
                    }
                } else if (1016 == currPlayerType) {
                    this.lastErrCode = errCode;
                    this.switchFlags |= 0x03E9;
                    targetPlayerType = 1001;
                } else {
                    this.switchFlags |= 0x03E9;
                    targetPlayerType = 0;
                }

                // A switch report is queued only when playback has a baseTime; it carries formats,
                // position, duration and core state read before the core is closed.
                if (targetPlayerType != 0) {
                    PlayStats report = this.playStats;
                    if (report != null) {
                        Context context = this.context.getApplicationContext();
                        PlayerOptions.Params config2 = this.params;
                        if (report.baseTime != 0L) {
                            PlayerManager owner = report.owner;
                            if (owner != null) {
                                MediaPlayerCore core2 = owner.playerCore;
                                FormatInfo videoFormat = core2 != null ? core2.getVideoFormat() : null;
                                FormatInfo audioFormat = owner.getAudioFormat();
                                long duration = owner.getDuration();
                                long currentPos = owner.getCurrentPosition();
                                String unsupportedTag = owner.unsupportedFormatTag;
                                MediaPlayerCore pCore = owner.playerCore;
                                int prevState = pCore != null ? pCore.getPrevState() : -1;
                                MediaPlayerCore pCore2 = owner.playerCore;
                                String brand = pCore2 != null && pCore2.getBrand() != null ? owner.playerCore.getBrand() : "";
                                MediaPlayerCore pCore3 = owner.playerCore;
                                long effectSubtitle = pCore3 != null ? pCore3.getEffectSubtitleNum() : 0L;
                                MediaPlayerCore pCore4 = owner.playerCore;
                                int surfaceState = pCore4 != null ? pCore4.getSurfaceState() : 0;
                                TaskExecutor.execute(new PlayerSwitchReporter(report, config2, context, what, extra, message, currPlayerType, targetPlayerType, errCode, videoFormat, audioFormat, duration, currentPos, null, unsupportedTag, prevState, brand, effectSubtitle, surfaceState));
                            }
                        }
                    }
                    // Stats are cleared before rebuilding so the new core's timings start fresh,
                    // and startPlayback(null) then sets a new baseTime.
                    resetStats();

                    PlayerOptions.Params config3 = this.params;
                    config3.playerType = targetPlayerType;
                    // A switch to 1001 turns surface type 0 into 1.
                    if (targetPlayerType == 1001 && config3.surfaceType == 0) {
                        config3.surfaceType = 1;
                    }
                    // The same core object is closed and then reused by makePlayer with the
                    // updated params.
                    this.playerCore.closePlayer();
                    makePlayer(this.params);
                    startPlayback(null);
                    handled = true;
                }
            }
        }
        if (handled) {
            return true;
        }
        // Only a 1001 core adds lastErrCode: if 1016 failed with 30 and the 1001 core then fails
        // with 5, 35 is reported.
        if (this.playerCore != null && this.playerCore.getPlayerType() == 1001) {
            errCode += this.lastErrCode;
        }
        Log.e("QT_MediaPlayerManager", "errCode = " + errCode);
        if (this.playStats != null) {
            this.playStats.errWhat = what;
            this.playStats.errExtra = extra;
            this.playStats.errMsg = message;
            this.playStats.errCode = errCode;
        }
        PlayerLog.logInfo("QT_MediaPlayerManager", "setLooping isLooping=false");
        reportError(what, extra, errCode, message);
        // When per-type codes were gathered, the source is notified through onErrorCodes and the
        // map is dropped, so a later error starts a new map.
        if (this.errorCodes != null) {
            PlayerListener listener = this.params.source;
            this.errorCodes.toString();
            if (listener != null) {
                listener.onErrorCodes();
            }
            this.errorCodes = null;
        }
        PlayerListener finalListener = this.params.source;
        if (finalListener != null) {
            return finalListener.onError(what, extra, errCode, message);
        }
        return false;
    }

    /**
     * True for the listed types, with 1001 counted only on API 23 and above; without a core
     * getPlayerType gives -1, so the result is false.
     */
    public final boolean isNewPlayerType() {
        int playerType = getPlayerType();
        return playerType == 1016 || playerType == 1032 || playerType == 1004 || playerType == 2001 || playerType == 1008 || (playerType == 1001 && Build.VERSION.SDK_INT >= 23);
    }

    /**
     * Forwards transfer byte counts straight to the source; params must be set.
     */
    @Override
    public final void onBytesTransferred(boolean isNetwork, int bytes) {
        PlayerListener listener = this.params.source;
        if (listener != null) {
            listener.onBytesTransferred(isNetwork, bytes);
        }
    }

    /**
     * Records when the surface was first created, relative to baseTime; the == 0 guard keeps that
     * first value until resetStats.
     */
    @Override
    public final void onSurfaceCreated() {
        if (this.playStats != null && this.playStats.surfaceCreateTime == 0) {
            this.playStats.surfaceCreateTime = TimeUtils.elapsedSince(this.playStats.baseTime);
            PlayerLog.logInfo("QT_PlayerManagerStat", "surfaceViewCreated =  t1_0=" + this.playStats.surfaceCreateTime);
        }
    }

    /**
     * Marks the first video frame. In video mode it closes the switch mask, so later errors are no
     * longer answered with a core switch. It then sets renderStage 4, stamps both timings on every
     * call, adds subtitles again and notifies the source.
     */
    @Override
    public final void onRenderedFirstFrame() {
        PlayerLog.logInfo("QT_MediaPlayerManager", "onRenderedFirstFrame");
        PlayerOptions.Params config = this.params;
        if (config != null && !config.isPureAudioMode) {
            this.switchFlags |= 0x03E9;
        }
        if (this.playStats != null) {
            this.playStats.renderStage = 4;
            // Passes 0 rather than baseTime, so unlike firstFrameTime this value is not measured
            // from the start of this playback.
            this.playStats.firstFrameMarkTime = TimeUtils.elapsedSince(0L);
            this.playStats.firstFrameTime = TimeUtils.elapsedSince(this.playStats.baseTime);
            PlayerLog.logInfo("QT_PlayerManagerStat", "onRenderedFirstFrame = t3_3=" + this.playStats.firstFrameMarkTime + " mT3=" + this.playStats.firstFrameTime);
        }
        addTimedTextSource();
        PlayerListener listener = this.params.source;
        if (listener != null) {
            listener.onRenderedFirstFrame();
        }
    }

    /**
     * Ignored while there is no core. The start time stamped here is read by onBufferingEnd, and
     * the loading tracker restarts from 0.
     */
    @Override
    public final void onBufferingStart() {
        if (this.playerCore == null) {
            return;
        }
        if (this.playStats != null) {
            this.playStats.bufferStartTime = TimeUtils.now();
        }
        if (this.loadingTracker != null) {
            this.loadingTracker.setProgress(0.0F);
        }
        PlayerListener listener = this.params.source;
        if (listener != null) {
            listener.onBufferingStart();
        }
    }

    @Override
    public final void onBufferingEnd() {
        if (this.playerCore == null) {
            return;
        }
        if (this.playStats != null) {
            // Example: buffering stamped at 5000 and ending at 5800 adds 800 to one of the two
            // totals and 1 to its count; with no stamp nothing is counted.
            if (this.playStats.bufferStartTime > 0) {
                long elapsed = TimeUtils.elapsedSince(this.playStats.bufferStartTime);
                // No seek pending and a frame already shown: the stall happened during normal playback
                if (this.playStats.seekPosition == -1 && this.playStats.firstFrameTime > 0) {
                    PlayStats playStats = this.playStats;
                    playStats.autoBufferingCount++;
                    this.playStats.autoBufferingTime += elapsed;
                    PlayerLog.logDebug("QT_PlayerManagerStat", "onMediaInfoBufferingEnd mTmAuto = " + this.playStats.autoBufferingTime + ", mNumAuto=" + this.playStats.autoBufferingCount);
                } else {
                    PlayStats playStats2 = this.playStats;
                    playStats2.manualBufferingCount++;
                    this.playStats.manualBufferingTime += elapsed;
                    PlayerLog.logDebug("QT_PlayerManagerStat", "onMediaInfoBufferingEnd mTmManu = " + this.playStats.manualBufferingTime + ", mNumManu=" + this.playStats.manualBufferingCount);
                }
                // Clearing the stamp keeps a repeated end callback from counting the same stall
                // twice.
                this.playStats.bufferStartTime = 0L;
            }
            // seekPosition returns to -1 even when no stamp existed, so a seek is only charged to
            // the buffering that follows it.
            this.playStats.seekPosition = -1L;
        }
        // Only the progress runnable is removed here, while reportError and destroy also remove
        // the controller runnable.
        ProgressTimer tracker = this.loadingTracker;
        if (tracker != null) {
            tracker.progress = 0.0F;
            tracker.handler.removeCallbacks(tracker.progressRunnable);
        }
        PlayerListener listener = this.params.source;
        if (listener != null) {
            listener.onBufferingEnd();
        }
    }

    /**
     * Gives 0 without a core.
     */
    public final int getCurrentPosition() {
        MediaPlayerCore core = this.playerCore;
        if (core != null) {
            return core.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Gives -1 without a core.
     */
    public final long getDuration() {
        MediaPlayerCore core = this.playerCore;
        if (core != null) {
            return core.getDuration();
        } else {
            return -1;
        }
    }

    /**
     * Gives -1 without a core, which callers such as isNewPlayerType treat as no known type.
     */
    public final int getPlayerType() {
        MediaPlayerCore core = this.playerCore;
        if (core != null) {
            return core.getPlayerType();
        } else {
            return -1;
        }
    }

    /**
     * Returns the loading tracker's progress truncated to an int, or 0 when onPlayerCoreCreated
     * made no tracker.
     */
    @Override
    public final int getPlayedDuration() {
        if (this.loadingTracker != null) {
            return (int) this.loadingTracker.progress;
        }
        return 0;
    }

    /**
     * Without params this answers true.
     */
    @Override
    public final boolean shouldKeepAlive() {
        PlayerOptions.Params config = this.params;
        return config != null ? config.isWebViewPauseTimers : true;
    }

    /**
     * Without params this answers true, so the session counts as audio-only.
     */
    @Override
    public final boolean isAudioOnly() {
        PlayerOptions.Params config = this.params;
        return config != null ? config.isPureAudioMode : true;
    }

    /**
     * Hands the core the decoderConfig from params; params must be set.
     */
    @Override
    public final IoProxy getIOProxy() {
        return this.params.decoderConfig;
    }

    /**
     * Gives null without a core.
     */
    public final FormatInfo getAudioFormat() {
        MediaPlayerCore core = this.playerCore;
        if (core != null) {
            return core.getAudioFormat();
        }
        return null;
    }

    /**
     * Stamps, once per reset, the time from baseTime to the core creating its player.
     */
    @Override
    public final void onCreatePlay() {
        if (this.playStats != null && this.playStats.createPlayTime == 0) {
            this.playStats.createPlayTime = TimeUtils.elapsedSince(this.playStats.baseTime);
            PlayerLog.logInfo("QT_PlayerManagerStat", "createPlay =  t1_1=" + this.playStats.createPlayTime);
        }
    }

    /**
     * Measured from the create-play moment rather than from baseTime; with baseTime 10000 and
     * createPlayTime 150, the interval starts at 10150.
     */
    @Override
    public final void onTransferInit() {
        if (this.playStats != null && this.playStats.transferInitTime == 0) {
            this.playStats.transferInitTime = TimeUtils.elapsedSince(this.playStats.baseTime + this.playStats.createPlayTime);
            PlayerLog.logInfo("QT_PlayerManagerStat", "onTransferInit =  t1_2=" + this.playStats.transferInitTime);
        }
    }

    /**
     * Records, once per reset, when transfer started together with its network flag and scheme,
     * and always forwards the event to the source.
     */
    @Override
    public final void onTransferStart(boolean isNetwork, String scheme) {
        if (this.playStats != null && this.playStats.transferStartTime == 0) {
            this.playStats.transferStartTime = TimeUtils.elapsedSince(this.playStats.baseTime);
            this.playStats.isNetwork = isNetwork;
            this.playStats.scheme = scheme;
            PlayerLog.logInfo("QT_PlayerManagerStat", "onTransferStart =  mT1=" + this.playStats.transferStartTime + " isNetwork=" + isNetwork + " scheme=" + scheme);
        }
        PlayerListener listener = this.params.source;
        if (listener != null) {
            listener.onTransferStart(isNetwork, scheme);
        }
    }

    /**
     * Only logs and forwards; no stats field records the end of the transfer.
     */
    @Override
    public final void onTransferEnd(boolean isNetwork) {
        PlayerLog.logInfo("QT_MediaPlayerManager", "onTransferEnd isNetwork=" + isNetwork);
        PlayerListener listener = this.params.source;
        if (listener != null) {
            listener.onTransferEnd(isNetwork);
        }
    }

    /**
     * Stamps, once per reset, the input-open milestone relative to baseTime.
     */
    @Override
    public final void onOpenInput() {
        if (this.playStats != null && this.playStats.openInputTime == 0) {
            this.playStats.openInputTime = TimeUtils.elapsedSince(this.playStats.baseTime);
            PlayerLog.logInfo("QT_PlayerManagerStat", "onOpenInput t2_4=" + this.playStats.openInputTime);
        }
    }

    /**
     * Stamps, once per reset, the stream-info milestone relative to baseTime.
     */
    @Override
    public final void onFindStreamInfo() {
        if (this.playStats != null && this.playStats.findStreamInfoTime == 0) {
            this.playStats.findStreamInfoTime = TimeUtils.elapsedSince(this.playStats.baseTime);
            PlayerLog.logInfo("QT_PlayerManagerStat", "onFindStreamInfo t2_5=" + this.playStats.findStreamInfoTime);
        }
    }

    /**
     * Stamps, once per reset, the component-open milestone relative to baseTime.
     */
    @Override
    public final void onComponentOpen() {
        if (this.playStats != null && this.playStats.componentOpenTime == 0) {
            this.playStats.componentOpenTime = TimeUtils.elapsedSince(this.playStats.baseTime);
            PlayerLog.logInfo("QT_PlayerManagerStat", "onComponentOpen t2_6=" + this.playStats.componentOpenTime);
        }
    }

    /**
     * Marks the first rendered audio. In pure audio mode this closes the switch mask, playing the
     * role onRenderedFirstFrame has for video. audioRenderTime is stamped on every call, and
     * params is read at the top, so it must be set.
     */
    @Override
    public final void onAudioRenderedFirstFrame() {
        if (this.params.isPureAudioMode) {
            this.switchFlags |= 0x03E9;
        }
        if (this.playStats != null) {
            this.playStats.audioRenderTime = TimeUtils.elapsedSince(this.playStats.baseTime);
            PlayerLog.logInfo("QT_PlayerManagerStat", "onAudioRenderedFirstFrame au_t3=" + this.playStats.audioRenderTime);
        }
        // The audio path is taken without a core, when a video format exists or in pure audio
        // mode; only a video-mode session whose core reports no video format treats this as its
        // first frame, which also closes the switch mask.
        if (this.playerCore == null || this.playerCore.getVideoFormat() != null || this.params == null || this.params.isPureAudioMode) {
            PlayerLog.logInfo("QT_MediaPlayerManager", "onAudioRenderedFirstFrame audio mode");
            PlayerOptions.Params config3 = this.params;
            if (config3 != null && config3.source != null) {
                this.params.source.onAudioRenderedFirstFrame();
            }
        } else {
            PlayerLog.logInfo("QT_MediaPlayerManager", "onAudioRenderedFirstFrame video mode but not video");
            onRenderedFirstFrame();
        }
    }

    /**
     * Stamps, once per reset, when the first audio frame was decoded, relative to baseTime.
     */
    @Override
    public final void onAudioFirstFrameDecoded() {
        if (this.playStats != null && this.playStats.audioFirstFrameTime == 0) {
            this.playStats.audioFirstFrameTime = TimeUtils.elapsedSince(this.playStats.baseTime);
            PlayerLog.logInfo("QT_PlayerManagerStat", "onAudioFirstFrameDecoded au_t3_2=" + this.playStats.audioFirstFrameTime);
        }
    }

    /**
     * Stores the id for startPlayer to replay and forwards it to the source.
     */
    @Override
    public final void onAudioSessionId(int sessionId) {
        this.audioSessionId = sessionId;
        PlayerLog.logInfo("QT_MediaPlayerManager", "onAudioSessionId=" + sessionId);
        PlayerOptions.Params config = this.params;
        if (config != null && config.source != null) {
            this.params.source.onAudioSessionId(sessionId);
        }
    }

    /**
     * Passes a captured frame to the source when there is one.
     */
    @Override
    public final void onFrameCaptured(Bitmap bitmap) {
        PlayerOptions.Params config = this.params;
        if (config != null && config.source != null) {
            this.params.source.onFrameCaptured(bitmap);
        }
    }

    /**
     * Progress goes to the loading tracker when one exists; only without a tracker is the source
     * told directly.
     */
    @Override
    public final void onLoadingProgress(int progress) {
        if (this.loadingTracker != null) {
            this.loadingTracker.setProgress(progress);
        } else if (this.params.source != null) {
            this.params.source.onLoadingProgress(progress);
        }
    }

    /**
     * Negative positions and calls without a core or player are ignored.
     */
    public final void seekTo(int position) {
        PlayerLog.logInfo("QT_MediaPlayerManager", "seekTo position=" + position);
        if (position >= 0 && this.playerCore != null) {
            PlayerApi player = this.playerCore.player;
            if (player != null) {
                player.seekTo(position);
            }
        }
    }

    /**
     * The watcher is refreshed before the source is told that preparation finished.
     */
    @Override
    public final void onPrepareFinished() {
        if (this.playbackWatcher != null) {
            this.playbackWatcher.refresh();
        }
        PlayerListener listener = this.params.source;
        if (listener != null) {
            listener.onPrepareFinished();
        }
    }

    /**
     * Flushes audio effect settings that were requested before preparation, then tells the source
     * and resets the played-time stats to the start position.
     */
    @Override
    public final void onPrepared(int startPos) {
        // effectsInitialized flips to true only once, under lock, so a setter racing with this
        // call either stores its value for this flush or applies it directly afterwards.
        synchronized (this.lock) {
            if (!this.effectsInitialized) {
                this.effectsInitialized = true;

                // The gains are read into locals before setAudioEffect runs, so values requested
                // before preparation are applied after, and win over, the gains of an enabled
                // preset.
                float[] eqGains = this.equalizerGains;
                float[] reverbGains = this.reverberationGains;
                String pendingEffect = this.pendingEffectName;

                // "Origin" is the default, meaning no effect was requested before preparation
                if (pendingEffect != "Origin") {
                    // Java monitors are reentrant, so setAudioEffect can take the same lock here;
                    // with the flag already true it applies the preset now and sets
                    // currentEffectName, which the gain setters below look up.
                    setAudioEffect(pendingEffect);
                }

                if (eqGains != null) {
                    setEqualizerGains(eqGains);
                }
                if (reverbGains != null) {
                    setReverberationGains(reverbGains);
                }
            }
        }

        if (this.params.source != null) {
            this.params.source.onPrepared(startPos);
        }
        // playedTime is reset and startPosition set here, and onSeekTo accumulates from these
        // values.
        if (this.playStats != null) {
            this.playStats.startPosition = startPos;
            this.playStats.playedTime = 0L;
            this.playStats.prepareTime = TimeUtils.elapsedSince(this.playStats.baseTime);
            PlayerLog.logInfo("QT_PlayerManagerStat", "onPrepared mStartPos =" + this.playStats.startPosition + " mT2=" + this.playStats.prepareTime);
        }
    }

    /**
     * Adds the span played before each seek to playedTime and restarts counting at the new
     * position. Example: from start 0, a seek from 30000 to 60000 adds 30000; a later seek from
     * 90000 to 10000 adds |90000 - 60000| = 30000, giving 60000.
     */
    @Override
    public final void onSeekTo(int newPosition, int oldPosition) {
        PlayerLog.logDebug("QT_MediaPlayerManager", "onSeekTo position=" + newPosition + " prevPosition=" + oldPosition);
        if (this.playStats != null) {
            PlayerLog.logDebug("QT_PlayerManagerStat", "onSeekTo position = " + newPosition + " prevPosition=" + oldPosition);
            this.playStats.seekPosition = newPosition;
            // With a start position of 0 the old position is itself the played span.
            if (this.playStats.startPosition != 0) {
                this.playStats.playedTime += Math.abs(oldPosition - this.playStats.startPosition);
                PlayerLog.logDebug("QT_PlayerManagerStat", "onSeekTo mStartPos != 0, mPlayedTime= " + this.playStats.playedTime);
            } else {
                this.playStats.playedTime += oldPosition;
                PlayerLog.logDebug("QT_PlayerManagerStat", "onSeekTo mStartPos == 0, mPlayedTime= " + this.playStats.playedTime);
            }
            // seekPosition set above marks the next buffering as seek-caused in onBufferingEnd.
            this.playStats.startPosition = newPosition;
        }
        // The tracker's pending progress update is dropped and its progress set back to 0 for the
        // new position.
        ProgressTimer tracker = this.loadingTracker;
        if (tracker != null) {
            tracker.progress = 0.0F;
            tracker.handler.removeCallbacks(tracker.progressRunnable);
            tracker.setProgress(0.0F);
        }
        PlayerListener listener = this.params.source;
        if (listener != null) {
            listener.onSeekTo(newPosition, oldPosition);
        }
    }

    /**
     * The watcher is refreshed after the source hears of the new size.
     */
    @Override
    public final void onVideoSizeChanged(int width, int height) {
        if (this.params.source != null) {
            this.params.source.onVideoSizeChanged(width, height);
        }
        if (this.playbackWatcher != null) {
            this.playbackWatcher.refresh();
        }
    }

    /**
     * Forwards the play event; params must be set.
     */
    @Override
    public final void onPlayerPlay() {
        PlayerLog.logDebug("QT_MediaPlayerManager", "onPlayerPlay");
        if (this.params.source != null) {
            this.params.source.onPlayerPlay();
        }
    }

    /**
     * Same focus rule as pausePlayer: after the source is told, focus is released outside pure
     * audio mode only.
     */
    @Override
    public final void onPlayerPause() {
        PlayerLog.logDebug("QT_MediaPlayerManager", "onPlayerPause");
        if (this.params.source != null) {
            this.params.source.onPlayerPause();
        }
        PlayerOptions.Params config2 = this.params;
        if (config2 != null) {
            if (config2.isPureAudioMode) {
                return;
            }
        }
        releaseAudioFocus();
    }

    /**
     * Sets the playback speed of the core (1 is normal); nothing happens without a core.
     */
    public final void setPlaySpeed(float speed) {
        MediaPlayerCore core = this.playerCore;
        if (core != null) {
            core.setPlaySpeed(speed);
        }
    }

    /**
     * Sets the volume of the core's player, volume going from 0 (mute) to 1 (full), as percent.
     */
    public final void setVolume(float volume) {
        // Example: 0.555 becomes 56 after rounding.
        MediaPlayerCore core = this.playerCore;
        if (core != null && core.player != null) {
            core.player.setVolume(Math.round(volume * 100));
        }
    }

    /**
     * Applies a named preset's layout and, for enabled presets, its gains, but only when external
     * audio effects are enabled. Before onPrepared only pendingEffectName is stored and
     * currentEffectName stays as it was.
     */
    public final void setAudioEffect(String effectName) {
        PlayerOptions.Params config2 = this.params;
        if (config2 != null && config2.externAudioEffectsEnable) {
            synchronized (this.lock) {
                if (!this.effectsInitialized) {
                    this.pendingEffectName = effectName;
                    return;
                }
            }
            // An unknown name still becomes currentEffectName, so later gain calls find no preset
            // and do nothing until a known effect is set.
            this.currentEffectName = effectName;
            EqualizerPresets.Preset p = findEffectPreset(effectName);
            if (p == null) {
                return;
            }
            String effectJsonPipeline = p.pipelineJson;
            MediaPlayerCore presetCore = this.playerCore;
            if (presetCore != null) {
                presetCore.setAudioEffectLayout(effectJsonPipeline);
            }
            // An enabled preset pushes its own band and reverb values, which also overwrite the
            // stored equalizerGains and reverberationGains.
            if (p.enabled) {
                setEqualizerGains(p.bandGains);
                setReverberationGains(p.reverbParams);
            }
        }
    }

    /**
     * False whenever the source is missing, even with the flag set; params must be set.
     */
    @Override
    public final boolean isExternAudioEffectsEnabled() {
        PlayerOptions.Params config = this.params;
        if (config.source != null) {
            return config.externAudioEffectsEnable;
        }
        return false;
    }

    /**
     * Unlike the equalizer setters this is not deferred until onPrepared: the gain reaches the
     * core right away when one exists.
     */
    public final void setBassBoosterGain(float gain) {
        PlayerOptions.Params config2 = this.params;
        if (config2 != null && config2.externAudioEffectsEnable) {
            Log.d("QT_MediaPlayerManager", "setBassBoosterGain externAudioEffectsEnable:" + this.params.externAudioEffectsEnable);
            if (this.playerCore != null) {
                Log.d("QT_MediaPlayerManager", "setBassBoosterGain :" + gain);
                this.playerCore.setBassBoosterGain(gain);
            }
        }
    }

    /**
     * Applied right away like the bass gain, with no wait for preparation.
     */
    public final void setTrebleBoosterGain(float gain) {
        PlayerOptions.Params config2 = this.params;
        if (config2 != null && config2.externAudioEffectsEnable) {
            MediaPlayerCore core = this.playerCore;
            if (core != null) {
                core.setTrebleBoosterGain(gain);
            }
        }
    }

    /**
     * A non-null listener gets a forwarding visualizer listener and null installs a no-op one;
     * without a visualizer only the field is stored, and makePlayer attaches it later.
     */
    public final void setOnAudioDataListener(PlayerListener.ByteCallback listener) {
        PlayerLog.logDebug("QT_MediaPlayerManager", "setOnAudioDataListener...");
        this.audioDataListener = listener;
        CustomVisualizer visualizer = this.visualizer;
        if (visualizer != null) {
            if (listener != null) {
                visualizer.setVisualizeListener(new SecondaryVisualizerForwarder(this));
            } else {
                visualizer.setVisualizeListener(new NoOpVisualizerListener(this));
            }
        }
    }

    /**
     * Stores the gains even before preparation so onPrepared can apply them; afterwards they reach
     * the core only if the current preset exists, is enabled and exactly 10 values are given. A
     * 9-element array, for example, is stored but never applied.
     */
    public final void setEqualizerGains(float[] gains) {
        PlayerOptions.Params config2 = this.params;
        if (config2 != null && config2.externAudioEffectsEnable) {
            this.equalizerGains = gains;
            synchronized (this.lock) {
                if (!this.effectsInitialized) {
                    return;
                }
            }
            EqualizerPresets.Preset p = findEffectPreset(this.currentEffectName);
            if (p != null) {
                if (p.enabled && this.playerCore != null && gains != null && gains.length == 10) {
                    Log.e("QT_MediaPlayerManager", "setEqualizerGains");
                    this.playerCore.setEqualizerGains(gains);
                }
            }
        }
    }

    /**
     * Same storing and deferral as setEqualizerGains, but with exactly 6 values required before
     * they reach the core.
     */
    public final void setReverberationGains(float[] params) {
        PlayerOptions.Params config2 = this.params;
        if (config2 != null && config2.externAudioEffectsEnable) {
            this.reverberationGains = params;
            synchronized (this.lock) {
                if (!this.effectsInitialized) {
                    return;
                }
            }
            EqualizerPresets.Preset p = findEffectPreset(this.currentEffectName);
            if (p != null) {
                if (p.enabled) {
                    MediaPlayerCore core = this.playerCore;
                    if (core != null && params != null && params.length == 6) {
                        core.setReverberationGains(params);
                    }
                }
            }
        }
    }

    /**
     * Requests audio focus for media playback with a new controller each time.
     */
    public final void requestFocus() {
        releaseAudioFocus();
        // releaseAudioFocus leaves audioFocus null every time, so each call builds a new
        // controller; with an external VideoPlayer core none is built and no focus is requested.
        if (this.audioFocus == null && !usesExternalCore()) {
            this.audioFocus = new AudioFocusController(this);
        }
        AudioFocusController focus = this.audioFocus;
        if (focus != null) {
            Context context = this.context;
            if (context != null) {
                Context appContext = context.getApplicationContext();
                if (focus.focusListener == null) {
                    focus.focusListener = new AudioFocusListener(focus);
                }
                if (focus.audioManager == null && appContext != null) {
                    focus.audioManager = (AudioManager) appContext.getApplicationContext().getSystemService("audio");
                }
                AudioManager audioManager = focus.audioManager;
                if (audioManager != null) {
                    // Below API 26 the legacy call asks for AUDIOFOCUS_GAIN on STREAM_MUSIC; from
                    // API 26 an AudioFocusRequest with USAGE_MEDIA and CONTENT_TYPE_MUSIC is built
                    // and kept in focusRequest so releaseAudioFocus can abandon that same request.
                    if (Build.VERSION.SDK_INT < 26) {
                        audioManager.requestAudioFocus(focus.focusListener, 3, 1);
                    } else {
                        focus.audioAttributes = new AudioAttributes.Builder().setContentType(2).setUsage(1).build();
                        AudioFocusRequest request = focus.focusRequest = AudioFocusBuilders.configure(AudioFocusBuilders.newGainRequest()
                                .setAudioAttributes(focus.audioAttributes)).setOnAudioFocusChangeListener(focus.focusListener).build();
                        AudioFocusRequester.request(focus.audioManager, request);
                    }
                }
            }
        }
    }

    /**
     * Abandons focus with the API matching the SDK level, using the listener or the stored
     * request, then drops the controller.
     */
    public final void releaseAudioFocus() {
        if (this.audioFocus != null) {
            AudioFocusController audioFocusController = this.audioFocus;
            if (audioFocusController.audioManager != null && audioFocusController.focusListener != null) {
                AudioManager audioManager = audioFocusController.audioManager;
                AudioFocusListener audioFocusListener = audioFocusController.focusListener;
                if (Build.VERSION.SDK_INT < 26) {
                    audioManager.abandonAudioFocus(audioFocusListener);
                } else {
                    AudioFocusRequest audioFocusRequest = audioFocusController.focusRequest;
                    if (audioFocusRequest != null) {
                        AudioFocusApi.abandon(audioManager, audioFocusRequest);
                    }
                }
            }
            // The controller's fields and owner are cleared even when nothing was abandoned, so a
            // released controller is left with nothing to request or abandon.
            audioFocusController.focusRequest = null;
            audioFocusController.audioAttributes = null;
            audioFocusController.audioManager = null;
            audioFocusController.focusListener = null;
            audioFocusController.owner = null;
        }
        this.audioFocus = null;
    }

    /**
     * Reacts to focus changes only when the source exists, does not consume the change itself and
     * phoneStateHandle is set.
     */
    @Override
    public final void onAudioFocusChange(int focusChange) {
        PlayerOptions.Params config2 = this.params;
        if (config2 != null && config2.source != null) {
            PlayerCallback callback = config2.source;
            if (callback.consumeFocusChange(focusChange)) {
                return;
            }
            if (this.params != null && this.params.phoneStateHandle) {
                PlayerLog.logInfo("QT_MediaPlayerManager", "resolve focusChange=" + focusChange);
                // -3 and -2 are the transient losses; pure audio that was playing is marked for
                // resumption before the pause.
                if (focusChange == -3 || focusChange == -2) {
                    if (this.params.isPureAudioMode && isCorePlaying()) {
                        this.pendingResume = true;
                        PlayerLog.logInfo("QT_MediaPlayerManager", "audio pause, and continueToPlay, focusChange=" + focusChange);
                    }
                    pausePlayer();
                } else if (focusChange != -1) {
                    // Codes 1 to 4 are the focus gain values of AudioManager.
                    if (focusChange == 1 || focusChange == 2 || focusChange == 3 || focusChange == 4) {

                        // Video resumes only when the core is paused and the context is an
                        // Activity that has window focus.
                        if (!this.params.isPureAudioMode) {
                            if (!isCorePlaying()) {
                                Context context = this.context;
                                if ((context instanceof Activity) && ((Activity) context).hasWindowFocus()) {
                                    startPlayer();
                                }
                            }
                        }
                        // Pure audio resumes only when a transient loss paused it, and the flag is
                        // cleared so one gain resumes once.
                        if (this.params.isPureAudioMode) {
                            if (!isCorePlaying() && this.pendingResume) {
                                this.pendingResume = false;
                                startPlayer();
                                PlayerLog.logInfo("QT_MediaPlayerManager", "audio continueToPlay, focusChange=" + focusChange);
                            }
                        }
                    }
                } else {
                    // A permanent loss (-1) pauses without setting pendingResume, so a later gain
                    // does not resume pure audio.
                    pausePlayer();
                }
            }
        }
    }

    /**
     * Sends a subtitle_parse start event when ccUrl is set, then restarts parsing for the current
     * path on a new thread.
     */
    public final void addTimedTextSource() {
        if (!TextUtils.isEmpty(this.params.ccUrl)) {
            String ccUrl = this.params.ccUrl;
            EventBuilder eventBuilder = EventBuilder.event("subtitle_parse");
            eventBuilder.put("type", "start");
            eventBuilder.put("source_path", ccUrl);
            eventBuilder.put("suffix", FileUtils.getFileExtension(ccUrl));
            eventBuilder.send();
        }
        MediaPlayerCore core = this.playerCore;
        if (core != null) {
            String path = this.params.ccUrl;
            PlayerLog.logDebug("QT_MediaPlayerCore", "addTimedTextSource path=" + path);
            // Any parse thread still running from an earlier call is interrupted and dropped
            // first.
            Thread previousThread = core.ccCallback;
            if (previousThread != null) {
                previousThread.interrupt();
                core.ccCallback = null;
            }
            // core.cc is cleared before any new parse starts, including when the path is empty and
            // no thread is started.
            core.cc = null;
            if (!TextUtils.isEmpty(path)) {
                CcCallback parseThread = new CcCallback(path, core);
                core.ccCallback = parseThread;
                try {
                    // A daemon thread does not keep the process alive; an
                    // IllegalThreadStateException from setDaemon or start is only printed.
                    parseThread.setDaemon(true);
                    core.ccCallback.start();
                } catch (IllegalThreadStateException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * The core's position change is forwarded to the source as the buffered position.
     */
    @Override
    public final void onPositionChanged(long position) {
        PlayerOptions.Params config = this.params;
        if (config != null && config.source != null) {
            this.params.source.onBufferedPosition(position);
        }
    }

    /**
     * False when there is no core or player.
     */
    public final boolean isCorePlaying() {
        MediaPlayerCore core = this.playerCore;
        if (core == null) {
            return false;
        }
        PlayerApi player = core.player;
        return player != null && player.isPlaying();
    }

    /**
     * True only when the core's player is a VideoPlayer; this blocks focus handling in
     * requestFocus and core switching in onErrorOccurred.
     */
    public final boolean usesExternalCore() {
        MediaPlayerCore core = this.playerCore;
        return core != null && core.player instanceof VideoPlayer;
    }

    /**
     * Asked of the source; makePlayer relies on it with params already set.
     */
    @Override
    public final boolean isExoSoftInstalled() {
        PlayerLog.logDebug("QT_MediaPlayerManager", "isExoSoftInstall");
        PlayerListener listener = this.params.source;
        return listener != null && listener.isExoSoftInstalled();
    }

    /**
     * Answered by the source, false without one.
     */
    @Override
    public final boolean isPlayerPlaying() {
        PlayerListener listener = this.params.source;
        return listener != null && listener.isPlayerPlaying();
    }

    /**
     * Builds the loading tracker once, on the core's handler, and only when params exist and the
     * player supports loading percentage.
     */
    @Override
    public final void onPlayerCoreCreated(int playerType) {
        PlayerLog.logInfo("QT_MediaPlayerManager", "onPlayerCoreCreated coreType=" + playerType);
        if (this.loadingTracker == null && this.params != null) {
            MediaPlayerCore core = this.playerCore;
            if (core != null) {
                PlayerApi player = core.player;
                if (player != null && player.isSupportLoadingPercentage()) {
                    this.loadingTracker = new ProgressTimer(this.playerCore.getHandler(), this, getPlayerType());
                }
            }
        }
    }

    /**
     * Forwards the stream info event; params must be set.
     */
    @Override
    public final void onVM3U8Info(int what, int extra) {
        PlayerLog.logDebug("QT_MediaPlayerManager", "onVM3U8Info what=" + what + " extra=" + extra);
        if (this.params.source != null) {
            this.params.source.onVM3U8Info(what, extra);
        }
    }

    /**
     * Forwards seek completion; params must be set.
     */
    @Override
    public final void onSeekComplete() {
        PlayerLog.logDebug("QT_MediaPlayerManager", "onSeekComplete");
        if (this.params.source != null) {
            this.params.source.onSeekComplete();
        }
    }

    /**
     * Forwards straight to the source; params must be set.
     */
    @Override
    public final void onErrorCodes() {
        if (this.params.source != null) this.params.source.onErrorCodes();
    }

    /**
     * Forwards straight to the source; params must be set.
     */
    @Override
    public final void onPlayStarted() {
        if (this.params.source != null) this.params.source.onPlayStarted();
    }

    /**
     * Passes an updated track list on when params and a source exist.
     */
    @Override
    public final void onPlaylistUpdated(ArrayList tracks) {
        PlayerOptions.Params config = this.params;
        if (config != null && config.source != null) {
            this.params.source.onPlaylistUpdated(tracks);
        }
    }

    /**
     * Sends the subtitle_parse result event with the parse outcome, time taken and content from
     * the event.
     */
    @Override
    public final void onCcEvent(CcEvent event) {
        EventBuilder eventBuilder = EventBuilder.event("subtitle_parse");
        eventBuilder.put("type", "result");
        eventBuilder.put("source_path", event.path);
        eventBuilder.put("mime_type", event.encoding);
        eventBuilder.put("suffix", FileUtils.getFileExtension(event.path));
        eventBuilder.put("used_time", String.valueOf(event.parseTime));
        eventBuilder.put("status", String.valueOf(event.code));
        eventBuilder.put("msg", event.error);
        eventBuilder.put("subtitle", event.content);
        eventBuilder.send();
    }

    /**
     * Resets all stats fields, reopening the once-only guards in the timing callbacks; used before
     * a core switch and in destroy.
     */
    public final void resetStats() {
        if (this.playStats != null) {
            this.playStats.startPosition = 0;
            this.playStats.playedTime = 0;
            this.playStats.autoBufferingTime = 0;
            this.playStats.autoBufferingCount = 0;
            this.playStats.manualBufferingTime = 0;
            this.playStats.manualBufferingCount = 0;
            // -1 is the no-seek value that onBufferingEnd checks to tell automatic from
            // seek-caused buffering.
            this.playStats.seekPosition = -1L;
            this.playStats.baseTime = 0;
            this.playStats.bufferStartTime = 0;
            this.playStats.transferStartTime = 0;
            this.playStats.prepareTime = 0;
            this.playStats.firstFrameTime = 0;
            this.playStats.createPlayTime = 0;
            this.playStats.transferInitTime = 0;
            this.playStats.openInputTime = 0;
            this.playStats.findStreamInfoTime = 0;
            this.playStats.componentOpenTime = 0;
            this.playStats.audioFirstFrameTime = 0;
            this.playStats.firstFrameMarkTime = 0;
            this.playStats.surfaceCreateTime = 0;
            this.playStats.renderStage = 0;
            this.playStats.scheme = null;
            this.playStats.isNetwork = false;
            this.playStats.errWhat = 0;
            this.playStats.errExtra = 0;
            this.playStats.errCode = 0;
            this.playStats.errMsg = null;
            this.playStats.makeTime = 0;
            this.playStats.startedTime = 0;
            this.playStats.audioRenderTime = 0L;
            this.playStats.extraInfo = "";
        }
    }

    /**
     * Drops the cache field and clears the static weak references in PlayerLog.loggerRef and
     * c0_2.a before the object is collected.
     */
    @Override
    public final void finalize() throws Throwable {
        this.sessionCache = null;
        Reference loggerRef = PlayerLog.loggerRef;
        if (loggerRef != null) {
            loggerRef.clear();
            PlayerLog.loggerRef = null;
        }
        Reference cacheRef = c0_2.a;
        if (cacheRef != null) {
            cacheRef.clear();
            c0_2.a = null;
        }
        super.finalize();
    }

    /**
     * Stops the loading tracker and watcher, removes the controller view, closes and detaches the
     * core, resets the switch mask, releases focus, unregisters the screen receiver, releases the
     * visualizer and clears stats and error codes.
     */
    public final void destroy() {
        PlayerLog.logInfo("QT_MediaPlayerManager", "destroy");
        ProgressTimer tracker = this.loadingTracker;
        if (tracker != null) {
            tracker.progress = 0.0F;
            Handler trackerHandler = tracker.handler;
            trackerHandler.removeCallbacks(tracker.progressRunnable);
            trackerHandler.removeCallbacks(tracker.controllerRunnable);
        }
        // The watcher is dropped, so makePlayer creates a new one for the next video session.
        PlaybackWatcher watcher = this.playbackWatcher;
        if (watcher != null) {
            if (watcher.state == 3) {
                PlayerManager owner = watcher.owner;
            }
            this.playbackWatcher = null;
        }
        PlayerLog.logInfo("QT_MediaPlayerManager", "performDestroy");
        // The core is closed between the same 12291 and 4097 messages that startPlayback sends
        // around prepareAsync.
        MediaPlayerCore core = this.playerCore;
        if (core != null) {
            PlayerLog.logInfo("QT_MediaPlayerCore", "destroy");
            ControllerViewManager viewManager = core.controllerViewManager;
            if (viewManager != null) {
                PlayerLog.logDebug("QT_PlayerControllerViewManager", "remove");
                ViewHelper.removeFromParent(viewManager.controllerView);
            }
            ControllerViewManager viewManager2 = core.controllerViewManager;
            if (viewManager2 != null) {
                PlayerLog.logDebug("QT_PlayerControllerViewManager", "destroy");
                viewManager2.listener = null;
                core.controllerViewManager = null;
            }
            PlayerStateMachine stateMachine = core.stateMachine;
            if (stateMachine != null) {
                stateMachine.sendMessage(12291);
            }
            core.closePlayer();
            PlayerStateMachine stateMachine2 = core.stateMachine;
            if (stateMachine2 != null) {
                stateMachine2.sendMessage(4097);
            }
            // Pending handler messages are removed so none reach the core after it is closed.
            Handler coreHandler = core.handler;
            if (coreHandler != null) {
                coreHandler.removeCallbacksAndMessages(null);
            }
            try {
                core.removeAllViews();
            } catch (Exception exception) {
                PlayerLog.logError("QT_MediaPlayerCore", "removeAllViews error=" + exception.toString());
            }
            // Detaching the callback and nulling playerCore makes the next makePlayer build a new
            // core.
            core.playerCallback = null;
            this.playerCore = null;
        }
        // Clearing the mask lets a later session fall back between cores again.
        this.switchFlags = 0;
        releaseAudioFocus();
        // A failure here is logged and does not stop the rest of the teardown, for example when
        // the receiver was never registered.
        try {
            this.context.getApplicationContext().unregisterReceiver(this.screenReceiver);
        } catch (Exception exception) {
            PlayerLog.logError("QT_MediaPlayerManager", "unregisterReceiver error=" + exception.toString());
        }
        // The visualizer is released here, and makePlayer builds a new one for the next pure-audio
        // session.
        CustomVisualizer visualizer = this.visualizer;
        if (visualizer != null) {
            visualizer.releaseVisualizer();
        }
        // Stats are cleared last, after the core is gone, so no late callback refills them from
        // this session.
        resetStats();
        this.errorCodes = null;
    }

    /**
     * Copies the stats fields into a new PlayerState for the play-start task, so later changes to
     * playStats do not alter the queued report; returns null when there are no stats.
     */
    public final PlayerState buildStatsSnapshot() {
        if (this.playStats != null) {
            PlayerState statsSnapshot = new PlayerState();
            statsSnapshot.baseTime = this.playStats.baseTime;
            statsSnapshot.autoBufferingTime = this.playStats.autoBufferingTime;
            statsSnapshot.autoBufferingCount = this.playStats.autoBufferingCount;
            statsSnapshot.manualBufferingTime = this.playStats.manualBufferingTime;
            statsSnapshot.manualBufferingCount = this.playStats.manualBufferingCount;
            statsSnapshot.startPosition = this.playStats.startPosition;
            // The played time is added to the new object's initial value rather than assigned.
            statsSnapshot.playedTime += this.playStats.playedTime;
            statsSnapshot.transferStartTime = this.playStats.transferStartTime;
            statsSnapshot.prepareTime = this.playStats.prepareTime;
            statsSnapshot.firstFrameTime = this.playStats.firstFrameTime;
            statsSnapshot.surfaceCreateTime = this.playStats.surfaceCreateTime;
            statsSnapshot.createPlayTime = this.playStats.createPlayTime;
            statsSnapshot.transferInitTime = this.playStats.transferInitTime;
            statsSnapshot.openInputTime = this.playStats.openInputTime;
            statsSnapshot.findStreamInfoTime = this.playStats.findStreamInfoTime;
            statsSnapshot.componentOpenTime = this.playStats.componentOpenTime;
            statsSnapshot.audioFirstFrameTime = this.playStats.audioFirstFrameTime;
            statsSnapshot.firstFrameMarkTime = this.playStats.firstFrameMarkTime;
            statsSnapshot.renderStage = this.playStats.renderStage;
            statsSnapshot.scheme = this.playStats.scheme;
            statsSnapshot.isNetwork = this.playStats.isNetwork;
            statsSnapshot.errWhat = this.playStats.errWhat;
            statsSnapshot.errExtra = this.playStats.errExtra;
            statsSnapshot.errMsg = this.playStats.errMsg;
            statsSnapshot.errCode = this.playStats.errCode;
            statsSnapshot.makeTime = this.playStats.makeTime;
            statsSnapshot.startedTime = this.playStats.startedTime;
            statsSnapshot.sessionId = "";
            statsSnapshot.audioRenderTime = this.playStats.audioRenderTime;
            statsSnapshot.extraInfo = this.playStats.extraInfo;
            statsSnapshot.fillReportNames();
            return statsSnapshot;
        } else {
            return null;
        }
    }
}
