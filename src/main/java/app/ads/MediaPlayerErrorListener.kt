/*
 * Logs each MediaPlayer error with its what and extra codes, then calls the owner's e() only when
 * its i flag is true.
 */
package app.ads

import android.media.MediaPlayer
import com.chartboost.sdk.impl.b1_2

internal class MediaPlayerErrorListener(
    private val owner: b1_2,
) : MediaPlayer.OnErrorListener {
    override fun onError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        val host = owner

        val errorMessage = "error: $what extra: $extra"
        Logger2.error("MediaPlayer error: $errorMessage", null)
        if (host.i) {
            host.e()
        }

        // Returning true tells MediaPlayer the error was handled, so it does not also call the
        // completion listener.
        return true
    }
}
