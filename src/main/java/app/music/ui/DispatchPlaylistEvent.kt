package app.music.ui

fun dispatchPlaylistEvent(viewModel: MusicListViewModel): () -> Unit {
    return {
        // Each call sends DoneEvent to the toolbar handler.
        viewModel.onToolbarAction(SealedViewEvent.DoneEvent)
    }
}
