/*
 * Checks whether any visible row of a RecyclerView list is an ad that needs a refresh and, if so,
 * calls refreshAdItems on the main thread with the list's current state. Every early exit returns
 * success; exceptions, such as a row that is not a UIAudioInfo, end up as a failed Result.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldanor.musicplayer.ui.music.MusicListViewModel
import app.music.ui.UIAudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshListByAd(
    refreshState: MutableState<String>,
    rv: RecyclerView,
    listModel: MusicListViewModel
): Result<Unit> = runCatching {
    val musicListAdapter = rv.adapter as? MusicListAdapter ?: return@runCatching
    if (musicListAdapter.items.isEmpty()) return@runCatching
    val layoutManager = rv.layoutManager as? LinearLayoutManager ?: return@runCatching
    val firstPos = layoutManager.findFirstVisibleItemPosition()
    val lastPos = layoutManager.findLastVisibleItemPosition()
    // At least two rows must be visible: first 0 with last 0 is skipped, while first 2 with last 5
    // scans rows 2 to 5.
    if (firstPos < 0 || lastPos <= 0 || lastPos <= firstPos) return@runCatching
    // Refresh only when a visible item is an ad that asks for a refresh
    var bannerShowIndex = false
    for (pos in firstPos..lastPos) {
        val uiAudioInfo = musicListAdapter.items.getOrNull(pos) as UIAudioInfo?
        if (uiAudioInfo?.isAd() == true && uiAudioInfo.needRefreshAd()) {
            bannerShowIndex = true
            break
        }
    }
    if (bannerShowIndex) {
        withContext(Dispatchers.Main) {
            refreshAdItems(
                refreshState,
                rv,
                listModel,
                listModel.listState.current()
            )
        }
    }
}
