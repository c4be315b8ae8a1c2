/*
 * Suspending task that waits 80 ms and then sets the given state to true. It never sets the state
 * back to false.
 */
package app.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private class SplashTextVisibilityCoroutine(private val visibleState: MutableState<Boolean>): SuspendFunction0<Unit> {
    override suspend fun invoke() {
        delay(80)
        visibleState.value = true
    }
}
