/*
 * Callable that closes the keyboard, releases focus, turns the selection hint back on and asks the
 * edit-room view model to show the select-song page.
 */
package app.room

import androidx.compose.ui.platform.SoftwareKeyboardController

class SelectSongDoneAction(
    private val viewModel: SelectSongViewModel,
    private val actionSender: EditRoomViewModel,
    private val dismissListener: SoftwareKeyboardController?,
    private val hideCallback: androidx.compose.ui.focus.FocusRequester
) : () -> Unit {
    override fun invoke() {
        dismissListener?.hide()
        hideCallback.freeFocus()
        viewModel.showHint.value = true
        actionSender.handleAction(CreateRoomEvent.ShowSelectSongPage(true))
    }
}
