package app.home

import app.music.ui.UIAudioInfo

sealed class HomeAction {
    /**
     * Starts playback of dataList at index. playlistId and loopMode fall back to "" and 1 when not
     * given.
     */
    data class PlayAction(
        val index: Int = 0,
        val reportName: String,
        val playlistName: String,
        val dataList: List<UIAudioInfo>,
        val playlistId: String = "",
        val loopMode: Int = 1
    ) : HomeAction() {
        /** The page's form: songs under a title, reported with where the play came from. */
        constructor(
            index: Int = 0,
            songs: List<UIAudioInfo>,
            title: String = "",
            from: String = "",
            source: String = from,
            playlistId: String = ""
        ) : this(index, source, title, songs, playlistId)
    }

    data class ShowCreatePlaylistDialog(val show: Boolean) : HomeAction()
    object DismissAction : HomeAction()
    object BackAction : HomeAction()
    data class ToPlaylistDetailAction(val playlistId: String) : HomeAction()
    object RefreshAction : HomeAction()
    /** The Discover page's "more" arrow of a song row: the row's songs under its title. */
    data class ToSongListAction(val title: String, val songs: List<UIAudioInfo>) : HomeAction()
}
