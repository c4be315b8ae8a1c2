/*
 * Closed set of actions for the music list UI, so a when over MusicAction can cover every case;
 * only some variants carry data, namely a song, a show flag or a possibly null activity.
 */
package app.music.ui

import androidx.fragment.app.FragmentActivity

sealed class MusicAction {
    data class ItemClickAction(val musicInfo: UIAudioInfo) : MusicAction()
    data object PlaylistAction : MusicAction()
    data class ShowAddToPlaylistDialog(val show: Boolean) : MusicAction()
    data object SelectAllAction : MusicAction()
    data object HideAction : MusicAction()
    data object PlayNextAction : MusicAction()
    data class ShowMusicDeleteDialog(val show: Boolean) : MusicAction()
    data class ShowCreatePlaylistDialog(val show: Boolean) : MusicAction()
    data class DeleteAction(val activity: FragmentActivity?) : MusicAction()
}
