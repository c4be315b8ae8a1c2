package app.player.engine;

import android.graphics.Bitmap;

import java.util.ArrayList;

import app.subtitle.CcEvent;
import app.proxy.IoProxy;

/**
 * Player events plus queries the player makes back into the listener, such as isPreparing,
 * isSeeking and isLooping.
 */
public interface PlayerListener {

    void onPrepared();

    void onResumed();

    void onPaused();

    void onFinished();

    void onDestroyed();

    void onReset();

    void onBufferingStart();

    void onBufferingEnd();

    /**
     * The only event callback with a result; implementations decide what true means.
     */
    boolean onErrorOccurred(int source, int type, int code, String message);

    void onRenderedFirstFrame();

    void onSeekStart();

    void onSeekComplete(int position);

    void onBufferUpdate(int position, int percent);

    void onTrackChanged(int type, int index);

    /**
     * Raw ArrayList, so the element type is not checked.
     */
    void onPlaylistUpdated(ArrayList playlistUpdated);

    void onAudioSessionId(int audioSessionId);

    void onVideoSizeChanged(int width, int height);

    void onPlaySpeedChanged(int index);

    boolean isPreparing();

    boolean isActive();

    void onSwitchStart();

    void onSwitchEnd();

    boolean isSeeking();

    void onRecovered();

    void onCcEvent(CcEvent request);

    void onFrameCaptured(Bitmap frameBitmap);

    void onLoadingChanged(boolean loading);

    void onStateChanged(int state);

    /**
     * Position is a long here but an int in onSeekComplete and onBufferUpdate.
     */
    void onPositionChanged(long position);

    IoProxy getIOProxy();

    boolean isBuffering();

    int getPlayedDuration();

    void onTransferStart(boolean isNetwork, String uri);

    void onTransferInit();

    void onBytesTransferred(boolean isNetwork, int bytesTransferred);

    void onTransferEnd(boolean isNetwork);

    boolean isLooping();

    interface ByteCallback {

        void onReadyBytes(byte[] data);

        void onWriteBytes(byte[] data);
    }

    void onRenderStart();

    void onStarted();

    void onStop();
}
