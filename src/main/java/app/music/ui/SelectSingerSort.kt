/*
 * Switches the sort field to SINGER and keeps the pair's Boolean direction flag unchanged.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import media.SortField

class SelectSingerSort(val sortTypeState: MutableState<Pair<SortField, Boolean>>) : () -> Unit {
    override fun invoke() {
        sortTypeState.value = sortTypeState.value.copy(first = SortField.SINGER)
    }
}
