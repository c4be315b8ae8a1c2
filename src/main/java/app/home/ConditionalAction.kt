/*
 * Click handler that runs the optional onClick only while visibleState is true, reading the state
 * at click time.
 */
package app.home

import androidx.compose.runtime.MutableState

internal class ConditionalAction(
    private val visibleState: MutableState<Boolean>,
    private val onClick: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        val checkVisible = visibleState
        if (checkVisible.value) onClick?.invoke()
    }
}
