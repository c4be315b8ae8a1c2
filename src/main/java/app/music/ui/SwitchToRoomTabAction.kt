package app.music.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.home.HomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SwitchToRoomTabAction(
    val viewModel: HomeViewModel,
    val tabIndices: SnapshotStateList<Int>,
    val scope: CoroutineScope,
    val pagerState: PagerState,
) : () -> Unit {

    override fun invoke() {
        // Does nothing unless the view model is active and the room tab is shown (the A/B switch
        // roomTabState). The tab list holds the tabs' title ids, the room tab's is TAB_ROOM.
        if (viewModel.isActive() && viewModel.roomTabState.value) {
            val roomTabIndex = tabIndices.indexOf(MusicHomeViewModel.TAB_ROOM)
            // indexOf gives -1 when the room tab is not in the list.
            if (roomTabIndex != -1) {
                // scrollToPage suspends, so it runs in the given scope; it jumps without
                // animation.
                scope.launch { pagerState.scrollToPage(roomTabIndex) }
            }
        }
    }
}
