/*
 * A no-argument callback that passes the index state's value at call time to onSelect, with true
 * as the second argument.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState

class IndexSelectedCallback(
    private val indexState: MutableState<Int>,
    private val onSelect: Function2<Int, Boolean, Unit>
): Function0<Unit>
{
    override fun invoke() {
        onSelect(indexState.value, true)
    }
}
