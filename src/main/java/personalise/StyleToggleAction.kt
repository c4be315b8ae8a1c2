/*
 * Handles a style item's selection change. Selecting passes the item to applyStyleItem together
 * with the music play view model, the settings view model and the selected index state, while
 * deselecting sets the selected index to -1.
 */
package personalise

import androidx.compose.runtime.MutableState
import app.musicplay.MusicPlayViewModel
import app.ui.widget.SingleChoiceItem

/**
 * 样式选中状态切换
 */
class StyleToggleAction(
    private val scope: MusicPlayViewModel,
    private val viewModel: PersonaliseSettingViewModel,
    private val selectedIndex: MutableState<Int>
) : (SingleChoiceItem, Boolean) -> Unit {

    override fun invoke(data: SingleChoiceItem, select: Boolean) {
        if (select) {
            applyStyleItem(scope, viewModel, selectedIndex, data)
        } else {
            selectedIndex.value = -1
        }
    }
}
