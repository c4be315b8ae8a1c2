/*
 * Click action that switches the filter to album while keeping the pair's Boolean flag unchanged.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import model.FilterType

class AlbumFilterToggleAction(val filterState: MutableState<Pair<FilterType, Boolean>>) : () -> Unit {

    override fun invoke() {
        filterState.value = filterState.value.copy(first = FilterType.ALBUM)
    }

}
