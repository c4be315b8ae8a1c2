/*
 * MediaPlayer info listener that returns false for every event, reporting it as not handled.
 */
package app.media;

import android.media.MediaPlayer;

public final class MediaInfoListener implements MediaPlayer.OnInfoListener {
    @Override // android.media.MediaPlayer.OnInfoListener
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
