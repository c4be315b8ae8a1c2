/*
 * Attaches the container to a frame layout at most once, filling it with MATCH_PARENT sizes, then
 * posts a layout request on that layout.
 */
package app.ui.widget

import ad.bottombanner.RequestLayoutRunnable
import android.view.ViewGroup
import android.widget.FrameLayout

class AttachViewAction(private val container: ViewGroup) : (FrameLayout) -> Unit {
    override fun invoke(layout: FrameLayout) {
        if (layout.indexOfChild(container) == -1) {
            layout.addView(container, FrameLayout.LayoutParams(-1, -1))
        }
        layout.postDelayed(RequestLayoutRunnable(layout), 0L)
    }
}
