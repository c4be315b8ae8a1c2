/*
 * Builds a b1_2 from a surface view, an optional player callback, a session manager and a player
 * config, and takes two more arguments from the value of the env's z and A.
 */
package app.ads

import android.content.Context
import android.view.SurfaceView
import com.chartboost.sdk.impl.b1_2
import com.chartboost.sdk.impl.g_2

internal class BannerViewFactoryLambda(
    private val env: g_2,
) : Function5<Context, SurfaceView, MediaPlayerCallback?, SessionManager, PlayerConfig, b1_2> {
    override fun invoke(
        context: Context,
        view: SurfaceView,
        callback: MediaPlayerCallback?,
        sessionManager: SessionManager,
        fc: PlayerConfig,
    ) = b1_2(
        view,
        callback,
        sessionManager,
        env.z.value,
        env.A.value,
        fc,
    )
}
