package ad.bottombanner

import android.view.View

internal class RequestLayoutRunnable(
    private val view: View
) :
    Runnable {
    /**
     * A zero delay re-posts on the next message loop pass, polling every frame.
     */
    private val delayMillis: Long = 0L

    override fun run() {
        // Retry until the view sits at least three levels deep in the hierarchy.
        if (view.parent?.parent?.parent == null) {
            view.postDelayed(this, delayMillis)
        } else {
            view.parent.parent.parent.requestLayout()
        }
    }
}
