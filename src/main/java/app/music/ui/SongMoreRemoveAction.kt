/*
 * Remove action for a song's more menu: it sends MusicBatchEvent.Cancel through onRemove, then
 * logs song_more_remove with the song's source.
 */
package app.music.ui

import app.util.AnalyticsEvents
import kotlin.jvm.internal.Lambda

class SongMoreRemoveAction(
    val onRemove: (MusicBatchEvent) -> Unit,
    val songInfo: PlaylistType,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        onRemove(MusicBatchEvent.Cancel)
        AnalyticsEvents.logItemEvent("song_more_remove", songInfo.source, null, null, null)
    }
}
