/*
 * Click handler that reads the selected item from the state when clicked, not when created, and
 * passes it to onItemClick.
 */
package personalise

import androidx.compose.runtime.MutableState
import app.ui.widget.SingleChoiceItem

private class ItemSelectAction(
    val itemState: MutableState<SingleChoiceItem>,
    val onItemClick: (SingleChoiceItem) -> Unit
) : () -> Unit {
    override fun invoke() {
        val item = itemState.selectedItem()
        onItemClick(item)
    }
}
