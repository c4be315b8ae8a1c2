/*
 * Switches the sort field to LENGTH and keeps the pair's Boolean second value unchanged.
 */
package app.music.ui

import media.SortField
import androidx.compose.runtime.MutableState

class SortLengthAction(val filterState: MutableState<Pair<SortField, Boolean>>) : Function0<Unit> {
    override fun invoke() {
        filterState.value = filterState.value.copy(first = SortField.LENGTH)
    }
}
