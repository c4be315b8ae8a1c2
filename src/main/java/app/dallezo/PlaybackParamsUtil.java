/*
 * Returns a fresh, unconfigured PlaybackParams for callers to fill in.
 */
package app.dallezo;

import android.media.PlaybackParams;

public final class PlaybackParamsUtil {
    public static PlaybackParams createPlaybackParams() {
        return new PlaybackParams();
    }
}
