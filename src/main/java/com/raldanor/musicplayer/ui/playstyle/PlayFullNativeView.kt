/*
 * Shows the playing queue as a looping pager inside Compose, where each RecyclerView position maps
 * to a queue item by position modulo queue size. When a hand scroll settles on a new page, that
 * item starts playing and its id is recorded. When the playing index changes from elsewhere, the
 * list scrolls to match, unless a scroll is still running or the change came from an earlier
 * recorded swipe. The adapter, the RecyclerView and the id list are remembered, so they survive
 * recomposition. The scroll state reaches the adapter as a snapshotFlow.
 */
package com.raldanor.musicplayer.ui.playstyle

import core.NavOwners
import android.annotation.SuppressLint
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.util4.AppUtils
import com.raldanor.musicplayer.ui.music.LyricsViewModel
import app.musicplay.MusicPlayViewModel
import com.raldanor.musicplayer.ui.widget.CatchLinearlayoutManager
import com.raldanor.musicplayer.ui.widget.CatchRecyclerView
import playfull.PlayFullAdapter
import app.util.AnalyticsEvents as Analytics
import app.music.MusicController as PlaybackRepository
import app.util.SettingsStore as AppSettings
import player.PlayerControl

@SuppressLint("NotifyDataSetChanged")
@Composable
fun PlayFullNativeView(onPageScrolled: () -> Unit, onItemClick: () -> Unit) {
    val musicViewModel: MusicPlayViewModel = viewModel(viewModelStoreOwner = NavOwners.entryOf("music_play", false))
    val lyricsViewModel: LyricsViewModel = viewModel()
    val playFullScreenViewModel: MusicPlayFullScreenViewModel =
        viewModel(viewModelStoreOwner = NavOwners.entryOf("play_full_screen", false))
    val playViewModel: MusicPlayViewModel = viewModel(viewModelStoreOwner = NavOwners.entryOf("music_play", false))
    val context = LocalContext.current

    // 滚动状态，以 Flow 形式提供给 Adapter
    val isScrollInProgress = remember { mutableStateOf(false) }
    // Emits each time isScrollInProgress.value changes, so the adapter can react to scrolling
    // outside composition.
    val scrollNativeViewFlow = remember {
        snapshotFlow { isScrollInProgress.value }
    }

    // 使用 remember 避免重组时重复创建 Adapter
    val adapter = remember { 
        // The adapter starts from a new list built from the queue and is refreshed later by the
        // queue-size effect below.
        PlayFullAdapter(
            musicViewModel.truePlayingQueue.toMutableList(),
            lyricsViewModel = lyricsViewModel,
            fullScreenViewModel = playFullScreenViewModel,
            playStyle = playViewModel.viewState.playStyle,
            scrollFlow = scrollNativeViewFlow
        ).apply {
            setOnItemClickListener { _, _, _ -> onItemClick() }
        }
    }
    // Ids started by swipes, in order; the playing-index effect searches it to tell swipe-caused
    // index changes from external ones.
    val scrollIdList = remember { arrayListOf<String>() }

    // RecyclerView 同样 remember，避免重组时重复创建
    val recyclerView = remember {
        CatchRecyclerView(context).apply {
            this.adapter = adapter
            // Snapping settles every fling on one page, so the first visible position at idle is
            // the page that was chosen.
            val pagerSnapHelper = PagerSnapHelper()
            pagerSnapHelper.attachToRecyclerView(this)
            layoutManager = CatchLinearlayoutManager(context)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // True while dragging or settling; the playing-index effect skips its own
                    // scrolling while this is set.
                    isScrollInProgress.value = newState != RecyclerView.SCROLL_STATE_IDLE
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition().let {
                            // currentIndex holds the raw unwrapped position, so a settle on the
                            // same page does nothing.
                            if (adapter.currentIndex.value != it) {
                                adapter.currentIndex.value = it
                                // Queue size 5 and position 1073741822 gives 1073741822 % 5 = 2,
                                // so playback switches only if item 2 is not already playing.
                                if (musicViewModel.playingViewState.playingIndex != it % musicViewModel.truePlayingQueue.size) {
                                    Analytics.track("immersive_switch", musicViewModel.getPage(), type = "1")
                                    musicViewModel.truePlayingQueue[it % musicViewModel.truePlayingQueue.size].let { info ->
                                        scrollIdList.add(info.id)
                                        PlaybackRepository.play(info)
                                        AppSettings.setSwitchFlag(false)
                                        PlayerControl.setSwitchState(false)
                                    }
                                    AppUtils.log("PlayFullNativeView", "onPageSelected->currentIndex:${it % musicViewModel.truePlayingQueue.size} playingIndex:${musicViewModel.playingViewState.playingIndex}")
                                }
                            }
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only positive dy fires the callback.
                    if (dy > 0) {
                        onPageScrolled.invoke()
                    }
                }
            })

            // 起始位置取一个很大的值，并对齐到当前播放项
            if (musicViewModel.playingViewState.playingIndex >= 0 && musicViewModel.truePlayingQueue.isNotEmpty()) {
                // With one item the list stays at position 0 and needs no offset.
                if (musicViewModel.truePlayingQueue.size == 1) {
                    adapter.currentIndex.value = 0
                } else {
                    // With queue size 5 and playingIndex 2: 1073741823 - 1073741823 % 5 =
                    // 1073741820, plus 2 gives 1073741822. That position maps back to item 2 and
                    // leaves about a billion pages on either side.
                    val startIndex =
                        Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % musicViewModel.truePlayingQueue.size + musicViewModel.playingViewState.playingIndex
                    adapter.currentIndex.value = startIndex
                    scrollToPosition(startIndex)
                }
            }
        }
    }

    // 队列大小变化时刷新列表
    androidx.compose.runtime.LaunchedEffect(musicViewModel.truePlayingQueue.size) {
        // Keyed on the queue size, so it runs on first composition and whenever the queue length
        // changes.
        adapter.setNewData(musicViewModel.truePlayingQueue)
        adapter.notifyDataSetChanged()
    }

    // 播放索引变化时滚动到对应页面
    androidx.compose.runtime.LaunchedEffect(musicViewModel.playingViewState.playingIndex) {
        if (!isScrollInProgress.value && musicViewModel.truePlayingQueue.isNotEmpty()) {
            val index = musicViewModel.playingViewState.playingIndex
            val currentIndex = adapter.currentIndex.value % musicViewModel.truePlayingQueue.size
            AppUtils.log("PlayFullNativeView", "currentIndex:$currentIndex playingIndex:${musicViewModel.playingViewState.playingIndex}")
            if (index in musicViewModel.truePlayingQueue.indices && index != currentIndex) {
                // scrollId becomes the position in scrollIdList of the most recent entry equal to
                // the newly playing id, or stays -1 if there is none.
                var scrollId = -1
                run loop@{
                    scrollIdList.listIterator(scrollIdList.size).let {
                        while (it.hasPrevious()) {
                            if (it.previous() == musicViewModel.truePlayingQueue[index].id) {
                                // After previous(), nextIndex() is the index of the element just
                                // returned.
                                scrollId = it.nextIndex()
                                return@loop
                            }
                        }
                    }
                }
                // A match on an older swipe is skipped, so a late index update from a superseded
                // swipe cannot pull the list back. An unknown id, or the latest swipe, clears the
                // history and scrolls.
                if (scrollId == -1 || scrollId == scrollIdList.lastIndex) {
                    scrollIdList.clear()
                    // Moving from last to first counts as one step forward. For example, size 5,
                    // currentIndex 4, index 0 gives +1, while currentIndex 1, index 3 gives +2.
                    val distanceDelta = if (index == 0 && currentIndex == musicViewModel.truePlayingQueue.size - 1) 1 else index - currentIndex
                    adapter.currentIndex.value += distanceDelta
                    val targetIdx = adapter.currentIndex.value
                    // Neighbouring pages animate; longer jumps are set directly.
                    if (Math.abs(distanceDelta) == 1) {
                        recyclerView.smoothScrollToPosition(targetIdx)
                    } else {
                        recyclerView.scrollToPosition(targetIdx)
                    }
                    Analytics.track("immersive_switch", musicViewModel.getPage(), type = "0")
                }
            }
        }
    }

    // The update block runs on each recomposition, so the remembered RecyclerView is added only
    // when the FrameLayout does not yet hold it.
    AndroidView(factory = { context -> FrameLayout(context) }, modifier = Modifier.fillMaxWidth()) {
        if (it.indexOfChild(recyclerView) == -1) {
            it.addView(recyclerView, FrameLayout.LayoutParams(-1, -1))
        }
    }
}
