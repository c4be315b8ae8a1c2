package app.playlist

import androidx.compose.runtime.Composable

/** What the add-songs page's search bar asks of its view model: show/hide the bar, or search. */
sealed class AddToPlaylistAction {
    object ToggleSearch : AddToPlaylistAction()
    data class Search(val text: String) : AddToPlaylistAction()
}

/** One pager page of the add-songs page: the songs of the [page]-th playlist, to tick into [playlistId]. */
@Composable
fun PlaylistListPage(viewModel: AddToPlaylistViewModel, playlistId: String, page: Int) {
    val source = viewModel.playlists.getOrNull(page) ?: return
    AddPlaylistItemPage(source.id, playlistId, viewModel.selectedAudios, viewModel.playlistManager)
}
