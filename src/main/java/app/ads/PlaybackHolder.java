package app.ads;

import com.raldanor.lr.MediaPlayerCore;

public final class PlaybackHolder {
    public Object listener;
    /**
     * state is null when the holder wraps a player core.
     */
    public ViewTreeTraverser state;

    public PlaybackHolder() {
        this.state = new ViewTreeTraverser();
        this.listener = new ImpressionViewCollector(this.state);
    }

    public PlaybackHolder(MediaPlayerCore playerCore) {
        this.listener = playerCore;
    }
}
