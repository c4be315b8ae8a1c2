/*
 * Forwards engine seek completion to the host core, reading the engine's position at that moment.
 * Without a host, the event is dropped.
 */
package player;

import app.player3.MediaPlayer2;

public final class SeekCompleteHandler implements MediaPlayer2.SeekCompleteListener {
    public final NativeMediaPlayer owner;

    public SeekCompleteHandler(NativeMediaPlayer owner) {
        this.owner = owner;
    }

    /** A seek finished: the host hears it with the position reached. */
    @Override
    public void onSeekComplete(MediaPlayer2 mp) {
        app.player.engine.PlayerState host = owner.playerHost;
        if (host != null) {
            ((com.raldanor.lr.MediaPlayerCore) host).onSeekComplete(mp.getCurrentPosition());
        }
    }
}
