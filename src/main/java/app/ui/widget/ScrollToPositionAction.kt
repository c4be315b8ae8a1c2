/*
 * Scrolls the list so the current playback item sits at the top, then logs the click.
 */
package app.ui.widget

import androidx.recyclerview.widget.LinearLayoutManager
import app.util.AnalyticsEvents
import com.raldanor.musicplayer.ui.music.MusicListViewModel

class ScrollToPositionAction(
    private val recyclerView: SafeRecyclerView,
    private val settings: MusicListViewModel
) : () -> Unit {
    /**
     * A non-linear layout manager skips the scroll, but the event is still logged.
     */
    override fun invoke() {
        (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
            settings.currentPlayback.index, 0
        )
        AnalyticsEvents.logEvent("position_click")
    }
}
