/*
 * Menu action that asks the owner to show the share type dialog, then logs a share analytics event
 * tagged with the list's source.
 */
package app.music.ui

import app.util.AnalyticsEvents
import kotlin.jvm.internal.Lambda

class ShareSongAction(
    private val onConfigure: (MusicBatchEvent) -> Unit,
    private val shareActions: PlaylistSource,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        onConfigure.invoke(MusicBatchEvent.ShowShareTypeSelectDialog(true))
        AnalyticsEvents.logSourceEvent("share", shareActions.source)
    }
}
