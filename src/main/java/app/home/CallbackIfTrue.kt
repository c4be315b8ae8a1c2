/*
 * Wraps an optional callback as a no-argument function that runs it only while flagState holds
 * true.
 */
package app.home

import androidx.compose.runtime.MutableState

class CallbackIfTrue(
    val flagState: MutableState<Boolean>,
    val callback: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        if (flagState.value) {
            callback?.invoke()
        }
    }
}
