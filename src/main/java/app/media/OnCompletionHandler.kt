/*
 * Marks the owning player COMPLETE when playback ends, unless an error has already set it to
 * ERROR.
 */
package app.media

import android.media.MediaPlayer

class OnCompletionHandler(private val owner: VideoPlayer) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) {
        if (owner.state != DeleteAdapter.ERROR) {
            owner.state = DeleteAdapter.COMPLETE
        }
    }

}
