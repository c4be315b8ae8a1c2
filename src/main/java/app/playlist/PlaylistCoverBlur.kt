package app.playlist

class PlaylistCoverBlur(
    private val viewModel: PlaylistDetailViewModel,
) {
    /**
     * Writes the blurred cover into the current state, skipping it if the cover changed while
     * blurring.
     */
    suspend operator fun invoke() {
        val state = viewModel.getState()
        val blurred =
            PlaylistDetailViewModel.blurPlaylistCover(
                oriCover = state.cover,
            )
        val current = viewModel.getState()
        if (current.cover != state.cover) return
        viewModel.state.value =
            current.copy(
                fullBackgroundBitmap = blurred,
            )
    }
}
