/*
 * Click handler for one row of a selection dialog: it closes the dialog, then toggles whether
 * targetIndex is selected.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import app.dravovo.DravoVoProperty

class LyricSelectionAction(
    private val currentIndex: Int,
    private val targetIndex: Int,
    private val onIndexChanged: (Int) -> Unit,
    private val onItemSelected: (Int, List<Int>) -> Unit,
    private val content: String,
    private val items: List<List<Int>>,
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDialog.value = false
        // Tapping the current row clears it; for example, current 2 and target 2 give
        // onIndexChanged(-1) and index 0 with the preset colors for content.
        if (currentIndex == targetIndex) {
            onIndexChanged(-1)
            onItemSelected(0, DravoVoProperty.DravoVoColors.getPresetColors(content))
        } else {
            onIndexChanged(targetIndex)
            // targetIndex must be a valid index into items.
            onItemSelected(targetIndex, items[targetIndex])
        }
    }
}
