/*
 * Waits eight seconds, then on the main thread closes the splash through the view model.
 */
package app.home

import ads2.AdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun initPageCoroutine(viewModel: HomeViewModel) {
    // Cancelling the calling coroutine during this delay skips every step below.
    delay(8000L)
    withContext(Dispatchers.Main) {
        AdManager.logAdAction("[open] cancel splash")
        // Deactivates before opening, so openFromSplash runs after setActive(false).
        viewModel.setActive(false)
        viewModel.openFromSplash()
    }
}
