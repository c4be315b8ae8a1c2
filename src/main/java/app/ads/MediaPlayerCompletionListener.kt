package app.ads

import android.media.MediaPlayer
import com.chartboost.sdk.impl.b1_2

internal class MediaPlayerCompletionListener(
    private val owner: b1_2,
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) {
        val host = owner

        // a position within the last 5% of the duration counts as a finished playback
        val fivePercent = player.duration * 0.05
        // Example: a duration of 20000 gives 1000 as five percent, so h at 19000 or more takes the
        // pause branch.
        if (host.h.toDouble() >= player.duration - fivePercent) {
            host.c?.onPause()
        } else {
            host.e()
        }
    }
}
