package common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import app.compose.observeLifecycleEvents

/**
 * Calls [onShow] when the caller enters the composition and [onDismiss] when it leaves it, and
 * [onResume] each time the screen's owner resumes (as the ringtone dialog and its sheet use it).
 */
@Composable
fun ObserveLifecycle(onShow: () -> Unit = {}, onDismiss: () -> Unit = {}, onResume: () -> Unit = {}) {
    DisposableEffect(Unit) {
        onShow()
        onDispose { onDismiss() }
    }
    observeLifecycleEvents(onResume = onResume)
}
