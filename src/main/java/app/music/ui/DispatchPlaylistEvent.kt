/*
 * Builds a callback that sends DoneEvent to the view model's toolbar handler on each run.
 */
package app.music.ui

import com.raldanor.musicplayer.ui.music.MusicListViewModel

fun dispatchPlaylistEvent(viewModel: MusicListViewModel): () -> Unit {
    return {
        viewModel.onToolbarAction(SealedViewEvent.DoneEvent)
    }
}
