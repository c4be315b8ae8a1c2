package player;

import app.player3.MediaPlayer2;

/**
 * Holds the owning player and is registered as the completion listener on every opened core.
 */
public final class CompletionHandler implements MediaPlayer2.CompletionListener {
    public final NativeMediaPlayer owner;

    public CompletionHandler(NativeMediaPlayer owner) {
        this.owner = owner;
    }
}
