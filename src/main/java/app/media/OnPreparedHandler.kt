/*
 * Once asynchronous preparation finishes, marks the owner PREPARED and starts playback right away.
 */
package app.media

import android.media.MediaPlayer

class OnPreparedHandler(private val owner: VideoPlayer) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        owner.state = DeleteAdapter.PREPARED
        owner.start()
    }

}
