/*
 * Runs the action, then reports the current sort field with its direction flipped only for text
 * fields.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import media.SortField

class SelectionToggleAction(
    private val onAction: () -> Unit,
    private val onChange: (SortField, Boolean) -> Unit,
    private val selection: MutableState<Pair<SortField, Boolean>>
) : Function0<Unit> {
    override fun invoke() {
        onAction()
        val current = selection.readSortState()
        val field = current.first
        // For example, a text field with true becomes false, while a non-text field keeps its
        // current flag.
        val asc = if (field.isTextField) {
            !current.second
        } else {
            current.second
        }
        onChange(field, asc)
    }
}
