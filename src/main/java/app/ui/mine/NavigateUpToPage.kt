/*
 * Calls c on the supplied SavedStateHandle with 1 and "page", and holds no state.
 */
package app.ui.mine

import androidx.lifecycle.SavedStateHandle

object NavigateUpToPage : (SavedStateHandle) -> Unit {
    override fun invoke(target: SavedStateHandle) {
        target.c(1, "page")
    }
}
