/*
 * Suspends 800 milliseconds, then sets the visible flag. If cancelled first, the flag is left
 * unchanged.
 */
package app.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private class SplashTextDelayJob(private val visibleState: MutableState<Boolean>) {
	suspend fun run() {
		delay(800L)
		visibleState.value = true
	}
}
