package app.musicplay

import f0.q0_2
import java.lang.ref.WeakReference

/**
 * Wraps the current pager state in a WeakReference and stores it in the view model.
 */
internal class WeakRefStoreCoroutine(
    private val pagerState: q0_2,
    private val viewModel: MusicPlayViewModel
) {
    /**
     * The weak reference lets pagerState be collected while the view model is still alive.
     */
    fun run() {
        val weakRef = WeakReference(pagerState)
        viewModel.hostViewRef = weakRef
    }
}
