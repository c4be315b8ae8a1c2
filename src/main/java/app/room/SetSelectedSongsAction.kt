package app.room

class SetSelectedSongsAction(
    val viewModel: CreateRoomViewModel,
    val sheet: SelectSongViewModel
) : () -> Unit {
    override fun invoke() {
        val songs = sheet.selectedSongs
        val pendingUploads = viewModel.selectSongs
        // Clearing first makes selectSongs exactly the sheet's selection, not an accumulation of
        // earlier picks.
        pendingUploads.clear()
        pendingUploads.addAll(songs)
        kotlinx.coroutines.BuildersKt.b(
            androidx.lifecycle.t0_2.d(viewModel),
            null,
            null,
            RefreshFileSize2(viewModel, null),
            3
        )
        viewModel.onAction(SongSelectAction.ShowSelectSongPage(false))
        // This runs last, after addAll has copied the songs into selectSongs.
        sheet.resetSelection()
    }
}
