/*
 * Runs when the MediaPlayer is prepared. It passes owner.b's size and the video's size to
 * fitSurfaceToAspect, sends the duration in milliseconds to owner.c, sets owner.i, writes a
 * derived value into owner.o.b, and lastly calls owner.j() if owner.j is true.
 */
package app.ads

import android.media.MediaPlayer
import com.chartboost.sdk.impl.b1_2

internal class PlayerPreparedListener(private val owner: b1_2) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        val duration = mp.duration
        // When owner.b is missing, both sizes fall back to 0 and the fit call still runs.
        var w = owner.b?.width ?: 0
        var h = owner.b?.height ?: 0
        val player = owner.a
        if (player != null) {
            SurfaceLayoutUtils.fitSurfaceToAspect(
                owner.b,
                (owner.a?.videoWidth ?: 1),
                player.videoHeight,
                w,
                h
            )
        }
        owner.c?.onSeek(duration.toLong())
        owner.i = true
        owner.o?.let { bitrateTracker ->
            val durationMicros = bitrateTracker.e
            // If either value is not positive, owner.o.b keeps its previous value, and no division
            // by zero can occur.
            if (durationMicros > 0 && duration > 0) {
                val du = durationMicros / 1000000.0f
                // du cancels out, so the result is 1000 / duration. For duration 60000 it is about
                // 0.0167, whatever owner.o.e is.
                val bitrate = du / 1000.0f / (duration / 60000.0f * 0.0075f) / (du * 8)
                bitrateTracker.b = bitrate
            }
        }
        if (owner.j) {
            owner.j()
        }
    }
}
