/*
 * Suspends for ten seconds, then sets the given flag to true.
 */
package app.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun runSplashTimeout(visible: MutableState<Boolean>) {
    delay(10000L)
    visible.value = true
}
