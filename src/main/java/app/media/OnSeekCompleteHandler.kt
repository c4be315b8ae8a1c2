/*
 * Restarts playback through the owner after any seek finishes; start ignores states that are not
 * ready.
 */
package app.media

import android.media.MediaPlayer

class OnSeekCompleteHandler(private val owner: VideoPlayer) : MediaPlayer.OnSeekCompleteListener {
    override fun onSeekComplete(player: MediaPlayer) {
        owner.start()
    }

}
