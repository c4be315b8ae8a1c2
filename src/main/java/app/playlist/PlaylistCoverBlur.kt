package app.playlist

class PlaylistCoverBlur(
    private val viewModel: PlaylistDetailViewModel,
) {
    /**
     * Writes back a copy of the state read before blurring, so state changes made meanwhile are
     * overwritten.
     */
    suspend operator fun invoke() {
        val state = viewModel.getState()
        val blurred =
            PlaylistDetailViewModel.blurPlaylistCover(
                oriCover = state.cover,
            )
        viewModel.state.value =
            state.copy(
                fullBackgroundBitmap = blurred,
            )
    }
}
