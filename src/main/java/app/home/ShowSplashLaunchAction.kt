/*
 * Starts the network error check in the given scope only while the splash is showing.
 */
package app.home

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShowSplashLaunchAction(
    private val showSplash: State<Boolean>,
    private val scope: CoroutineScope
) : Function0<Unit> {
    override fun invoke() {
        // The state is read when the action runs, not when it was created. If it is false, nothing
        // is launched.
        if (showSplash.value) {
            scope.launch {
                NetworkErrorCheckJob()
            }
        }
    }

}
