/*
 * A pre-draw hook whose work depends on kind. Kind 0 casts the target to w2_2 and, if its i field
 * is unset, starts x2_2 on a main-dispatcher scope with a CoroutineErrorHandler. Every other kind
 * hands the target to ImpressionTracker.a and returns that result, which decides whether the frame
 * is drawn.
 */
package app.ads

import android.view.ViewTreeObserver
import com.vungle.ads.internal.ImpressionTracker

class ImpressionPreDrawListener(
    val target: Any,
    val kind: Int
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean =
        when (kind) {
            0 -> {
                val source = target as com.chartboost.sdk.impl.w2_2

                // While i holds the value from the first start, later pre-draw passes skip this,
                // so the work is started once per target.
                if (source.i == null) {
                    source.i = kotlinx.coroutines.BuildersKt.b(
                        kotlinx.coroutines.CoroutineScopeKt.a(kotlinx.coroutines.internal.MainDispatcherLoader.a),
                        CoroutineErrorHandler(),
                        null,
                        com.chartboost.sdk.impl.x2_2(source, null),
                        2
                    )
                }
                // Returning true lets the current frame draw.
                true
            }
            else -> ImpressionTracker.a(target as ImpressionTracker)
        }
}
