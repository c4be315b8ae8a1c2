/*
 * Loads the records for a pager page and clears the loading flag. This only happens when
 * HomePagerRouter reports no ad or room playing.
 */
package app.ui.mine

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import app.intent2.HomePagerRouter
import com.raldanor.ta.database.entity.audio.AudioInfo

private val listenRecordItemLambda: suspend (
    PagerState,
    Int,
    ListeningRecordsViewModel,
    MutableState<Pair<Pair<Long, Int>, Pair<List<String>, List<AudioInfo>>>>,
    MutableState<Boolean>
) -> Unit = { pagerState, page, viewModel, recordsState, loadingState ->
    if (!HomePagerRouter.isAdOrRoomPlaying()) {
        // If the pager is no longer on this page, nothing loads and the loading flag keeps its
        // value.
        if (pagerState.currentPage == page) {
            loadPageRecords(viewModel, page, recordsState)
            loadingState.value = false
        }
    }
}
