/*
 * Runs callbacks on the main dispatcher, each in its own new coroutine scope, either queued at
 * once or after a delay in milliseconds.
 */
package app.ads

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UiPosterImpl : DelayedCallbackScheduler {
    override fun post(call: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch { call() }
    }

    override fun postDelayed(l: Long, call: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            // delay suspends without blocking the main thread, and a zero or negative value runs
            // the callback without waiting.
            delay(l)
            call()
        }
    }
}
