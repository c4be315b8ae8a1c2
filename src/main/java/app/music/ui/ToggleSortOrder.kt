/*
 * Each call sets the sort field to NAME, keeping the pair's Boolean as read through readSortState.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import media.SortField

class ToggleSortOrder(private val sortOrder: MutableState<Pair<SortField, Boolean>>) : () -> Unit {
    override fun invoke() {
        sortOrder.value = sortOrder.readSortState().copy(first = SortField.NAME)
    }
}
