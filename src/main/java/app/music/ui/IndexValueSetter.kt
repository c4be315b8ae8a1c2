/*
 * Copies the list entry at a given index into the state, and ignores any index outside the list.
 */
package app.music.ui

import androidx.compose.runtime.MutableState

class IndexValueSetter(private val list: List<Int>, private val state: MutableState<Int>) : Function1<Int, Unit> {
    override fun invoke(idx: Int) {
        // With a three-item list, an index of 3 or -1 leaves the state unchanged.
        if (idx >= 0 && idx < list.size) {
            state.value = list[idx]
        }
    }
}
