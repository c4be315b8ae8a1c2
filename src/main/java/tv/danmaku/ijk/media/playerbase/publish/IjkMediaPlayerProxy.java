/*
 * Implements a MediaPlayer2 front end over an ijkplayer instance that lives on its own
 * HandlerThread. Public commands only post numbered messages to mInternalHandler, and
 * handleMessage runs them in order on that thread. That thread builds the native player, effects
 * processor, progress handler and bitrate timer in create() and tears them down in
 * releaseInternal(). Native callbacks and transfer events become negative-numbered messages for
 * ExternalHandler, which runs on the constructing thread's looper and calls the host's listeners.
 * release() blocks its caller until the internal thread reports completion or two seconds pass.
 */
package tv.danmaku.ijk.media.playerbase.publish;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayerx.common.listener.OnPcmDataListener;
import com.google.common.collect.c0_2;
import com.raldanor.lr.MediaPlayerCore;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import player.NativeMediaPlayer;

import app.player3.BufferedProgressHandler;
import app.player3.FormatInfo;
import app.player3.MediaPlayer2;
import app.player3.PlayerConfig;
import app.player3.PlayerControl;
import app.player3.ProgressTimer;
import playerapi.TimedTextItem;
import app.player3.TrackInfo;

import app.media.io.AndroidMediaDataSource;
import app.media.io.AudioEffectsHandler;
import app.media.io.IoProxyListener;
import app.player.engine.PlayerListener;
import app.player.engine.PlayerState;
import app.player.state.PlayerStateMachine;
import app.log.Logger2;
import audioeffect.AudioEffectsProcessor;
import ioproxy.IoProxy;

import tv.danmaku.ijk.media.playerbase.IjkMediaPlayer;
import tv.danmaku.ijk.media.playerbase.IjkPLog;
import tv.danmaku.ijk.media.playerbase.b_2;
import tv.danmaku.ijk.media.playerbase.e_2;
import tv.danmaku.ijk.media.playerbase.misc.IMediaDataSource;

/**
 * Implements b_2.g_2 so the native player can hand it timed text, IoProxyListener so the data
 * source reports transfer progress here, and Handler.Callback so it can serve as the callback of
 * its own internal handler.
 */
public class IjkMediaPlayerProxy implements MediaPlayer2, b_2.g_2, IoProxyListener, Handler.Callback {
  /**
   * Codes below zero, plus MSG_EXT_ON_CREATED, go to ExternalHandler. They share no queue with the
   * MSG_INT codes, so the value 0 used by both MSG_EXT_ON_CREATED and MSG_INT_CREATE does not
   * clash.
   */
  private static final int MSG_EXT_EXCEPTION = -1;
  private static final int MSG_EXT_ON_BUFFERING_UPDATE = -4;
  private static final int MSG_EXT_ON_COMPLETION = -3;
  private static final int MSG_EXT_ON_CREATED = 0;
  private static final int MSG_EXT_ON_ERROR = -6;
  private static final int MSG_EXT_ON_INFO = -7;
  private static final int MSG_EXT_ON_PREPARED = -2;
  private static final int MSG_EXT_ON_REFRESH_STATE = -5;
  private static final int MSG_EXT_ON_SEEK_COMPLETE = -9;
  private static final int MSG_EXT_ON_TIMED_TEXT = -11;
  private static final int MSG_EXT_ON_UPDATE_BITRATE = -10;
  private static final int MSG_EXT_ON_VIDEO_SIZE_CHANGED = -8;
  /**
   * Codes read by handleMessage on the internal playback thread. Each public command posts one of
   * these instead of touching mMediaPlayer directly, so all native calls run on one thread in the
   * order they were issued.
   */
  private static final int MSG_INT_CREATE = 0;
  private static final int MSG_INT_DISABLE_AUDIO_EFFECTS = 29;
  private static final int MSG_INT_ENABLE_AUDIO_EFFECTS = 28;
  private static final int MSG_INT_FADE_DURATION = 33;
  private static final int MSG_INT_INTEGRATED_LOUDNESS = 35;
  private static final int MSG_INT_LUFS_ENABLE = 34;
  private static final int MSG_INT_ON_BYTES_TRANSFERRED = 23;
  private static final int MSG_INT_ON_TRANSFER_START = 22;
  private static final int MSG_INT_PAUSE = 11;
  private static final int MSG_INT_PREPARE = 13;
  private static final int MSG_INT_RELEASE = 32;
  private static final int MSG_INT_RESET = 31;
  private static final int MSG_INT_SEEK_TO = 9;
  private static final int MSG_INT_SET_AUDIO_STREAM_TYPE = 17;
  private static final int MSG_INT_SET_BB_GAINS = 26;
  private static final int MSG_INT_SET_DATA_SOURCE = 14;
  private static final int MSG_INT_SET_EQ_GAINS = 24;
  private static final int MSG_INT_SET_LOOPING = 20;
  private static final int MSG_INT_SET_MUTE = 21;
  private static final int MSG_INT_SET_ON_BUFFERING_UPDATE_LISTENER = 3;
  private static final int MSG_INT_SET_ON_COMPLETION_LISTENER = 2;
  private static final int MSG_INT_SET_ON_ERROR_LISTENER = 4;
  private static final int MSG_INT_SET_ON_INFO_LISTENER = 5;
  private static final int MSG_INT_SET_ON_PREPARED_LISTENER = 1;
  private static final int MSG_INT_SET_ON_SEEK_COMPLETE_LISTENER = 7;
  private static final int MSG_INT_SET_ON_UPDATE_BITRATE_LISTENER = 8;
  private static final int MSG_INT_SET_ON_VIDEO_SIZE_CHANGED_LISTENER = 6;
  private static final int MSG_INT_SET_PCM_CALLBACK = 30;
  private static final int MSG_INT_SET_RB_GAINS = 25;
  private static final int MSG_INT_SET_SPEED = 19;
  private static final int MSG_INT_SET_SURFACE = 15;
  private static final int MSG_INT_SET_SURFACE_HOLDER = 16;
  private static final int MSG_INT_SET_TB_GAINS = 27;
  private static final int MSG_INT_SET_VOLUME = 18;
  private static final int MSG_INT_START = 10;
  private static final int MSG_INT_STOP = 12;
  private static final String TAG = "IjkMediaPlayerProxyBase";
  /**
   * Cached result of FormatInfo.parseAudio. It is kept once playback is prepared and rebuilt on
   * every call before that.
   */
  private FormatInfo audioMediaFormat;
  /**
   * Built configuration shared by both threads. setDataSource writes its url on the caller thread
   * before posting MSG_INT_SET_DATA_SOURCE, and the internal thread reads it afterwards.
   */
  private final PlayerConfig.BuiltConfig mCoreParams;
  /**
   * Delivers player events on the looper of the thread that built this proxy. It holds the proxy
   * only weakly.
   */
  public final IjkMediaPlayerProxy.ExternalHandler mExternalHandler;
  /**
   * Thread that owns mMediaPlayer. It is started in the constructor and quit at the end of
   * releaseInternal.
   */
  private final HandlerThread mInternalPlaybackThread;
  private final Handler mInternalHandler;
  public MediaPlayer2.AudioSessionIdListener mAudioSessionListener;
  /**
   * Last percentage reported by the native buffering callback, written on the internal thread and
   * read by getBufferPercentage without locking. reset and release set it back to 0.
   */
  public int mBufferPercentage;
  public IMediaDataSource mDataSource;
  /**
   * Present only when create() found a ready host and built the effects processor; every effect
   * setter and getter checks it for null.
   */
  public AudioEffectsHandler mEffectsHandler;
  /**
   * Created and released on the internal thread. Getters on other threads check it for null
   * because releaseInternal sets it to null.
   */
  public IjkMediaPlayer mMediaPlayer;
  public BufferedProgressHandler mProgressHandler;
  private ProgressTimer mBitrateHandler;
  private MediaPlayer2.BufferingUpdateListener mBufferingUpdateListener;
  private MediaPlayer2.CompletionListener mOnCompletionListener;
  private MediaPlayer2.ErrorListener mOnErrorListener;
  private MediaPlayer2.InfoListener mOnInfoListener;
  private OnPcmDataListener mOnPcmDataListener;
  private MediaPlayer2.PreparedListener mOnPreparedListener;
  private MediaPlayer2.SeekCompleteListener mOnSeekCompleteListener;
  private MediaPlayer2.BitrateListener mOnUpdateBitrateListener;
  private MediaPlayer2.VideoSizeChangedListener mOnVideoSizeChangedListener;
  /**
   * Becomes true only when ExternalHandler handles MSG_EXT_ON_CREATED and false at the end of
   * release(). While it is false, the getters return their defaults (-1, 0, null or false).
   */
  private boolean isAlive;
  /**
   * Set when ExternalHandler sees MSG_EXT_ON_PREPARED. It lets getAudioFormat and getVideoFormat
   * keep a parsed format instead of re-reading media info.
   */
  private boolean isPrepared = false;
  /**
   * Guarded by this object's monitor. releaseInternal sets it and notifies so the waiting
   * release() can return.
   */
  private boolean released;
  private FormatInfo videoMediaFormat;
  /**
   * Left-channel volume from the last setVolume call, restored to both channels when mute is
   * turned off.
   */
  private float preVolume = 1.0F;
  /**
   * True only after create() attached an audio processor to the native player. A load failure sets
   * it back to false.
   */
  private boolean externEffectsPrepared = false;

