package app.room

import c2.a5_2

class SelectSongDoneAction(
    private val viewModel: SelectSongViewModel,
    private val actionSender: EditRoomViewModel,
    private val dismissListener: a5_2?,
    private val hideCallback: h1.z_2
) : () -> Unit {
    override fun invoke() {
        dismissListener?.a()
        hideCallback.b()
        // The hint is reset only after the listener and hide callback, and the selection page is
        // then reopened.
        viewModel.showHint.value = true
        actionSender.handleAction(CreateRoomEvent.ShowSelectSongPage(true))
    }
}
