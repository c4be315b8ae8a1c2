/*
 * Sealed song-selection actions: two objects and three data classes carrying a song or a show
 * flag, so exhaustive when expressions must cover all five.
 */
package app.room

import app.music.ui.UIAudioInfo

sealed class SongSelectAction {
    data class RemoveSelectSong(val info: UIAudioInfo) : SongSelectAction()
    data class ShowSelectSongPage(val show: Boolean) :
        SongSelectAction()

    object ConfirmSelectSongs : SongSelectAction()
    object DismissSelectSongs : SongSelectAction()
    data class ShowNoticeDialog(val show: Boolean) : SongSelectAction()
}
