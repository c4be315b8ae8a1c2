package app.musicplay

import kotlinx.coroutines.delay

suspend fun dialogDismissDelay(scrollState: f0.q0_2?) {
    // The 300 ms wait always happens. With a null scrollState, nothing else runs.
    delay(300L)
    scrollState?.g(1)
}
