/*
 * Dismisses the song picker without keeping its choice: it hides the select-song page and resets
 * the selection, sending no UpdateSelectSongs event.
 */
package app.room

import kotlin.jvm.internal.Lambda

class ResetAndLoadAction(
    val viewModel: EditRoomViewModel,
    val controller: SelectSongViewModel,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        viewModel.handleAction(CreateRoomEvent.ShowSelectSongPage(false))
        controller.resetSelection()
    }
}
