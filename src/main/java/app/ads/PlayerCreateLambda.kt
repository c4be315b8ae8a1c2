/*
 * Builds an ExoPlayerImpl from the dependencies' context, media source factory and load control
 * factory, then registers the given u0_2 as a listener on the new player.
 */
package app.ads

import com.chartboost.sdk.impl.u0_2
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerImpl
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.ListenerSet
import v9.e_2
import v9.f_2

internal class PlayerCreateLambda(
    private val sourceFactory: PlayerDependencies,
    private val listenerSet: u0_2,
) : Function0<ExoPlayerImpl> {
    override fun invoke(): ExoPlayerImpl {
        // configure the builder while it is still unbuilt, then build and register the listener
        val builder = ExoPlayer.Builder(sourceFactory.context)
        val mediaSourceFactory = sourceFactory.mediaSourceFactory.invoke()
        Assertions.d(!builder.r)
        builder.d = e_2(mediaSourceFactory)
        val loadControl = sourceFactory.loadControlFactory.invoke()
        // Every write to the builder is preceded by a check that r is still false, and r is set to
        // true only after both factories have been applied.
        Assertions.d(!builder.r)
        builder.f = f_2(loadControl, 0)
        Assertions.d(!builder.r)
        builder.r = true
        val player = ExoPlayerImpl(builder)
        val listener = listenerSet
        val listeners = player.k
        // The add runs while holding g's monitor and only when h is false; otherwise the listener
        // is not added, but the player is still returned.
        synchronized(listeners.g) {
            if (!listeners.h) {
                listeners.d.add(ListenerSet.ListenerHolder(listener))
            }
        }
        return player
    }
}
