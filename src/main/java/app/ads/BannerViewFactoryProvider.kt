/*
 * Returns a new BannerViewFactoryLambda bound to the same env on each call, so the factory itself
 * can be supplied lazily.
 */
package app.ads

import android.content.Context
import android.view.SurfaceView
import com.chartboost.sdk.impl.b1_2
import com.chartboost.sdk.impl.g_2

internal class BannerViewFactoryProvider(
    private val env: g_2,
) : Function0<Function5<Context, SurfaceView, MediaPlayerCallback?, SessionManager, PlayerConfig, b1_2>> {
    override fun invoke() = BannerViewFactoryLambda(env)
}
