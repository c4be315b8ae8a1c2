/*
 * Returns true only for the index currently held in the selection state, read on every call.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState

class IsSelectedPredicate(private val selectedIndex: MutableState<Int>) : Function1<Int, Boolean> {
    override fun invoke(it: Int) = (it == selectedIndex.value)
}
