package app.ws

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches the given suspend block in the coroutine scope
 */
suspend fun runMain(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit) {
    // Returns once launched; the block is not awaited and runs in scope.
    scope.launch { block() }
}
