/*
 * A callback that sets the held Boolean state to true each time it is invoked.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState

internal class SetFlagOnInvoke(private val flagState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        flagState.value = true
    }
}
