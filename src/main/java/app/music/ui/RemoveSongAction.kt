/*
 * Click handler that sends MusicBatchEvent.Cancel to the callback, then logs a removal event
 * tagged with the playlist type's name.
 */
package app.music.ui

import app.util.AnalyticsEvents

class RemoveSongAction(val binderContainer: Function1<MusicBatchEvent, Unit>, val button: PlaylistType) : Function0<Unit> {

    override fun invoke() {
        binderContainer(MusicBatchEvent.Cancel)
        AnalyticsEvents.instance.sendMusicListEvent("song_more_remove", button.name)
    }
}
