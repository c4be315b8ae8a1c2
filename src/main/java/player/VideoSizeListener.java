/*
 * Handles engine video size changes. It marks the owner's size as ready, which lets mode 1004 and
 * 1008 seeks proceed, refreshes the stored size, attaches the layout container and passes the new
 * dimensions to the host's listener.
 */
package player;

import app.log.Logger2;
import app.player.engine.PlayerListener;
import app.player3.MediaPlayer2;
import app.surface.SurfaceHost;

import com.raldanor.lr.MediaPlayerCore;

public final class VideoSizeListener implements MediaPlayer2.VideoSizeChangedListener {
    public final NativeMediaPlayer owner;

    public VideoSizeListener(NativeMediaPlayer owner) {
        this.owner = owner;
    }

    public final void onVideoSizeChanged(int width, int height) {
        Logger2.logInfo("QT_NativeMediaPlayer", "onVideoSizeChanged width = " + width + " height = " + height);
        this.owner.videoSizeReady = true;
        // The stored size comes from the owner's getters, not from the event arguments, so it
        // reads 0 until the player is prepared and the core is ready.
        this.owner.videoWidth = this.owner.getVideoWidth();
        this.owner.videoHeight = this.owner.getVideoHeight();
        if (this.owner.layoutHolder != null && this.owner.layoutHolder.container != null) {
            ((SurfaceHost) this.owner.layoutHolder.container).attach();
        }

        if (this.owner.playerHost != null) {
            PlayerListener callback = ((MediaPlayerCore) this.owner.playerHost).playerCallback;
            if (callback != null) {
                callback.onVideoSizeChanged(width, height);
            }
        }

    }
}
