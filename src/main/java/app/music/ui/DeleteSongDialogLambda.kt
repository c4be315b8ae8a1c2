/*
 * Click handler that asks the caller to open the delete dialog, then logs the menu click, tagged
 * with the playlist source, and the dialog showing.
 */
package app.music.ui

import app.util.AnalyticsEvents

internal class DeleteSongDialogLambda(
    private val onConfirm: (MusicBatchEvent) -> Unit,
    private val context: PlaylistSource
) : () -> Unit {
    override fun invoke() {
        onConfirm(MusicBatchEvent.ShowDeleteDialog(true))
        val analytics = AnalyticsEvents.instance
        AnalyticsEvents.logSongEvent(analytics, "song_more_delete", context.from, null, null, null, 60)
        AnalyticsEvents.logSongEvent(analytics, "delete_win_show", null, null, null, null, 62)
    }
}
