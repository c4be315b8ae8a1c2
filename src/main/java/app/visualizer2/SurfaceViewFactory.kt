/*
 * Creates the empty FrameLayout container that SurfaceVisualizerView's update block fills.
 */
package app.visualizer2

import android.content.Context
import android.widget.FrameLayout

object SurfaceViewFactory : (Context) -> FrameLayout {
    override fun invoke(context: Context): FrameLayout {
        return FrameLayout(context)
    }
}
