/*
 * Puts the owning player into ERROR and logs the error codes.
 */
package app.media

import android.media.MediaPlayer
import app.compose.logDebug

class OnErrorHandler(private val owner: VideoPlayer) : MediaPlayer.OnErrorListener {
    override fun onError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        owner.state = DeleteAdapter.ERROR
        logDebug("error:what:$what extra:$extra", "video_play")
        // Returning false makes MediaPlayer also call its completion listener, and that listener
        // leaves ERROR in place.
        return false
    }

}
