/*
 * MediaPlayer video-size listener whose callback takes no action when the width or height changes.
 */
package app.media;

import android.media.MediaPlayer;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    @Override // android.media.MediaPlayer.OnVideoSizeChangedListener
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }
}
