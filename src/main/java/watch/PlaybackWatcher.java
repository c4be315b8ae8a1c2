package watch;

import android.content.Context;

import app.player.report.PlayerManager;

/**
 * Watches a video playback of its owner; state 3 means it is watching. The owner drops it on
 * destroy.
 */
public final class PlaybackWatcher {
    public final Context context;
    public PlayerManager owner;
    public int state;

    public PlaybackWatcher(Context context, PlayerManager owner) {
        this.context = context;
        this.owner = owner;
    }

    /** Called when the video was prepared or changed size: the watcher is watching it. */
    public void refresh() {
        state = 3;
    }
}
