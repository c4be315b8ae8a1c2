/*
 * Runs audio work on the main thread one action at a time. launchWithLock starts a coroutine in a
 * supervised scope and holds one shared mutex for the whole action.
 */
package app.playback

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object AudioCoroutine {

    /**
     * A supervisor job, so one failing action does not cancel the others; cancelling it cancels
     * every launched job.
     */
    val dispatcher = SupervisorJob()

    private val audioScope by lazy {
        CoroutineScope(
            Dispatchers.Main + CoroutineName(
                "AudioCoroutine"
            ) + dispatcher
        )
    }

    private val customTabsProvider by lazy {
        Mutex()
    }

    fun launchWithLock(
        context: CoroutineContext,
        action: suspend CoroutineScope.() -> Unit
    ): Job {
        return audioScope.launch(context) {
            customTabsProvider.withLock {
                action()
            }
        }
    }
}
