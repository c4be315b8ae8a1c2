/*
 * Confirms a song choice by sending the picker's selected songs to EditRoomViewModel, closing the
 * select-song page, then resetting the picker's selection.
 */
package app.room

import kotlin.jvm.internal.Lambda

class ReloadAction(
    val viewModel: EditRoomViewModel,
    val controller: SelectSongViewModel,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        viewModel.handleAction(
            CreateRoomEvent.UpdateSelectSongs(
                controller.selectedSongs,
            ),
        )
        viewModel.handleAction(CreateRoomEvent.ShowSelectSongPage(false))
        // Runs last, after selectedSongs has already been read for the update event.
        controller.resetSelection()
    }

}
