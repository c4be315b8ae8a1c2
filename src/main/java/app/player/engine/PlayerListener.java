package app.player.engine;

import android.graphics.Bitmap;

import java.util.ArrayList;

import app.lyric2.CcEvent;
import proxy.IoProxy;

/**
 * Player events plus queries the player makes back into the listener, such as isPreparing,
 * isSeeking and isLooping.
 */
public interface PlayerListener {

    default void onPrepared() { }

    default void onResumed() { }

    default void onPaused() { }

    default void onFinished() { }

    default void onDestroyed() { }

    default void onReset() { }

    void onBufferingStart();

    void onBufferingEnd();

    /**
     * The only event callback with a result; implementations decide what true means.
     */
    boolean onErrorOccurred(int source, int type, int code, String message);

    void onRenderedFirstFrame();

    default void onSeekStart() { }

    default void onSeekComplete(int position) { onSeekComplete(); }

    default void onBufferUpdate(int position, int percent) { }

    default void onTrackChanged(int type, int index) { }

    /**
     * Raw ArrayList, so the element type is not checked.
     */
    void onPlaylistUpdated(ArrayList playlistUpdated);

    void onAudioSessionId(int audioSessionId);

    void onVideoSizeChanged(int width, int height);

    default void onPlaySpeedChanged(int index) { }

    default boolean isPreparing() { return false; }

    default boolean isActive() { return false; }

    default void onSwitchStart() { }

    default void onSwitchEnd() { }

    default boolean isSeeking() { return false; }

    default void onRecovered() { }

    void onCcEvent(CcEvent request);

    void onFrameCaptured(Bitmap frameBitmap);

    default void onLoadingChanged(boolean loading) { }

    default void onStateChanged(int state) { }

    /**
     * Position is a long here but an int in onSeekComplete and onBufferUpdate.
     */
    void onPositionChanged(long position);

    IoProxy getIOProxy();

    default boolean isBuffering() { return false; }

    int getPlayedDuration();

    void onTransferStart(boolean isNetwork, String uri);

    void onTransferInit();

    void onBytesTransferred(boolean isNetwork, int bytesTransferred);

    void onTransferEnd(boolean isNetwork);

    default boolean isLooping() { return false; }

    interface ByteCallback {

        void onReadyBytes(byte[] data);

        void onWriteBytes(byte[] data);
    }

    default void onRenderStart() { }

    default void onStarted() { }

    default void onStop() { }

    // The events a PlayerManager hears from its core and hands on to its source (params.source),
    // under the names the core, the manager and the source call them.

    default void onPrepared(int startPosition) { }

    default void onSeekComplete() { }

    default void onPrepareFinished() { }

    default void onPlayStarted() { }

    default void onPlayerPlay() { }

    default void onPlayerPause() { }

    /** rendered tells whether any audio or video was rendered before the end. */
    default void onCompletion(boolean rendered) { }

    /** Returns true when the error was handled. */
    default boolean onError(int what, int extra, int errCode, String message) { return false; }

    default void onErrorCodes() { }

    default void onSeekTo(int newPosition, int oldPosition) { }

    default void onLoadingProgress(int progress) { }

    default void onAudioRenderedFirstFrame() { }

    default void onAudioFirstFrameDecoded() { }

    default void onCreatePlay() { }

    default void onOpenInput() { }

    default void onFindStreamInfo() { }

    default void onComponentOpen() { }

    default void onSurfaceCreated() { }

    default void onPlayerCoreCreated(int playerType) { }

    default void onVM3U8Info(int what, int extra) { }

    default boolean isAudioOnly() { return false; }

    default boolean shouldKeepAlive() { return false; }

    default boolean isExternAudioEffectsEnabled() { return false; }

    default boolean isExoSoftInstalled() { return false; }

    default boolean isPlayerPlaying() { return false; }

    /** Whether the web player's view may be used; true when nobody says otherwise. */
    default boolean getWebViewFlag() { return true; }

    /** Whether the advanced core (type 1008) may be used. */
    default boolean isAdvancedCoreAllowed() { return false; }

    default boolean isFirstFrameReady() { return false; }

    default boolean isPlayerReady() { return false; }

    default int getLoadingPercentage() { return 0; }

    default void onStartPlayerChanged() { }

    default void onSaasInfo(int what, int extra, int code, String message) { }

    default void onBufferingUpdate(int percent) { }

    default void onBitrateUpdate(long bitRate) { }

    default void onReplay() { }

    // The web core's events (app.video.VideoPlayer).

    /** The page is ready; what is the core type (2001, the web player). */
    default void onInfo(int what) { onPlayerCoreCreated(what); }

    /** The web video started playing. */
    default void onPlayerReady() { onPrepareFinished(); }

    /** A seek from oldPosition to newPosition starts. */
    default void onSeekStart(int newPosition, int oldPosition) { onSeekTo(newPosition, oldPosition); }

    // The core's names for events the manager hears under another name.

    /** The first video frame after a seek. */
    default void onFirstFrameReady() { onRenderedFirstFrame(); }

    /** Sent before the core is created. */
    default void onOpening() { onCreatePlay(); }

    /** Sent once the core is preparing the source. */
    default void onPrepareStarted() { onTransferInit(); }

    default void onCoreType(int coreType) { onPlayerCoreCreated(coreType); }

    default void onSurfaceAvailable() { onSurfaceCreated(); }

    /** Info 10002 / 4: the first audio frame was rendered. */
    default void onAudioFirstFrame() { onAudioRenderedFirstFrame(); }

    /** Info 10003: the first audio frame was decoded. */
    default void onEvent10003() { onAudioFirstFrameDecoded(); }

    /** Info 10005: the input was opened. */
    default void onEvent10005() { onOpenInput(); }

    /** Info 10006: the stream info was found. */
    default void onEvent10006() { onFindStreamInfo(); }

    /** Info 10007: the decoder components were opened. */
    default void onEvent10007() { onComponentOpen(); }
}