  /**
   * Fade length in milliseconds. create() seeds it from the config, and setFadeDurationMsInternal
   * overwrites it.
   */
  public int mFadeDurationMs = 0;

  /**
   * Rejects any config that is not a PlayerConfig.BuiltConfig. It starts the playback thread and
   * queues MSG_INT_CREATE as its first message, so create() runs before any command posted later.
   */
  public IjkMediaPlayerProxy(PlayerConfig playerConfig) {
    if (!(playerConfig instanceof PlayerConfig.BuiltConfig)) {
      throw new IllegalArgumentException("This params must instanceof PlayerCoreParamsImpl!");
    }
    this.mCoreParams = ((PlayerConfig.BuiltConfig) playerConfig);
    // Looper.myLooper() ties event delivery to the constructing thread, so listeners fire there
    // rather than on the playback thread.
    this.mExternalHandler = new ExternalHandler(this, Looper.myLooper());
    // The second argument is the thread priority given to the playback thread.
    this.mInternalPlaybackThread =
        new HandlerThread("IjkMediaPlayerProxy:Handler", -16);
    this.mInternalPlaybackThread.start();
    this.mInternalHandler = new Handler(this.mInternalPlaybackThread.getLooper(), this);
    // Because the handler's queue is first in, first out, a command sent right after construction
    // still finds mMediaPlayer built when it runs.
    this.mInternalHandler.obtainMessage(0).sendToTarget();
    c0_2.j("IjkMediaPlayerProxyBase", "ctor");
  }

  /**
   * Runs on the playback thread. It builds and configures the native player, optionally attaches
   * the audio effects processor and PCM callback, and creates the progress helpers. It ends by
   * posting MSG_EXT_ON_CREATED, which is what makes isAlive true.
   */
  private void create() {
    IjkMediaPlayer ijkPlayer = new IjkMediaPlayer();
    this.mMediaPlayer = ijkPlayer;
    // On a native init failure it sends an error bundle (what -2, extra -2, code -40001) and skips
    // MSG_EXT_ON_CREATED. isAlive then stays false and the getters keep returning defaults.
    if (!ijkPlayer.isNativeInitialized()) {
      Message message = this.mExternalHandler.obtainMessage(-6);
      Bundle bundle = new Bundle();
      bundle.putInt("what", -2);
      bundle.putInt("extra", -2);
      bundle.putInt("code", -40001);
      bundle.putString("msg", "IJKPlayer Native libs init error!");
      message.setData(bundle);
      message.sendToTarget();
      return;
    }
    // Level 3 is chosen when the config asks for debug logging and 4 otherwise. The same choice is
    // applied to both the wrapper log and the native player.
    if (this.mCoreParams.debugLog) {
      IjkPLog.setLogLevel(3);
    } else {
      IjkPLog.setLogLevel(4);
    }
    ijkPlayer.setLogLevel(this.mCoreParams.debugLog ? 3 : 4);
    // The vn option is set only for audio-only configs.
    if (this.mCoreParams.audioOnly) {
      ijkPlayer.setOption(4, "vn", 1L);
    }
    try {
      // Effects are built only when a player control exists, its playerHost is non-null and that
      // host reports isPlayerReady. Every other path leaves mEffectsHandler null.
      PlayerControl playerControl = this.mCoreParams.playerControl;
      boolean playerReady = false;
      if (playerControl == null) {
        mEffectsHandler = null;
      } else {
        NativeMediaPlayer nativePlayer = (NativeMediaPlayer) playerControl;
        PlayerState playerState = nativePlayer.playerHost;
        if (playerState != null) {
          if (((MediaPlayerCore) playerState).isPlayerReady()) {
            playerReady = true;
          }
        }
        // For example, largeBuffer true gives the processor a size argument of 1100, and false
        // gives 500.
        if (playerReady) {
          PlayerConfig.BuiltConfig builtConfig = this.mCoreParams;
          int fadeDurationMs = builtConfig.fadeDurationMs;
          AudioEffectsProcessor effect = AudioEffectsHandler.createProcessor(fadeDurationMs, builtConfig.effectsPreset,
              builtConfig.largeBuffer ? 1100 : 500,
              this.mCoreParams.largeBuffer);
          // The same fade length is stored here and passed to the native player as its
          // about-to-end position, so both start from the config value.
          mFadeDurationMs = this.mCoreParams.fadeDurationMs;
          ijkPlayer.setOption(4, "about_to_end_postion", mFadeDurationMs);
          this.mEffectsHandler = new AudioEffectsHandler(effect);
          // The processor is shared with the native player by passing its native context as a
          // numeric option.
          long nativeContext = effect.getNativeContext();
          ijkPlayer.setOption(4, "audio-processor",
              nativeContext);
          externEffectsPrepared = true;
        } else {
          mEffectsHandler = null;
        }
      }
    } catch (Exception e) {
      // Any exception while loading effects is logged and playback setup continues without the
      // processor.
      externEffectsPrepared = false;
      String sb = "load AudioEffectsHandler failed:" +
          e.toString();
      Log.e("IjkMediaPlayerProxyBase", sb);
    }
    // Covers a PCM listener registered before the player existed. Later registrations arrive
    // through setOnPcmDataListener and MSG_INT_SET_PCM_CALLBACK instead.
    if ((this.mOnPcmDataListener != null) &&
        (this.mOnPcmDataListener.getNativeContext() != 0L)) {
      ijkPlayer.setOption(4, "pcm-callback",
          this.mOnPcmDataListener.getNativeContext());
    }
    // The player is set up with mediacodec and opensles turned off and with a fixed overlay-format
    // value.
    ijkPlayer.setOption(4, "mediacodec", 0L);
    ijkPlayer.setOption(4, "opensles", 0L);
    if (TextUtils.isEmpty(null)) {
      ijkPlayer.setOption(4, "overlay-format", 842225234L);
    } else {
      ijkPlayer.setOption(4, "overlay-format", null);
    }
    ijkPlayer.setOption(4, "framedrop", 1L);
    // start-on-prepared is 0, so reaching the prepared state does not begin playback; the host
    // must still call start.
    ijkPlayer.setOption(4, "start-on-prepared", 0L);
    ijkPlayer.setOption(4, "soundtouch", 1L);
    ijkPlayer.setOption(1, "http-detect-range-support", 0L);
    ijkPlayer.setOption(2, "skip_loop_filter", 48L);
    // Timed text from the native player comes back through onTimedText on this object.
    ijkPlayer.setOnTimedTextListener(this);
    // isSupportLoadingPercentage always returns true, so the config's loadingProgressEnabled flag
    // alone decides whether the progress handler exists.
    if ((isSupportLoadingPercentage()) && (this.mCoreParams.loadingProgressEnabled)) {
      this.mProgressHandler = new BufferedProgressHandler(this, this.mCoreParams.looper);
      this.mProgressHandler.onBufferingStart();
    }
    // The bitrate timer is always created, on the looper given in the config. It only starts
    // ticking when a network transfer begins.
    this.mBitrateHandler = new ProgressTimer(this.mCoreParams.looper);
    // This is the only place MSG_EXT_ON_CREATED is sent, and it happens only after a successful
    // native init.
    this.mExternalHandler.obtainMessage(0).sendToTarget();
    c0_2.j("IjkMediaPlayerProxyBase", "ijkplayer created.");
  }

  /**
   * Does nothing when effects were never built or their handler was already cleared by release.
   * Otherwise it posts code 6 to the effects handler's own queue.
   */
  private void disableAudioEffectsInternal() {
    AudioEffectsHandler handler = mEffectsHandler;
    if (handler != null) {
      if (handler.handler == null) {
        return;
      }
      handler.handler.obtainMessage(6).sendToTarget();
    }
  }

  /**
   * Same guard as disableAudioEffectsInternal, but posts code 5.
   */
  private void enableAudioEffectsInternal() {
    AudioEffectsHandler handler = mEffectsHandler;
    if (handler != null) {
      if (handler.handler == null) {
        return;
      }
      handler.handler.obtainMessage(5).sendToTarget();
    }
  }

  /**
   * Runs on the playback thread. It adds the byte count to the bitrate timer's running total and
   * passes it to the buffered progress handler; each of these is skipped when absent.
   */
  private void onBytesTransferredInternal(int bytes) {
    ProgressTimer progressTimer = mBitrateHandler;
    if (progressTimer != null) {
      progressTimer.transferredBytes += (long) bytes;
    }
    BufferedProgressHandler progressHandler = mProgressHandler;
    if (progressHandler != null) {
      progressHandler.addBufferedDuration(bytes);
    }
  }

