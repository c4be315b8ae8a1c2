package app.compose

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Invokes the callback after a 240 ms delay.
class DialogDismissTask(val onDismiss: () -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Cancelling the coroutine during the delay means onDismiss never runs.
        delay(240L)
        onDismiss()
    }
}
