/*
 * Menu action that asks the owner to show the music detail dialog, then logs a file_info analytics
 * event tagged with the list's source.
 */
package app.music.ui

import app.util.AnalyticsEvents
import kotlin.jvm.internal.Lambda

class FileInfoAction(
    private val onConfigure: (MusicBatchEvent) -> Unit,
    private val fileActions: PlaylistSource,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        onConfigure.invoke(MusicBatchEvent.ShowMusicDetailDialog(true))
        AnalyticsEvents.logSourceEvent("file_info", fileActions.source)
    }
}