  /**
   * Casts to NativeMediaPlayer.InfoListener, so any non-null listener given to setOnInfoListener
   * must be of that type.
   */
  private void onInfo(MediaPlayer2.InfoListener infoListener,
      int what, int extra) {
    if (infoListener != null) {
      ((NativeMediaPlayer.InfoListener) infoListener).onInfo(what, extra);
    }
  }

  /**
   * Runs on the external looper. It builds a one-item list holding a new TimedTextItem and sends
   * it to the host's playerCallback through the info listener's outer player.
   */
  private void onTimedTextExternal(e_2 timedText) {
    if (this.mOnInfoListener == null) {
      return;
    }
    ArrayList items = new ArrayList();
    items.add(new TimedTextItem());
    NativeMediaPlayer.InfoListener infoListener = (NativeMediaPlayer.InfoListener) this.mOnInfoListener;
    PlayerState checkInited = infoListener.outer.playerHost;
    if (checkInited != null) {
      PlayerListener playerListener = ((MediaPlayerCore) checkInited).playerCallback;
      if (playerListener != null) {
        playerListener.onTimedTextUpdate(items);
      }
    }
  }

  /**
   * Starts the bitrate timer on the first network transfer only. The running flag stops later
   * transfers from posting a second tick, which would double the update rate.
   */
  private void onTransferStartInternal() {
    ProgressTimer progressTimer = mBitrateHandler;
    if (progressTimer != null) {
      if (!progressTimer.running) {
        progressTimer.running = true;
        // The first bitrate tick fires 1000 ms after the transfer starts.
        progressTimer.handler.postDelayed(progressTimer.tickRunnable, 1000L);
        progressTimer.startTime = System.currentTimeMillis();
      }
    }
  }

  private void pauseInternal() {
    IjkMediaPlayer ijkPlayer = this.mMediaPlayer;
    if (ijkPlayer == null) {
      return;
    }
    ijkPlayer.pause();
  }

  /**
   * Posts nothing back itself; the result arrives through the prepared or error callbacks attached
   * by the listener setters.
   */
  private void prepareInternal() {
    IjkMediaPlayer ijkPlayer = this.mMediaPlayer;
    if (ijkPlayer == null) {
      return;
    }
    ijkPlayer.prepareAsync();
  }

