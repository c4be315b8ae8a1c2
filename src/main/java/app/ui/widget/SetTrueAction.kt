/*
 * Calling it calls dismissDialog with the held state and true.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState

class SetTrueAction(visible: MutableState<Boolean>) : () -> Unit {
    val visible = visible
    override fun invoke() {
        dismissDialog(visible,true)
    }
}
