/*
 * Click handler that records the tab position in the shared Compose state, stores the item's type
 * on the view model, and then passes that type to onSelected.
 */
package playstyle

import androidx.compose.runtime.MutableState
import personalise.PersonaliseSettingViewModel

class PageSelectAction(private val index: Int, private val holder: PersonaliseSettingViewModel,
                       private val item: PlayStyleTabItem, private val onSelected: (Int) -> Unit,
                       private val selectedIndex: MutableState<Int>) : () -> Unit {

    override fun invoke() {
        selectedIndex.value = index
        // The view model receives the item type, not the list position held in selectedIndex.
        holder.selectedIndex = item.type
        onSelected(item.type)
    }
}
