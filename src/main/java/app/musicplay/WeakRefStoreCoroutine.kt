package app.musicplay

import androidx.compose.foundation.pager.PagerState
import java.lang.ref.WeakReference

/**
 * Wraps the current pager state in a WeakReference and stores it in the view model.
 */
internal class WeakRefStoreCoroutine(
    private val pagerState: PagerState,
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
