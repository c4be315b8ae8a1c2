/*
 * Replaces the view model's pending uploads with the sheet's selected songs, starts a size refresh
 * in the view model's scope, hides the select page, and only then resets the sheet.
 */
package app.room

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SetSelectedSongsAction(
    val viewModel: CreateRoomViewModel,
    val sheet: SelectSongViewModel
) : () -> Unit {
    override fun invoke() {
        val songs = sheet.selectedSongs
        val pendingUploads = viewModel.pendingUploads
        pendingUploads.clear()
        pendingUploads.addAll(songs)
        viewModel.viewModelScope.launch { refreshFileSize(viewModel) }
        viewModel.onAction(SongSelectAction.ShowSelectSongPage(false))
        sheet.resetSelection()
    }
}
