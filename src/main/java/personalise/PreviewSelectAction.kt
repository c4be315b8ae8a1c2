/*
 * Click action that reads itemState when invoked, not when built, so onSelect gets whichever item
 * the state holds at the time of the tap.
 */
package personalise

import androidx.compose.runtime.MutableState
import app.ui.widget.SingleChoiceItem

class PreviewSelectAction(
    private val itemState: MutableState<SingleChoiceItem>,
    private val onSelect: (SingleChoiceItem) -> Unit
) : () -> Unit {
    override fun invoke() {
        val item: SingleChoiceItem = itemState.value
        onSelect.invoke(item)
    }
}
