/*
 * Click handler that asks onSelect to show the add-to-playlist dialog, then logs an analytics
 * event carrying the song's name.
 */
package app.music.ui

import app.util.AnalyticsEvents

class AddToPlaylistClick(
    private val onSelect: (MusicBatchEvent) -> Unit,
    private val song: PlaylistSource,
) : Function0<Unit> {
    override fun invoke() {
        onSelect.invoke(MusicBatchEvent.ShowAddToPlaylistDialog(true))
        AnalyticsEvents.instance.logSongEvent("song_more_addlist", song.name)
    }
}
