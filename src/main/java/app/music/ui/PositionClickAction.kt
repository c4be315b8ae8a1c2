/*
 * Click handler that launches ScrollToIndexCoroutine on the given scope to scroll the list, then
 * logs a position-click event.
 */
package app.music.ui

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.util.AnalyticsEvents
import com.raldanor.musicplayer.ui.music.MusicListViewModel

class PositionClickAction(val coroutineScope: CoroutineScope, val colorPicker: LazyListState, val sheetState: MusicListViewModel) : Function0<Unit> {

    /**
     * launch returns at once, so the event is sent before the scroll finishes.
     */
    override fun invoke() {
        // 1. 在协程中执行定位
        coroutineScope.launch(block = ScrollToIndexCoroutine(colorPicker, sheetState))
        // 2. 定位打点
        AnalyticsEvents.instance.sendMusicListEvent("position_click")
    }
}
