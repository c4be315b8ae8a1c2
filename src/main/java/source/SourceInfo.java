package source;

import android.graphics.Bitmap;

/**
 * The events a PlayerManager hands on to whoever started the playback (params.source). Every
 * method has an empty default, so a listener overrides only what it needs.
 */
public interface SourceInfo extends app.player.engine.PlayerListener, callback.PlayerCallback {
    // The player events a source may ignore.

    @Override
    default boolean onErrorOccurred(int source, int type, int code, String message) {
        return false;
    }

    @Override
    default void onPlaylistUpdated(java.util.ArrayList playlistUpdated) {
    }

    @Override
    default void onCcEvent(app.lyric2.CcEvent request) {
    }

    @Override
    default void onLoadingChanged(boolean loading) {
    }

    @Override
    default void onPositionChanged(long position) {
    }

    @Override
    default proxy.IoProxy getIOProxy() {
        return null;
    }

    @Override
    default int getPlayedDuration() {
        return 0;
    }

    @Override
    default void onTransferInit() {
    }

    default void onPrepared(int startPosition) {
    }

    default void onPrepareFinished() {
    }

    default void onPlayStarted() {
    }

    default void onPlayerPlay() {
    }

    default void onPlayerPause() {
    }

    /**
     * rendered tells whether any audio or video was rendered before the end.
     */
    default void onCompletion(boolean rendered) {
    }

    /**
     * Returns true when the error was handled.
     */
    default boolean onError(int what, int extra, int errCode, String message) {
        return false;
    }

    default void onErrorCodes() {
    }

    default void onSeekTo(int newPosition, int oldPosition) {
    }

    default void onBufferingStart() {
    }

    default void onBufferingEnd() {
    }

    default void onLoadingProgress(int progress) {
    }

    default void onAudioSessionId(int audioSessionId) {
    }

    default void onAudioRenderedFirstFrame() {
    }

    default void onRenderedFirstFrame() {
    }

    default void onFrameCaptured(Bitmap bitmap) {
    }

    default void onVideoSizeChanged(int width, int height) {
    }

    default void onScreenOff() {
    }

    default void onTransferStart(boolean isNetwork, String scheme) {
    }

    default void onBytesTransferred(boolean isNetwork, int bytes) {
    }

    default void onTransferEnd(boolean isNetwork) {
    }


    default void onBufferedPosition(long position) {
    }

    /**
     * Whether the FFmpeg-based ExoPlayer core may be used for this playback.
     */
    default boolean isExoSoftInstalled() {
        return false;
    }

    /**
     * Whether the app considers this playback as playing (e.g. to resume after losing focus).
     */
    default boolean isPlayerPlaying() {
        return false;
    }
}
