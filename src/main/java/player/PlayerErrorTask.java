package player;

import app.log.Logger2;
import com.raldanor.lr.MediaPlayerCore;

/** Reports to the host, on its handler, that opening a source failed with the given exception. */
public final class PlayerErrorTask implements Runnable {
    public final NativeMediaPlayer owner;
    public final Exception exception;

    public PlayerErrorTask(NativeMediaPlayer owner, Exception exception) {
        this.owner = owner;
        this.exception = exception;
    }

    @Override
    public void run() {
        Logger2.logError("QT_NativeMediaPlayer", "open error=" + exception);
        if (owner.playerHost != null) {
            ((MediaPlayerCore) owner.playerHost).dispatchEvent(1, -1, owner.lastCode, String.valueOf(exception));
        }
    }
}
