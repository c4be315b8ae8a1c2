package app.music.ui

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Uses `index` and `visibility.value`.
 *
 * If `index` is valid (>=0) and the component is visible:
 * Hides the component and scrolls [colorPicker] to the item at `index`, within a new coroutine.
 */
class CoolModeColorSelectEffect(val index: Int, val colorPicker: LazyListState, val visibility: MutableState<Boolean>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // A negative index or an already hidden component makes this a no-op; the launched block
        // hides it before scrolling.
        if (index >= 0 && visibility.value) {
            p1.launch {
                visibility.value = false
                colorPicker.scrollToItem(index, 0)
            }
        }
    }
}
