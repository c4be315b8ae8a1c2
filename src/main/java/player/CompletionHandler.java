/*
 * Relays the engine's end-of-playback event to the owner's host core, cast to MediaPlayerCore
 * without a check. After close clears playerHost, the event is dropped.
 */
package player;

import app.player3.MediaPlayer2;

public final class CompletionHandler implements MediaPlayer2.CompletionListener {
    public final NativeMediaPlayer owner;

    public CompletionHandler(NativeMediaPlayer owner) {
        this.owner = owner;
    }

    /** The source played to its end: the host's state machine completes and its callback hears it. */
    @Override
    public void onCompletion(MediaPlayer2 mp) {
        app.player.engine.PlayerState host = owner.playerHost;
        if (host != null) {
            com.raldanor.lr.MediaPlayerCore core = (com.raldanor.lr.MediaPlayerCore) host;
            app.log.Logger2.logEvent("QT_MediaPlayerCore", "onCompletion");
            // The state machine gets event 4101 before the listener callback runs, and each of the
            // two is skipped when it is null.
            if (core.stateMachine != null) {
                core.stateMachine.dispatch(4101);
            }
            if (core.playerCallback != null) {
                core.playerCallback.onCompletion(true);
            }
        }
    }
}
