/*
 * Builds a new u0_2 on each call from the caller's context, surface view, optional listener and
 * scheduler, plus the values of r and z read from the g_2 it was given.
 */
package app.ads

import android.content.Context
import android.view.SurfaceView
import com.chartboost.sdk.impl.g_2
import com.chartboost.sdk.impl.u0_2

internal class AdViewFactory(val dependencies: g_2):
    Function5<Context, SurfaceView, VideoEventListener?, DelayedCallbackScheduler, Any, Any> {
    override fun invoke(
        context: Context,
        view: SurfaceView,
        listener: VideoEventListener?,
        scheduler: DelayedCallbackScheduler,
        delegate: Any
    ): Any {
        return u0_2(
            context,
            dependencies.r.value,
            view,
            listener,
            scheduler,
            dependencies.z.value
        )
    }


}
