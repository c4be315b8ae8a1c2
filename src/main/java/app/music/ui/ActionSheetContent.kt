package app.music.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ActionSheetContent(
    private val state: DorreRixViewModel,
    private val index: Int,
    private val onFirstClick: () -> Unit,
    private val onSecondClick: () -> Unit,
    private val onThirdClick: () -> Unit,
    private val changed: Int
) : (Composer, Int) -> Unit {
    /**
     * Setting the lowest changed bit forces DorreRixItem to recompose; the incoming Int is ignored.
     */
    override fun invoke(it: Composer, unused: Int) {
        DorreRixItem(state, index, onFirstClick, onSecondClick, onThirdClick, it, updateChangedFlags(changed or 1))
    }
}
