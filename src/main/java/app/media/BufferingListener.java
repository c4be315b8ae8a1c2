/*
 * MediaPlayer buffering listener whose callback does nothing with the reported percent.
 */
package app.media;

import android.media.MediaPlayer;

public final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    @Override // android.media.MediaPlayer.OnBufferingUpdateListener
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
    }
}
