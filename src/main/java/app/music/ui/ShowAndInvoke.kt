/*
 * Sets visibleState to true before calling onClick, so onClick already sees it visible.
 */
package app.music.ui

import androidx.compose.runtime.MutableState

class ShowAndInvoke(
    private val visibleState: MutableState<Boolean>,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        visibleState.value = true
        onClick()
    }
}
