/*
 * Forwards lifecycle start, resume, pause and stop events to the given callbacks, filtering only
 * resume. A resume within one second of the last accepted one is dropped, and the first accepted
 * resume can be skipped. Both checks read and write Compose states the caller supplies.
 */
package app.compose

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleResumeObserver(
    val lastResume: MutableState<Long>,
    val firstResume: MutableState<Boolean>,
    val exclude1stRsm: Boolean,
    val onResume: () -> Unit,
    val onPause: () -> Unit,
    val onStop: () -> Unit,
    val onStart: () -> Unit,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                val currentRsm = System.currentTimeMillis()
                // For example, if resumes arrive at 5000 and 5800 ms, the second is ignored and
                // lastResume stays at 5000.
                if (currentRsm - lastResume.value < 1000) {
                    return
                }
                lastResume.value = System.currentTimeMillis()
                // firstResume is cleared even when exclude1stRsm is false, and a skipped first
                // resume still updates lastResume.
                if (firstResume.value) {
                    firstResume.value = false
                    if (exclude1stRsm) {
                        return
                    }
                }
                onResume()
            }

            Lifecycle.Event.ON_PAUSE -> {
                onPause()
            }

            Lifecycle.Event.ON_STOP -> {
                onStop()
            }

            Lifecycle.Event.ON_START -> {
                onStart()
            }

            else -> {

            }
        }
    }
}
