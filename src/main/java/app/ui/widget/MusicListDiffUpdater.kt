package app.ui.widget

import androidx.compose.runtime.MutableState
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import adapter.MusicListAdapter
import adapter.MusicListDiffCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.raldanor.musicplayer.ui.music.MusicListViewModel
import app.music.ui.UIAudioInfo

suspend fun MusicListDiffUpdater(
    sortState: MutableState<String>,
    recyclerView: RecyclerView,
    viewModel: MusicListViewModel,
    newList: List<UIAudioInfo>,
): Result<Unit> = runCatching {
    val musicAdapter = recyclerView.adapter as MusicListAdapter

    // The old items are copied before the list is cleared in place; without the copy the diff
    // would compare the new list with itself.
    val oldList = ArrayList(musicAdapter.data)
    musicAdapter.data.clear()
    musicAdapter.data.addAll(newList)

    // The diff runs off the main thread, and its updates are then dispatched back on the caller's
    // context.
    val diffResult = withContext(Dispatchers.Default) {
        synchronized(musicAdapter) {
            DiffUtil.calculateDiff(MusicListDiffCallback(oldList, ArrayList(newList)))
        }
    }
    diffResult.dispatchUpdatesTo(musicAdapter)

    val listKey = getDefaultListKey()
    val sameKey = sortState.value == listKey
    // The sort key is reset and the list jumps to the top when the key changed or the adapter
    // holds fewer items than the view model.
    if (!sameKey || musicAdapter.data.size < viewModel.audioItems.size) {
        sortState.value = listKey
        recyclerView.scrollToPosition(0)
    }

    // 先向下再向上各滚动一个像素
    recyclerView.scrollBy(0, 1)
    recyclerView.scrollBy(0, -1)
}