  /**
   * Runs on the playback thread as the last useful message. Its steps are: stop the progress and
   * bitrate callbacks, close the data source and release the player, drop and release the effects
   * processor, quit the thread, then wake release().
   */
  private void releaseInternal() {
    c0_2.j("IjkMediaPlayerProxyBase", "releaseInternal start");
    // Resets the last progress to 0 and removes both pending runnables, so no progress callback
    // fires after release.
    BufferedProgressHandler progressHandler = this.mProgressHandler;
    if (progressHandler != null) {
      progressHandler.lastProgress = 0.0F;
      BufferedProgressHandler.ProgressRunnable progressRunnable = progressHandler.progressRunnable;
      Handler progressLoop = progressHandler.handler;
      progressLoop.removeCallbacks(progressRunnable);
      progressLoop.removeCallbacks(progressHandler.refreshRunnable);
    }
    ProgressTimer bitrateHandler = this.mBitrateHandler;
    if (bitrateHandler != null) {
      bitrateHandler.running = false;
      bitrateHandler.handler.removeCallbacks(bitrateHandler.tickRunnable);
    }
    // The data source is closed before the native player is released. A failed close is only
    // printed and does not stop the release.
    if (this.mMediaPlayer != null) {
      if (this.mDataSource != null) {
        try {
          this.mDataSource.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      this.mMediaPlayer.release();
      this.mMediaPlayer = null;
    }
    // Pending effect messages are removed before the processor is released, so none of them can
    // run against a freed processor.
    AudioEffectsHandler effectsHandler = mEffectsHandler;
    if (effectsHandler != null) {
      Handler handler = effectsHandler.handler;
      if (handler != null) {
        handler.removeCallbacksAndMessages(null);
        effectsHandler.handler = null;
      }
      AudioEffectsProcessor processor = effectsHandler.processor;
      if (processor != null) {
        processor.release();
        effectsHandler.processor = null;
      }
      this.mEffectsHandler = null;
    }
    this.mBufferPercentage = 0;
    // quit() makes the looper drop any messages still queued, so commands posted after
    // MSG_INT_RELEASE never run.
    this.mInternalPlaybackThread.quit();
    // Takes the same monitor release() holds. That works because wait() inside waitUninterruptibly
    // gives the monitor up while waiting.
    synchronized (this) {
      this.released = true;
      notifyAll();
    }
    c0_2.j("IjkMediaPlayerProxyBase", "releaseInternal end");
  }

  /**
   * The buffer percentage is cleared even when no player exists.
   */
  private void resetInternal() {
    c0_2.j("IjkMediaPlayerProxyBase", "resetInternal");
    this.mBufferPercentage = 0;
    IjkMediaPlayer ijkPlayer = this.mMediaPlayer;
    if (ijkPlayer == null) {
      return;
    }
    this.mMediaPlayer.reset();
  }

  /**
   * The progress handler is told about the seek before the player null check. A seek failure with
   * IllegalStateException is printed and otherwise ignored.
   */
  private void seekToInternal(int position) {
    if (this.mProgressHandler != null) {
      this.mProgressHandler.onSeek();
    }
    IjkMediaPlayer ijkPlayer = this.mMediaPlayer;
    if (ijkPlayer == null) {
      return;
    }
    try {
      this.mMediaPlayer.seekTo(position);
      return;
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  /**
   * Calls the player's setAudioStreamType when one exists and does nothing otherwise.
   */
  private void setAudioStreamTypeInternal(int streamType) {
    IjkMediaPlayer ijkPlayer = this.mMediaPlayer;
    if (ijkPlayer == null) {
      return;
    }
    this.mMediaPlayer.setAudioStreamType(streamType);
  }

  /**
   * Accepts only gains from 0 to 1 inclusive; for example, 1.2 is dropped without any message. An
   * accepted gain is stored and the equalizer is rebuilt.
   */
  private void setBassBoosterGainInternal(float gain) {
    AudioEffectsHandler effectsHandler = mEffectsHandler;
    if (effectsHandler != null) {
      if(gain < 0.0F || gain > 1.0F){
        return;
      }
      String sb = "setBassBoosterGain :" +
          gain;
      Log.d("AudioEffectsHandler", sb);
      effectsHandler.baseGain = gain;
      effectsHandler.resetEqualizer();
    }
  }

  /**
   * Reads the url that setDataSource stored in the config and wraps it in an
   * AndroidMediaDataSource with this proxy as the IoProxyListener. Transfer callbacks for the
   * stream therefore land on this object.
   */
  private void setDataSourceInternal() {
    try {
      AndroidMediaDataSource dataSource = new AndroidMediaDataSource(this.mCoreParams.url,
          this.mCoreParams.dataSourceOptions, this);
      this.mDataSource = dataSource;
      // The data source is kept in mDataSource so releaseInternal can close it.
      this.mMediaPlayer.setDataSource(dataSource, this.mCoreParams.audioOnly);
      return;
    } catch (Exception exception) {
      exception.printStackTrace();
      String stackTrace = c0_2.i(exception);
      mExternalHandler.obtainMessage(MSG_EXT_EXCEPTION, stackTrace).sendToTarget();
    }
  }

  /**
   * Calls the player's setDisplay when one exists and does nothing otherwise.
   */
  private void setDisplayInternal(SurfaceHolder surfaceHolder) {
    IjkMediaPlayer ijkPlayer = this.mMediaPlayer;
    if (ijkPlayer == null) {
      return;
    }
    this.mMediaPlayer.setDisplay(surfaceHolder);
  }

  /**
   * Copies and clamps the requested band gains into the handler's bandAdjust, then rebuilds the
   * equalizer. The loop length is bandAdjust.length, so gains needs at least that many entries.
   */
  private void setEqualizerGainsInternal(float[] gains) {
    AudioEffectsHandler handler = mEffectsHandler;
    if (handler != null) {
      StringBuilder sb = new StringBuilder();
      sb.append("setEqualizerGains :");
      sb.append(gains);
      Log.d("AudioEffectsHandler", sb.toString());
      int i = 0;
      // each band gain is clamped to +/-15
      while (i < handler.bandAdjust.length) {
        // For example, a gain of 7.5 is kept, while -20 becomes signum(-20) * 15 = -15.
        if (Math.abs(gains[i]) <= 15.0F) {
          handler.bandAdjust[i] = gains[i];
        } else {
          handler.bandAdjust[i] = Math.signum(gains[i]) * 15.0F;
        }
        i++;
      }
      sb = new StringBuilder();
      sb.append("setEqualizerGains mEQGains:");
      sb.append(gains);
      Log.d("AudioEffectsHandler", sb.toString());
      handler.resetEqualizer();
    }
  }

  /**
   * Stores the new fade length, forwards it to the effects handler as code 11, and sets it as the
   * player's about-to-end position. The field is updated even when neither target exists.
   */
  private void setFadeDurationMsInternal(int mFadeDurationMs) {
    this.mFadeDurationMs = mFadeDurationMs;
    AudioEffectsHandler effectsHandler = mEffectsHandler;
    if (effectsHandler != null && effectsHandler.handler != null) {
      effectsHandler.handler.obtainMessage(11, mFadeDurationMs).sendToTarget();
    }
    IjkMediaPlayer ijkPlayer = this.mMediaPlayer;
    if (ijkPlayer == null) {
      return;
    }
    this.mMediaPlayer.setAboutToEndPositionMs(mFadeDurationMs);
  }

  /**
   * Posts the value as code 13 to the effects handler; it is skipped when no effects handler queue
   * exists.
   */
  private void setIntegratedLoudnessInternal(int i) {
    AudioEffectsHandler handler = mEffectsHandler;
    if (handler != null) {
      if (handler.handler == null) {
        return;
      }
      handler.handler.obtainMessage(13, i).sendToTarget();
    }
  }

  /**
   * Calls the player's setLooping when one exists and does nothing otherwise.
   */
  private void setLoopingInternal(boolean looping) {
    IjkMediaPlayer ijkPlayer = this.mMediaPlayer;
    if (ijkPlayer == null) {
      return;
    }
    this.mMediaPlayer.setLooping(looping);
  }

  /**
   * Posts the flag as code 12 to the effects handler, with the same null guards as the other
   * effect setters.
   */
  private void setLufsEnableInternal(boolean enable) {
    AudioEffectsHandler handler = mEffectsHandler;
    if (handler != null) {
      if (handler.handler == null) {
        return;
      }
      handler.handler.obtainMessage(12, enable).sendToTarget();
    }
  }

  /**
   * Muting sets both channels to 0. Unmuting restores preVolume on both channels: after
   * setVolume(0.8, 0.4), a mute then an unmute leaves both channels at 0.8.
   */
  private void setMuteInternal(boolean mute) {
    IjkMediaPlayer ijkPlayer = this.mMediaPlayer;
    if (ijkPlayer == null) {
      return;
    }
    if (mute) {
      this.mMediaPlayer.setVolume(0.0F, 0.0F);
    } else {
      this.mMediaPlayer.setVolume(this.preVolume, this.preVolume);
    }
  }

  /**
   * A zero native context is ignored. A non-zero one is set as the pcm-callback option on the live
   * player.
   */
  private void setPcmCallback(long nativeContext) {
    if (nativeContext == 0L) {
      return;
    }
    IjkMediaPlayer ijkPlayer = this.mMediaPlayer;
    if (ijkPlayer == null) {
      return;
    }
    this.mMediaPlayer.setOption(4, "pcm-callback",
        nativeContext);
  }

  /**
   * Calls the player's setSpeed when one exists and does nothing otherwise.
   */
  private void setPlaySpeedInternal(float speed) {
    IjkMediaPlayer ijkPlayer = this.mMediaPlayer;
    if (ijkPlayer == null) {
      return;
    }
    this.mMediaPlayer.setSpeed(speed);
  }

  /**
   * The array is stored before the handler check, so getReverberationGains returns it even when no
   * effect message can be sent.
   */
  private void setReverberationGainsInternal(float[] bufferArray) {
    AudioEffectsHandler handler = mEffectsHandler;
    if (handler != null) {
      handler.buffer = bufferArray;
      if (handler.handler == null) {
        return;
      }
      handler.handler.obtainMessage(4, bufferArray).sendToTarget();
    }
  }

  /**
   * Calls the player's setSurface when one exists and does nothing otherwise.
   */
  private void setSurfaceInternal(Surface surface) {
    IjkMediaPlayer ijkPlayer = this.mMediaPlayer;
    if (ijkPlayer == null) {
      return;
    }
    this.mMediaPlayer.setSurface(surface);
  }

  /**
   * Uses the same 0 to 1 range rule as the bass gain, and writes handler.gain before rebuilding
   * the equalizer.
   */
  private void setTrebleBoosterGainInternal(float gain) {
    AudioEffectsHandler handler = mEffectsHandler;
    if (handler != null) {
      if (gain < 0.0F || gain > 1.0F) {
        return;
      }
      StringBuilder sb = new StringBuilder();
      sb.append("setTrebleBoosterGain :");
      sb.append(gain);
      Log.d("AudioEffectsHandler", sb.toString());
      handler.gain = gain;
      handler.resetEqualizer();
    }
  }

  /**
   * preVolume is saved before the null check, so a volume set before the player exists is still
   * used by a later unmute.
   */
  private void setVolumeInternal(Pair<Float, Float> volumes) {
    this.preVolume = ((Float) volumes.first).floatValue();
    IjkMediaPlayer ijkPlayer = this.mMediaPlayer;
    if (ijkPlayer == null) {
      return;
    }
    this.mMediaPlayer
        .setVolume(((Float) volumes.first).floatValue(), ((Float) volumes.second).floatValue());
  }

  /**
   * Calls the player's start when one exists and does nothing otherwise.
   */
  private void startInternal() {
    IjkMediaPlayer ijkPlayer = this.mMediaPlayer;
    if (ijkPlayer == null) {
      return;
    }
    this.mMediaPlayer.start();
  }

  /**
   * Calls the player's stop when one exists and does nothing otherwise.
   */
  private void stopInternal() {
    IjkMediaPlayer ijkPlayer = this.mMediaPlayer;
    if (ijkPlayer == null) {
      return;
    }
    this.mMediaPlayer.stop();
  }

  /**
   * Waits on this object's monitor until released is true or the time runs out. It swallows
   * interrupts during the wait but restores the interrupt flag before returning.
   */
  private synchronized void waitUninterruptibly(long waitMs) {
    long startMs = SystemClock.elapsedRealtime();
    // A fixed deadline keeps early wake-ups from stretching the wait. For example, with waitMs
    // 2000 starting at 10000, a wake at 10500 leaves 1500 ms remaining.
    long endMs = startMs + waitMs;
    boolean interrupted = false;
    long remainingMs = waitMs;

    do {
      // Checked before every wait, so a release that finished before this call returns at once.
      if (this.released || remainingMs <= 0L) {
        if (interrupted) {
          Thread.currentThread().interrupt();
        }
        return;
      }

      try {
        this.wait(remainingMs);
      } catch (InterruptedException e) {
        interrupted = true;
      }

      // Recomputed from the clock after each wake, whether from notifyAll, an interrupt or a
      // spurious wake-up.
      remainingMs = endMs - SystemClock.elapsedRealtime();
    } while (true);
  }

  public void enableMirror(boolean enable){

  }

  /**
   * Like the other public setters, this only queues work; the effect change happens later on the
   * playback thread.
   */
  public void disableAudioEffects() {
    mInternalHandler.obtainMessage(MSG_INT_DISABLE_AUDIO_EFFECTS).sendToTarget();
  }

  public void enableAudioEffects() {
    mInternalHandler.obtainMessage(MSG_INT_ENABLE_AUDIO_EFFECTS).sendToTarget();
  }

  @Override
  public void fastSeekTo(int position) {
    seekTo(position);
  }

  /**
   * Returns null when the proxy is not alive or has no player. Before preparation it re-parses on
   * each call; after that, the first non-null result is reused.
   */
  @Override
  public FormatInfo getAudioFormat() {
    if ((isAlive()) && (this.mMediaPlayer != null)) {
      if ((!this.isPrepared) || (this.audioMediaFormat == null)) {
        this.audioMediaFormat = FormatInfo.parseAudio(this.mMediaPlayer.getMediaInfo());
      }
      return this.audioMediaFormat;
    } else {
      return null;
    }
  }

  /**
   * Returns 0 when not alive or when effects were never loaded.
   */
  @Override
  public float getBassBoosterGain() {
    if (isAlive()) {
      AudioEffectsHandler effectsHandler = this.mEffectsHandler;
      if (effectsHandler != null) {
        return effectsHandler.baseGain;
      }
    }
    return 0.0F;
  }

  /**
   * Not gated on isAlive; it returns the last value written by the native callback, or 0 after
   * reset or release.
   */
  @Override
  public int getBufferPercentage() {
    return this.mBufferPercentage;
  }

  @Override
  public int getCoreType() {
    return 1032;
  }

  /**
   * Returns -1 when the proxy is not alive or has no player. A negative native position is
   * reported as 0.
   */
  @Override
  public int getCurrentPosition() {
    if ((isAlive()) && (this.mMediaPlayer != null)) {
      long position = this.mMediaPlayer.getCurrentPosition();
      if (position < 0L) {
        return 0;
      }
      return (int) position;
    } else {
      return -1;
    }
  }

  public String getCurrentPositionKeyValue(long position) {
    return null;
  }

  @Override
  public void getCurrentFrame(String s, long l) {

  }

  /**
   * The native duration is narrowed to int, and -1 means the proxy is not alive or has no player.
   */
  @Override
  public int getDuration() {
    if ((isAlive()) && (this.mMediaPlayer != null)) {
      return (int) this.mMediaPlayer.getDuration();
    }
    return -1;
  }

  @Override
  public long getEffectSubtitleNum() {
    return 0L;
  }

  /**
   * The returned array is the handler's own bandAdjust field. It is null when not alive or when
   * effects were never loaded.
   */
  @Override
  public float[] getEqualizerGains() {
    if (isAlive()) {
      AudioEffectsHandler effectsHandler = this.mEffectsHandler;
      if (effectsHandler != null) {
        Log.d("AudioEffectsHandler", "getEqualizerGains");
        return effectsHandler.bandAdjust;
      }
    }
    return null;
  }

  /**
   * Returns the ioProxy from the config, or null if no config is held.
   */
  @Override
  public IoProxy getIOProxy() {
    PlayerConfig.BuiltConfig config = mCoreParams;
    if (config == null) {
      return null;
    }
    return config.ioProxy;
  }

  /**
   * Truncates the progress handler's last float progress to an int, or returns 0 when there is no
   * handler.
   */
  @Override
  public int getLoadingPercentage() {
    if (isAlive()) {
      BufferedProgressHandler progressHandler = this.mProgressHandler;
      if (progressHandler != null) {
        return (int) progressHandler.lastProgress;
      }
    }
    return 0;
  }

  /**
   * Returns whatever array was last stored by setReverberationGainsInternal, or null.
   */
  @Override
  public float[] getReverberationGains() {
    if (isAlive()) {
      AudioEffectsHandler effectsHandler = this.mEffectsHandler;
      if (effectsHandler != null) {
        Log.d("AudioEffectsHandler", "getReverberationGains");
        return effectsHandler.buffer;
      }
    }
    return null;
  }

  @Override
  public int getSurfaceState() {
    return 0;
  }

  @Override
  public TrackInfo getTrackInfo() {
    return null;
  }

  @Override
  public float getTrebleBoosterGain() {
    if (isAlive()) {
      AudioEffectsHandler effectsHandler = this.mEffectsHandler;
      if (effectsHandler != null) {
        return effectsHandler.gain;
      }
    }
    return 0.0F;
  }

  public float getVideoAspectRatio() {
    return 0.0F;
  }

  /**
   * Uses the same caching rule as getAudioFormat, applied to the video part of the media info.
   */
  @Override
  public FormatInfo getVideoFormat() {
    if ((isAlive()) && (this.mMediaPlayer != null)) {
      if ((!this.isPrepared) || (this.videoMediaFormat == null)) {
        this.videoMediaFormat = FormatInfo.parseVideo(this.mMediaPlayer.getMediaInfo());
      }
      return this.videoMediaFormat;
    } else {
      return null;
    }
  }

  /**
   * Returns the player's video height, or 0 when the proxy is not alive or has no player.
   */
  @Override
  public int getVideoHeight() {
    if ((isAlive()) && (this.mMediaPlayer != null)) {
      return this.mMediaPlayer.getVideoHeight();
    }
    return 0;
  }

  @Override
  public int getVideoWidth() {
    if ((isAlive()) && (this.mMediaPlayer != null)) {
      return this.mMediaPlayer.getVideoWidth();
    }
    return 0;
  }

  /**
   * Runs every MSG_INT command on the playback thread in the order it was posted. Values carried
   * in msg.obj are boxed by the posting method and unboxed here with matching casts.
   */
  @Override
  public boolean handleMessage(@NonNull Message msg) {
    switch (msg.what) {
      // Unknown codes are ignored.
      default: {
        break;
      }
      case MSG_INT_SET_PCM_CALLBACK: {
        setPcmCallback((long) msg.obj);
        break;
      }
      case MSG_INT_DISABLE_AUDIO_EFFECTS: {
        disableAudioEffectsInternal();
        break;
      }
      case MSG_INT_ENABLE_AUDIO_EFFECTS: {
        enableAudioEffectsInternal();
        break;
      }
      case MSG_INT_SET_TB_GAINS: {
        setTrebleBoosterGainInternal((float) msg.obj);
        break;
      }
      case MSG_INT_SET_BB_GAINS: {
        setBassBoosterGainInternal((float) msg.obj);
        break;
      }
      case MSG_INT_SET_RB_GAINS: {
        setReverberationGainsInternal((float[]) msg.obj);
        break;
      }
      case MSG_INT_SET_EQ_GAINS: {
        setEqualizerGainsInternal((float[]) msg.obj);
        break;
      }
      case MSG_INT_ON_BYTES_TRANSFERRED: {
        onBytesTransferredInternal((int) msg.obj);
        break;
      }
      case MSG_INT_ON_TRANSFER_START: {
        onTransferStartInternal();
        break;
      }
      case MSG_INT_SET_MUTE: {
        setMuteInternal((boolean) msg.obj);
        break;
      }
      case MSG_INT_SET_LOOPING: {
        setLoopingInternal((boolean) msg.obj);
        break;
      }
      case MSG_INT_SET_SPEED: {
        setPlaySpeedInternal((float) msg.obj);
        break;
      }
      case MSG_INT_SET_VOLUME: {
        setVolumeInternal((Pair) msg.obj);
        break;
      }
      case MSG_INT_SET_AUDIO_STREAM_TYPE: {
        setAudioStreamTypeInternal((int) msg.obj);
        break;
      }
      case MSG_INT_SET_SURFACE_HOLDER: {
        setDisplayInternal((SurfaceHolder) msg.obj);
        break;
      }
      case MSG_INT_SET_SURFACE: {
        setSurfaceInternal((Surface) msg.obj);
        break;
      }
      case MSG_INT_SET_DATA_SOURCE: {
        setDataSourceInternal();
        break;
      }
      case MSG_INT_PREPARE: {
        prepareInternal();
        break;
      }
      case MSG_INT_STOP: {
        stopInternal();
        break;
      }
      case MSG_INT_PAUSE: {
        pauseInternal();
        break;
      }
      case MSG_INT_START: {
        startInternal();
        break;
      }
      case MSG_INT_SEEK_TO: {
        seekToInternal((int) msg.obj);
        break;
      }
      case MSG_INT_SET_ON_SEEK_COMPLETE_LISTENER: {
        setOnSeekCompleteListener();
        break;
      }
      case MSG_INT_SET_ON_VIDEO_SIZE_CHANGED_LISTENER: {
        setOnVideoSizeChangedListener();
        break;
      }
      case MSG_INT_SET_ON_INFO_LISTENER: {
        setOnInfoListener();
        break;
      }
      case MSG_INT_SET_ON_ERROR_LISTENER: {
        setOnErrorListener();
        break;
      }
      case MSG_INT_SET_ON_COMPLETION_LISTENER: {
        setOnCompletionListener();
        break;
      }
      case MSG_INT_RESET: {
        resetInternal();
        break;
      }
      case MSG_INT_RELEASE: {
        releaseInternal();
        break;
      }
      case MSG_INT_SET_ON_UPDATE_BITRATE_LISTENER: {
        setOnUpdateBitrateListener();
        break;
      }
      case MSG_INT_SET_ON_BUFFERING_UPDATE_LISTENER: {
        setOnBufferingUpdateListener();
        break;
      }
      case MSG_INT_FADE_DURATION: {
        setFadeDurationMsInternal((int) msg.obj);
        break;
      }
      case MSG_INT_SET_ON_PREPARED_LISTENER: {
        setOnPreparedListener();
        break;
      }
      case MSG_INT_LUFS_ENABLE: {
        setLufsEnableInternal((boolean) msg.obj);
        break;
      }
      case MSG_INT_INTEGRATED_LOUDNESS: {
        setIntegratedLoudnessInternal((int) msg.obj);
        break;
      }
      // Queued by the constructor ahead of any other message.
      case MSG_INT_CREATE: {
        create();
        break;
      }
    }
    // Always reports the message as handled.
    return true;
  }

  /**
   * Reads isAlive without synchronization; it only reflects the outer-thread events that change
   * it.
   */
  public boolean isAlive() {
    return this.isAlive;
  }

  /**
   * Returns 1 when the config carries an encryption key and 0 otherwise.
   */
  @Override
  public int isEncrypt() {
    PlayerConfig.BuiltConfig config = mCoreParams;
    if (config != null && config.encryptKey != null) {
      return 1;
    }
    return 0;
  }

  public int isSeekable() {
    return 1;
  }

  /**
   * Reports the flag only while alive; otherwise false.
   */
  @Override
  public boolean isExternAudioEffectsPrepared() {
    if (isAlive()) {
      return this.externEffectsPrepared;
    }
    return false;
  }

  public boolean isFFPreviewSupport() {
    return false;
  }

  @Override
  public boolean isPlaying() {
    if ((isAlive()) && (this.mMediaPlayer != null)) {
      return this.mMediaPlayer.isPlaying();
    }
    return false;
  }

  public boolean isSupportBitrate() {
    return true;
  }

  public boolean isSupportBufferPercentage() {
    return true;
  }

  @Override
  public boolean isSupportLoadingPercentage() {
    return true;
  }

  public boolean isTrackSelectSupport() {
    return false;
  }

  /**
   * Called by the data source. The byte count is queued for the playback thread's counters, while
   * the host callback is invoked directly on the calling thread.
   */
  @Override
  public void onBytesTransferred(boolean isNetwork, int bytes) {
    this.mInternalHandler.obtainMessage(MSG_INT_ON_BYTES_TRANSFERRED, bytes).sendToTarget();
    NativeMediaPlayer.InfoListener infoListener = (NativeMediaPlayer.InfoListener) this.mOnInfoListener;
    if (infoListener != null) {
      PlayerState checkInited = infoListener.outer.playerHost;
      if (checkInited != null) {
        PlayerListener playerListener = ((MediaPlayerCore) checkInited).playerCallback;
        if (playerListener != null) {
          playerListener.onBytesTransferred(isNetwork, bytes);
        }
      }
    }
  }

  /**
   * Called by the native player. The text object is moved to the external looper, where
   * onTimedTextExternal handles it.
   */
  @Override
  public void onTimedText(b_2 mp,
      e_2 timedText) {
    this.mExternalHandler.obtainMessage(MSG_EXT_ON_TIMED_TEXT, timedText).sendToTarget();
  }

  /**
   * Forwarded straight to the host's playerCallback on the calling thread, if the info listener
   * and host are present.
   */
  @Override
  public void onTransferEnd(boolean isNetwork) {
    NativeMediaPlayer.InfoListener infoListener = (NativeMediaPlayer.InfoListener) this.mOnInfoListener;
    if (infoListener != null) {
      PlayerState checkInited = infoListener.outer.playerHost;
      if (checkInited != null) {
        PlayerListener playerListener = ((MediaPlayerCore) checkInited).playerCallback;
        if (playerListener != null) {
          playerListener.onTransferEnd(isNetwork);
        }
      }
    }
  }

  /**
   * Same forwarding path as onTransferEnd, with no counters touched.
   */
  @Override
  public void onTransferInit() {
    NativeMediaPlayer.InfoListener infoListener = (NativeMediaPlayer.InfoListener) this.mOnInfoListener;
    if (infoListener != null) {
      PlayerState checkInited = infoListener.outer.playerHost;
      if (checkInited != null) {
        PlayerListener playerListener = ((MediaPlayerCore) checkInited).playerCallback;
        if (playerListener != null) {
          playerListener.onTransferInit();
        }
      }
    }
  }

  /**
   * Local transfers reach the host callback but do not start the bitrate timer.
   */
  @Override
  public void onTransferStart(boolean isNetwork, String source) {
    if (isNetwork) {
      this.mInternalHandler.obtainMessage(MSG_INT_ON_TRANSFER_START).sendToTarget();
    }
    NativeMediaPlayer.InfoListener infoListener = (NativeMediaPlayer.InfoListener) this.mOnInfoListener;
    if (infoListener != null) {
      PlayerState checkInited = infoListener.outer.playerHost;
      if (checkInited != null) {
        PlayerListener playerListener = ((MediaPlayerCore) checkInited).playerCallback;
        if (playerListener != null) {
          playerListener.onTransferStart(isNetwork, source);
        }
      }
    }
  }

  /**
   * Only queues MSG_INT_PAUSE; the player pauses when the playback thread reaches it.
   */
  @Override
  public void pause() {
    this.mInternalHandler.obtainMessage(MSG_INT_PAUSE).sendToTarget();
  }

  /**
   * Delegates to prepareAsync(false), so it returns before preparation finishes.
   */
  public void prepare()
      throws IllegalStateException, IOException {
    prepareAsync(false);
  }

  /**
   * The async flag is not read; both forms post the same message and completion comes through the
   * prepared listener.
   */
  @Override
  public void prepareAsync(boolean async) {
    c0_2.j("IjkMediaPlayerProxyBase", "prepareAsync");
    this.mInternalHandler.obtainMessage(MSG_INT_PREPARE).sendToTarget();
  }

  /**
   * Clears the listeners first, so events already queued for ExternalHandler find null fields and
   * are skipped. It then queues the release and blocks for up to 2000 ms.
   */
  @Override
  public synchronized void release() {
    c0_2.j("IjkMediaPlayerProxyBase", "release start");
    this.mOnPreparedListener = null;
    this.mOnCompletionListener = null;
    this.mBufferingUpdateListener = null;
    this.mOnErrorListener = null;
    this.mOnInfoListener = null;
    this.mOnVideoSizeChangedListener = null;
    this.mOnSeekCompleteListener = null;
    this.mOnUpdateBitrateListener = null;
    // Because of queue order, any command posted before this one still runs before the player is
    // released.
    this.mInternalHandler.obtainMessage(MSG_INT_RELEASE).sendToTarget();
    // If the playback thread is busy for more than two seconds, this returns with released still
    // false, and the log below shows it.
    waitUninterruptibly(2000L);
    // Cleared even when the wait timed out, so getters go back to defaults either way.
    this.isAlive = false;
    String str = "release end. released:" + this.released;
    c0_2.j("IjkMediaPlayerProxyBase", str);
  }

  @Override
  public void releaseDisplay() {
    setDisplay(null);
  }

  @Override
  public void releaseTexture() {

  }

  public void renderFirstCallback() {

  }

  /**
   * Only queues MSG_INT_RESET; resetInternal then clears the buffer percentage and resets the
   * player if one exists.
   */
  @Override
  public void reset() {
    c0_2.j("IjkMediaPlayerProxyBase", "reset");
    this.mInternalHandler.obtainMessage(MSG_INT_RESET).sendToTarget();
  }

  /**
   * The position is boxed into msg.obj and unboxed by handleMessage as an int.
   */
  @Override
  public void seekTo(int position) {
    this.mInternalHandler.obtainMessage(MSG_INT_SEEK_TO, position).sendToTarget();
  }

  public boolean selectAudioTrack(String s) {
    return false;
  }

  public boolean selectSubtitleTack(String s) {
    return false;
  }

  /**
   * Unlike most commands, this posts code 9 straight to the effects handler's queue from the
   * calling thread rather than going through the playback thread.
   */
  public void sendAudioEffectCommand(String command) {
    if (isAlive()) {
      AudioEffectsHandler effectsHandler = this.mEffectsHandler;
      if (effectsHandler != null && effectsHandler.handler != null) {
        effectsHandler.handler.obtainMessage(9, command).sendToTarget();
      }
    }
  }

  public void setAudioEffect(int identifier, float value) {

  }

  /**
   * Also posts straight to the effects handler, as code 8.
   */
  @Override
  public void setAudioEffectLayout(String s) {
    if (isAlive()) {
      AudioEffectsHandler effectsHandler = this.mEffectsHandler;
      if (effectsHandler != null && effectsHandler.handler != null) {
        Message message = effectsHandler.handler.obtainMessage(8, s);
        message.sendToTarget();
      }
    }
  }

  @Override
  public void setAudioStreamType(int streamType) {
    this.mInternalHandler.obtainMessage(MSG_INT_SET_AUDIO_STREAM_TYPE, streamType).sendToTarget();
  }

  @Override
  public void setBassBoosterGain(float gain) {
    this.mInternalHandler.obtainMessage(MSG_INT_SET_BB_GAINS, gain).sendToTarget();
  }

  /**
   * Only uris[0] is read, and headers is not used here. The chosen string replaces the config url
   * before the playback thread builds the data source.
   */
  @Override
  public void setDataSource(Uri[] uris, Map<String, String> headers)
      throws Exception {
    c0_2.j("IjkMediaPlayerProxyBase", "setDataSource");

    String scheme = uris[0].getScheme();
    String data = "file".equals(scheme) ?
        uris[0].getPath() : uris[0].toString();

    this.mCoreParams.url = data;

    this.mInternalHandler.obtainMessage(MSG_INT_SET_DATA_SOURCE).sendToTarget();
  }

  @Override
  public void setDisplay(SurfaceHolder surfaceHolder) {

  }

  @Override
  public void setEqualizerGains(float[] gains) {
    this.mInternalHandler.obtainMessage(MSG_INT_SET_EQ_GAINS, gains).sendToTarget();
  }

  @Override
  public void setFadeDurationMs(int fadeMs) {
    this.mInternalHandler.obtainMessage(MSG_INT_FADE_DURATION, fadeMs).sendToTarget();
  }

  @Override
  public void setIntegratedLoudness(int i) {
    this.mInternalHandler.obtainMessage(MSG_INT_INTEGRATED_LOUDNESS, i).sendToTarget();
  }

  @Override
  public void setLooping(boolean looping) {
    this.mInternalHandler.obtainMessage(MSG_INT_SET_LOOPING, looping).sendToTarget();
  }

  @Override
  public void setLufsEnable(boolean enable) {
    this.mInternalHandler.obtainMessage(MSG_INT_LUFS_ENABLE, enable).sendToTarget();
  }

  @Override
  public void setMute(boolean enable) {
    this.mInternalHandler.obtainMessage(MSG_INT_SET_MUTE, enable).sendToTarget();
  }

  /**
   * Only stored; nothing in this class calls it.
   */
  @Override
  public void setOnAudioSessionIdListener(
      MediaPlayer2.AudioSessionIdListener audioSessionIdListener) {
    this.mAudioSessionListener = audioSessionIdListener;
  }

  /**
   * The listener is stored for ExternalHandler. The posted message makes the playback thread
   * attach the native and progress callbacks that feed it.
   */
  @Override
  public void setOnBufferingUpdateListener(
      MediaPlayer2.BufferingUpdateListener bufferingUpdateListener) {
    this.mBufferingUpdateListener = bufferingUpdateListener;
    this.mInternalHandler.obtainMessage(MSG_INT_SET_ON_BUFFERING_UPDATE_LISTENER).sendToTarget();
  }

  @Override
  public void setOnCompletionListener(MediaPlayer2.CompletionListener completionListener) {
    this.mOnCompletionListener = completionListener;
    this.mInternalHandler.obtainMessage(MSG_INT_SET_ON_COMPLETION_LISTENER).sendToTarget();
  }

  @Override
  public void setOnErrorListener(MediaPlayer2.ErrorListener errorListener) {
    this.mOnErrorListener = errorListener;
    this.mInternalHandler.obtainMessage(MSG_INT_SET_ON_ERROR_LISTENER).sendToTarget();
  }

  /**
   * The listener is told about info code 701 with extra 0 right away on the calling thread, before
   * native callbacks are attached. A non-null listener must be a NativeMediaPlayer.InfoListener.
   */
  @Override
  public void setOnInfoListener(MediaPlayer2.InfoListener infoListener) {
    this.mOnInfoListener = infoListener;
    ((NativeMediaPlayer.InfoListener) infoListener).onInfo(701, 0);
    this.mInternalHandler.obtainMessage(MSG_INT_SET_ON_INFO_LISTENER).sendToTarget();
  }

  /**
   * A null argument keeps the previously stored listener. Each call with a non-zero native context
   * queues MSG_INT_SET_PCM_CALLBACK, including a repeat call that passes null.
   */
  @Override
  public void setOnPcmDataListener(OnPcmDataListener listener) {
    if (listener != null) {
      this.mOnPcmDataListener = listener;
    }
    if ((this.mOnPcmDataListener != null) &&
        (this.mOnPcmDataListener.getNativeContext() != 0L)) {
      Message message = this.mInternalHandler.obtainMessage(MSG_INT_SET_PCM_CALLBACK);
      message.obj = this.mOnPcmDataListener.getNativeContext();
      message.sendToTarget();
    }
  }

  @Override
  public void setOnPreparedListener(MediaPlayer2.PreparedListener preparedListener) {
    this.mOnPreparedListener = preparedListener;
    this.mInternalHandler.obtainMessage(MSG_INT_SET_ON_PREPARED_LISTENER).sendToTarget();
  }

  @Override
  public void setOnSeekCompleteListener(
      MediaPlayer2.SeekCompleteListener seekCompleteListener) {
    this.mOnSeekCompleteListener = seekCompleteListener;
    this.mInternalHandler.obtainMessage(MSG_INT_SET_ON_SEEK_COMPLETE_LISTENER).sendToTarget();
  }

  @Override
  public void setOnSurfaceChangedListener(
      MediaPlayer2.SurfaceChangedListener surfaceChangedListener) {

  }

  @Override
  public void setOnUpdateBitrateListener(MediaPlayer2.BitrateListener bitrateListener) {
    this.mOnUpdateBitrateListener = bitrateListener;
    this.mInternalHandler.obtainMessage(MSG_INT_SET_ON_UPDATE_BITRATE_LISTENER).sendToTarget();
  }

  @Override
  public void setOnVideoSizeChangedListener(
      MediaPlayer2.VideoSizeChangedListener videoSizeChangedListener) {
    this.mOnVideoSizeChangedListener = videoSizeChangedListener;
    this.mInternalHandler.obtainMessage(MSG_INT_SET_ON_VIDEO_SIZE_CHANGED_LISTENER).sendToTarget();
  }

  @Override
  public void setPlaySpeed(float speed) {
    c0_2.j("IjkMediaPlayerProxyBase", "setPlaySpeed:" + speed);
    this.mInternalHandler.obtainMessage(MSG_INT_SET_SPEED, speed).sendToTarget();
  }

  @Override
  public void setReverberationGains(float[] gains) {
    this.mInternalHandler.obtainMessage(MSG_INT_SET_RB_GAINS, gains).sendToTarget();
  }

  @Override
  public void setScreenOnWhilePlaying(boolean screenOn) {

  }

  public void setSurface(Surface surface) {

  }

  @Override
  public void setTrebleBoosterGain(float gain) {
    this.mInternalHandler.obtainMessage(MSG_INT_SET_TB_GAINS, gain).sendToTarget();
  }

  @Override
  public void setVideoSurfaceView(@Nullable SurfaceView surfaceView) {

  }

  @Override
  public void setVideoTextureView(TextureView textureView) {

  }

  /**
   * Both channels travel together in a Pair so setVolumeInternal can also record the left value
   * for unmute.
   */
  public void setVolume(float leftVolume, float rightVolume) {
    this.mInternalHandler
        .obtainMessage(MSG_INT_SET_VOLUME, new Pair<>(leftVolume, rightVolume))
        .sendToTarget();
  }

  @Override
  public void start() {
    this.mInternalHandler.obtainMessage(MSG_INT_START).sendToTarget();
  }

  public void stop() {
    this.mInternalHandler.obtainMessage(MSG_INT_STOP).sendToTarget();
  }

  public void subtitleSurfaceChanged(SurfaceHolder surfaceHolder, int width,
      int height) {

  }

  public void subtitleSurfaceCreated(SurfaceHolder surfaceHolder) {

  }

  public void subtitleSurfaceDestroyed(SurfaceHolder surfaceHolder) {

  }

  /**
   * Runs on the playback thread and assumes create() already made mMediaPlayer. Progress-handler
   * events become buffering-update and refresh messages, while the native buffering callback only
   * updates mBufferPercentage.
   */
  private void setOnBufferingUpdateListener() {
    if (this.mProgressHandler != null) {
      this.mProgressHandler.setBufferingListener(
          new MediaPlayer2.BufferingUpdateListener() {
            @Override
            public final void onBufferingUpdate(int percentage) {
              mExternalHandler
                  .obtainMessage(MSG_EXT_ON_BUFFERING_UPDATE, percentage)
                  .sendToTarget();
            }

            @Override
            public final void onBufferingTick() {
              mExternalHandler.obtainMessage(MSG_EXT_ON_REFRESH_STATE).sendToTarget();
            }
          });
    }
    this.mMediaPlayer.setOnBufferingUpdateListener(
        new b_2.a_2() {
          public final void onBufferingUpdate(b_2 mp, int percentage) {
            mBufferPercentage = percentage;
          }
        });
  }

  /**
   * The native completion callback only posts MSG_EXT_ON_COMPLETION; the host is notified on the
   * external looper.
   */
  private void setOnCompletionListener() {
    this.mMediaPlayer
        .setOnCompletionListener(new b_2.b_3() {
          public final void onCompletion(b_2 mp) {
            mExternalHandler.obtainMessage(MSG_EXT_ON_COMPLETION).sendToTarget();
          }
        });
  }

  /**
   * Packs what, extra and the message text into a bundle and returns true. The bundle has no code
   * entry, so ExternalHandler reports code -1 for native errors.
   */
  private void setOnErrorListener() {
    this.mMediaPlayer
        .setOnErrorListener(new b_2.c_2() {
          public final boolean onError(b_2 mp,
              int what, int extra, String errorMessage) {
            Message message = mExternalHandler.obtainMessage(MSG_EXT_ON_ERROR);
            Bundle bundle = new Bundle();
            bundle.putInt("what", what);
            bundle.putInt("extra", extra);
            bundle.putString("msg", errorMessage);
            message.setData(bundle);
            message.sendToTarget();
            return true;
          }
        });
  }

  /**
   * After posting the prepared event, it restarts buffering progress tracking.
   */
  private void setOnPreparedListener() {
    this.mMediaPlayer
        .setOnPreparedListener(new b_2.e_2() {
          public final void onPrepared(b_2 mp) {
            mExternalHandler.obtainMessage(MSG_EXT_ON_PREPARED).sendToTarget();
            if (mProgressHandler != null) {
              mProgressHandler.onBufferingStart();
            }
          }
        });
  }

  /**
   * Like the prepared callback, a finished seek restarts buffering progress tracking after posting
   * its event.
   */
  private void setOnSeekCompleteListener() {
    this.mMediaPlayer
        .setOnSeekCompleteListener(new b_2.f_2() {
          public final void onSeekComplete(b_2 mp) {
            mExternalHandler.obtainMessage(MSG_EXT_ON_SEEK_COMPLETE).sendToTarget();
            if (mProgressHandler != null) {
              mProgressHandler.onBufferingStart();
            }
          }
        });
  }

  /**
   * Does nothing if the bitrate timer is absent. The timer's listener boxes each bitrate as a long
   * in msg.obj for ExternalHandler.
   */
  private void setOnUpdateBitrateListener() {
    if (this.mBitrateHandler != null) {
      this.mBitrateHandler.listener = new MediaPlayer2.BitrateListener() {
        @Override
        public final void onBitrateUpdate(long bitRate) {
          Message message = mExternalHandler.obtainMessage(MSG_EXT_ON_UPDATE_BITRATE);
          message.obj = bitRate;
          message.sendToTarget();
        }
      };
    }
  }

  /**
   * Width and height travel in arg1 and arg2, not in a boxed object.
   */
  private void setOnVideoSizeChangedListener() {
    this.mMediaPlayer
        .setOnVideoSizeChangedListener(new b_2.h_2() {
          public final void onVideoSizeChanged
              (b_2 mp, int width, int height) {
            Message message = mExternalHandler.obtainMessage(MSG_EXT_ON_VIDEO_SIZE_CHANGED);
            message.arg1 = width;
            message.arg2 = height;
            message.sendToTarget();
          }
        });
  }

  /**
   * Every info event is forwarded as what and extra. Code 701 also restarts buffering progress
   * tracking.
   */
  private void setOnInfoListener() {
    this.mMediaPlayer
        .setOnInfoListener(new b_2.d_2() {
          public final boolean onInfo(b_2 mp,
              int what, int extra) {
            Message message = mExternalHandler.obtainMessage(MSG_EXT_ON_INFO);
            message.arg1 = what;
            message.arg2 = extra;
            message.sendToTarget();
            if ((mProgressHandler != null) &&
                (what == 701)) {
              mProgressHandler.onBufferingStart();
            }
            return true;
          }
        });
  }

  /**
   * Runs on the constructing thread's looper and turns MSG_EXT messages into calls on the host's
   * listeners. It reads the proxy's listener fields at delivery time, so listeners cleared by
   * release() are skipped.
   */
  public static final class ExternalHandler extends Handler {
    /**
     * A weak reference lets the proxy be collected even while messages for it remain queued.
     */
    public final WeakReference<IjkMediaPlayerProxy> proxyRef;

    public ExternalHandler(IjkMediaPlayerProxy proxy, Looper looper) {
      super(looper);
      this.proxyRef = new WeakReference<IjkMediaPlayerProxy>(proxy);
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
      // Once the proxy is gone, the message is dropped and logged instead of delivered.
      final IjkMediaPlayerProxy ijkMediaPlayerProxy = this.proxyRef.get();
      if (ijkMediaPlayerProxy == null) {
        String str = "IjkMediaPlayer went away with unhandled events";
        c0_2.v("IjkMediaPlayerProxyBase", str);
        return;
      }
      int what = message.what;
      switch (what) {
        default: {
          break;
        }
        case MSG_EXT_ON_TIMED_TEXT: {
          ijkMediaPlayerProxy.onTimedTextExternal((e_2) message.obj);
          break;
        }
        case MSG_EXT_ON_UPDATE_BITRATE: {
          if (ijkMediaPlayerProxy.mOnUpdateBitrateListener != null) {
            long bitrate = (long) message.obj;
            ijkMediaPlayerProxy.mOnUpdateBitrateListener.onBitrateUpdate(bitrate);
          }
          break;
        }
        case MSG_EXT_ON_SEEK_COMPLETE: {
          if (ijkMediaPlayerProxy.mOnSeekCompleteListener != null) {
            final MediaPlayer2.SeekCompleteListener seekCompleteListener =
                ijkMediaPlayerProxy.mOnSeekCompleteListener;
            PlayerState checkInited =
                ((NativeMediaPlayer.SeekCompleteListener) seekCompleteListener).outer.playerHost;
            if (checkInited != null) {
              PlayerListener playerListener = ((MediaPlayerCore) checkInited).playerCallback;
              if (playerListener != null) {
                playerListener.onSeekComplete();
              }
            }
          }
          break;
        }
        case MSG_EXT_ON_VIDEO_SIZE_CHANGED: {
          if (ijkMediaPlayerProxy.mOnVideoSizeChangedListener != null) {
            MediaPlayer2.VideoSizeChangedListener videoSizeChangedListener =
                ijkMediaPlayerProxy.mOnVideoSizeChangedListener;
            ((NativeMediaPlayer.VideoSizeListener) videoSizeChangedListener)
                .onVideoSizeChanged(message.arg1, message.arg2);
          }
          break;
        }
        case MSG_EXT_ON_INFO: {
          if (ijkMediaPlayerProxy.mOnInfoListener != null) {
            ijkMediaPlayerProxy.onInfo(ijkMediaPlayerProxy.mOnInfoListener,
                message.arg1, message.arg2);

          }
          break;
        }
        // Reads the bundle with -1 defaults, so a native error yields code -1, while the init
        // failure in create() yields -40001.
        case MSG_EXT_ON_ERROR: {
          if (ijkMediaPlayerProxy.mOnErrorListener != null) {
            Bundle bundle = message.getData();
            if (bundle != null) {
              int errorWhat = bundle.getInt("what", -1);
              int extra = bundle.getInt("extra", -1);
              int code = bundle.getInt("code", -1);
              String msg = bundle.getString("msg", "");
              ((NativeMediaPlayer.ErrorListener) ijkMediaPlayerProxy.mOnErrorListener)
                  .onError(errorWhat, extra, msg, code);
            }
          }
          break;
        }
        case MSG_EXT_ON_REFRESH_STATE: {
          if (ijkMediaPlayerProxy.mBufferingUpdateListener != null) {
            ijkMediaPlayerProxy.mBufferingUpdateListener.onBufferingTick();
          }
          break;
        }
        case MSG_EXT_ON_BUFFERING_UPDATE: {
          if (ijkMediaPlayerProxy.mBufferingUpdateListener != null) {
            ijkMediaPlayerProxy.mBufferingUpdateListener
                .onBufferingUpdate((int) message.obj);
          }
          break;
        }
        // Sends event 4101 to the host's state machine before calling onCompletion(true). Each
        // step is skipped when the host, state machine or callback is missing.
        case MSG_EXT_ON_COMPLETION: {
          if (ijkMediaPlayerProxy.mOnCompletionListener != null) {
            NativeMediaPlayer.CompletionListener completionListener =
                (NativeMediaPlayer.CompletionListener) ijkMediaPlayerProxy.mOnCompletionListener;
            PlayerState checkInited = completionListener.outer.playerHost;
            if (checkInited != null) {
              MediaPlayerCore core = (MediaPlayerCore) checkInited;
              Logger2.log("QT_MediaPlayerCore", "onCompletion");
              PlayerStateMachine stateMachine = core.stateMachine;
              if (stateMachine != null) {
                stateMachine.sendEvent(4101);
              }
              PlayerListener playerListener = core.playerCallback;
              if (playerListener != null) {
                playerListener.onCompletion(true);
              }
            }
          }
          break;
        }
        case MSG_EXT_ON_PREPARED: {
          // Set before the callback runs, so format getters called from inside onPrepared already
          // use the cached values.
          ijkMediaPlayerProxy.isPrepared = true;
          if (ijkMediaPlayerProxy.mOnPreparedListener != null) {
            ((NativeMediaPlayer.PreparedCallback) ijkMediaPlayerProxy.mOnPreparedListener)
                .onPrepared(ijkMediaPlayerProxy);
          }
          break;
        }
        // Data source failures reach the same error listener with what 1, extra 0 and code 100000,
        // using the exception string as the message.
        case MSG_EXT_EXCEPTION: {
          if (ijkMediaPlayerProxy.mOnErrorListener != null) {
            ((NativeMediaPlayer.ErrorListener) ijkMediaPlayerProxy.mOnErrorListener)
                .onError(1, 0, (String) message.obj, 100000);
          }
          break;
        }
        // Marks the proxy alive and tells the host the player exists. The host is reached through
        // the config's player control, because no listener field is involved yet.
        case MSG_EXT_ON_CREATED: {
          ijkMediaPlayerProxy.isAlive = true;
          PlayerControl playerControl = ijkMediaPlayerProxy.mCoreParams.playerControl;
          PlayerState playerState =
              playerControl == null ? null : ((NativeMediaPlayer) playerControl).playerHost;
          if (playerState != null) {
            PlayerListener playerListener = ((MediaPlayerCore) playerState).playerCallback;
            if (playerListener != null) {
              playerListener.onPlayerCreated();
            }
          }
          break;
        }
      }

    }
  }
}
