/*
 * Holds a media player core in a field typed as Object.
 */
package app.ads;

import com.raldanor.lr.MediaPlayerCore;

public final class PlaybackHolder {
    public Object listener;

    public PlaybackHolder(MediaPlayerCore playerCore) {
        this.listener = playerCore;
    }
}
