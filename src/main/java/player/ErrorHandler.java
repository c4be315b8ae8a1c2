/*
 * Logs each engine error with its codes and hands it to the host core. The core's dispatchEvent
 * result becomes the return value, and without a host the result is false.
 */
package player;

import app.log.Logger2;
import app.player3.MediaPlayer2;

import com.raldanor.lr.MediaPlayerCore;

import text.LogFormat;

public final class ErrorHandler implements MediaPlayer2.ErrorListener {
    public final NativeMediaPlayer owner;

    public ErrorHandler(NativeMediaPlayer owner) {
        this.owner = owner;
    }

    public final boolean onError(int where, int what, String headers, int lastCode) {
        Logger2.logInfo("QT_NativeMediaPlayer", LogFormat.concat("Error: ", where, ",", what, ", errCode=").append(lastCode).toString());
        if (this.owner.playerHost != null) {
            // The arguments are reordered for the core: lastCode moves ahead of headers.
            return ((MediaPlayerCore) this.owner.playerHost).dispatchEvent(where, what, lastCode, headers);
        }
        return false;
    }
}
