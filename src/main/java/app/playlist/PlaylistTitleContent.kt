/*
 * Shows the audio search page under the given title, backed by the view model's list state and
 * adapter.
 */
package app.playlist

import androidx.compose.runtime.Composable

@Composable
private fun PlaylistTitleContent(
    title: String,
    viewModel: AddToPlaylistViewModel,
) {
    PlaylistAudioSearchPage(
        searchTitle = title,
        listState = viewModel.listState,
        adapter = viewModel.adapter,
    )
}
