package app.ui.widget

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import app.compose.rippleClickable

/**
 * The add-to-playlist row's click: a hollow click (the "new playlist" entry) shows no ripple,
 * the playlist rows show the usual one.
 */
fun Modifier.rippleClickable(isHollowClick: Boolean, onClick: () -> Unit): Modifier =
    if (isHollowClick) clickable(interactionSource = null, indication = null, onClick = onClick)
    else rippleClickable(onClick = onClick)

/** The click of a row of the add-to-playlist dialog (PlaylistItemContent's name for it). */
typealias PlaylistItemClick = PlaylistSelectHandler

/**
 * Adds the songs [audioIds] to the playlist [playlistId], then marks the playlist as holding them in
 * the dialog's [viewModel] and says so.
 */
class AddToPlaylistCoroutine(
    private val playlistId: String,
    private val audioIds: Array<String>,
    private val viewModel: app.music.ui.AddToPlaylistViewModel,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        datamanager.AudioDataManager.addFilesToPlaylist(playlistId, *audioIds).join()
        viewModel.dataIds.add(com.raldanor.ta.database.entity.PlaylistDataId(playlistId))
        app.util.toast(app.compose.getLocalizedString(com.raldanor.musicplayer.R.string.add_to_playlist_success), true)
    }
}
