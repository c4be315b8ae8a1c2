/*
 * Ends text input and returns to song selection: hides the soft keyboard if one exists, frees
 * focus, turns the hint on, and asks CreateRoomViewModel to show the select-song page.
 */
package app.room

import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.focus.FocusRequester

class CloseAndDismissAction(
    val handle: FocusRequester,
    val vs: SoftwareKeyboardController?,
    val vm: CreateRoomViewModel,
    val selectViewModel: SelectSongViewModel
) : Function0<Unit> {
    override fun invoke() {
        vs?.hide()
        handle.freeFocus()
        selectViewModel.showHint.value = true
        vm.onAction(SongSelectAction.ShowSelectSongPage(true))
    }
}
