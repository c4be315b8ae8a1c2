/*
 * Dismisses the batch menu through the event callback first, then logs a song_more_hide menu event
 * tagged with the playlist source.
 */
package app.music.ui

import app.util.AnalyticsEvents

internal class HideSongAction(
    private val onEvent: (MusicBatchEvent) -> Unit,
    private val playlistType: PlaylistType
) : Function0<Unit> {
    override fun invoke() {
        onEvent.invoke(MusicBatchEvent.Dismiss)
        AnalyticsEvents.logSongMenuEvent(AnalyticsEvents.instance, "song_more_hide", playlistType.source, null, null, null, 60)
    }
}
