/*
 * Click handler that asks the music list view model to open the sort dialog, then logs a
 * sort_manage event tagged with the playlist source.
 */
package app.music.ui

import app.util.AnalyticsEvents
import com.raldanor.musicplayer.ui.music.MusicListViewModel

internal class OpenSortMenuLambda(
    private val context: PlaylistSource,
    private val viewModel: MusicListViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.dispatch(MusicBatchEvent.ShowSortDialog(true))
        AnalyticsEvents.logActionEvent(
            AnalyticsEvents.instance,
            "sort_manage",
            null,
            null,
            context.from,
            6
        )
    }
}
