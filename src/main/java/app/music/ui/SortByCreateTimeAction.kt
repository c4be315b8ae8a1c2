/*
 * Switches the sort field to creation time and keeps the Boolean half of the current sort pair as
 * it is.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import media.SortField

class SortByCreateTimeAction(private val sortState: MutableState<Pair<SortField, Boolean>>) : () -> Unit {

    override fun invoke() {
        sortState.value = readSortState(sortState).copy(first = SortField.CREATE_TIME)
    }
}
