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

    // The old items are copied, so the diff's old side stays fixed when the adapter's list is
    // cleared in place.
    val oldList = ArrayList(musicAdapter.data)

    // The diff runs off the main thread, and its updates are then dispatched back on the caller's
    // context. The adapter takes the new items only then, right before the updates, so no layout
    // pass during the diff sees changed data without its notification.
    val diffResult = withContext(Dispatchers.Default) {
        synchronized(musicAdapter) {
            DiffUtil.calculateDiff(MusicListDiffCallback(oldList, ArrayList(newList)))
        }
    }
    musicAdapter.data.clear()
    musicAdapter.data.addAll(newList)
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
