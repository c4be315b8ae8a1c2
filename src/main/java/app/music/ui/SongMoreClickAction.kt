/*
 * Handles a click on a song's more button. It dispatches an event that opens the more dialog for
 * that song, then logs the click with the playlist's source.
 */
package app.music.ui

import app.util.AnalyticsEvents
import com.raldanor.musicplayer.ui.music.MusicListViewModel

/**
 * 点击歌曲更多
 */
class SongMoreClickAction(
    private val viewModel: MusicListViewModel,
    private val song: UIAudioInfo,
    private val songInfo: PlaylistType,
) : () -> Unit {

    override fun invoke() {
        viewModel.dispatch(MusicBatchEvent.ShowMoreDialog(true, song))
        AnalyticsEvents.logSongMore("song_more", songInfo.source)
    }
}
