/*
 * Adapts HomeTabRow into a composable function of a Composer and an Int, with the view model,
 * modifier, list state, selection and flags all captured at construction.
 */
package app.music.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import app.home.HomeViewModel

class FilterChipsContent(
    private val model: HomeViewModel,
    private val modifier: Modifier,
    private val listState: LazyListState,
    private val selected: List<Int>,
    private val changed: Int,
    private val flags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(it: Composer, unused: Int) {
        // The incoming Int is ignored; the stored changed value gets its lowest bit set and passes
        // through updateChangedFlags before HomeTabRow receives it.
        HomeTabRow(model, modifier, listState, selected, it, updateChangedFlags(changed or 1), flags)
    }
}
