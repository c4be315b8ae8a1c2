/*
 * Shows the play queue as a full-screen vertical pager: a RecyclerView with PagerSnapHelper and
 * FullCoverAdapter, placed in Compose through AndroidView. When a swipe settles on a different
 * track, MusicController.playMusic is called, and a LaunchedEffect on the player's playingIndex
 * scrolls the pager when playback changes by other means. Pager positions are virtual: the
 * adapter's currentIndex can be far larger than the queue, so every lookup reduces it modulo
 * playInfoChannel.size. The recentIds list is filled by the swipe path and read and cleared by the
 * sync path.
 */
package playstyle

import android.annotation.SuppressLint
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.musicplay.MusicPlayViewModel
import app.dallezo.AppPrefs
import app.music.MusicController
import com.raldanor.musicplayer.ui.music.PlayingLyricsViewModel as LyricsViewModel
import app.util.ActivityTracker
import app.util.AnalyticsEvents
import app.compose.logInfoIfEnabled
import ad.playdetail.PlayDetailAdLogic
import ads2.AdManager
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.ui.widget.CatchLinearlayoutManager
import com.raldanor.musicplayer.ui.widget.CatchRecyclerView
import kotlin.math.absoluteValue

@SuppressLint("NotifyDataSetChanged")
@Composable
internal fun PlayFullNativeView(
    bottomAdHeight: MutableState<Dp>,
    onPageScrolled: () -> Unit,
    onItemClick: () -> Unit
) {
    val playViewModel =
        viewModel<MusicPlayViewModel>(key = "music_play")
    val lyricsViewModel = viewModel<LyricsViewModel>()
    val fullScreenViewModel = viewModel<MusicPlayFullScreenViewModel>(
        key = "play_full_screen"
    )
    val playViewModel2 =
        viewModel<MusicPlayViewModel>(key = "music_play")
    val context = LocalContext.current
    // True while the list is dragging or settling, and the playing-index effect does nothing
    // during that time.
    val islScrolling = remember {
        mutableStateOf(false)
    }
    // derivedStateOf hands the adapter a read-only State that follows the scrolling flag.
    val isScrolling = remember {
        derivedStateOf {
            islScrolling.value
        }
    }
    // Remembered once, so the adapter starts with a copy of the queue from the first composition,
    // and later contents come from the size-keyed effect.
    val adapter = remember {
        FullCoverAdapter(
            item = playViewModel.playInfoChannel.toMutableList(),
            lyricsViewModel,
            fullScreenViewModel,
            playViewModel2.playerState.styleId,
            isScrolling,
            bottomAdHeight
        ).apply {
            itemClickListener = {
                onItemClick()
            }
        }
    }

    // Ids of tracks started by swiping, in order, cleared whenever the pager is resynced to the
    // player.
    val recentIds = remember { mutableListOf<String>() }
    val recyclerView = remember {
        CatchRecyclerView(context).apply {
            this.adapter = adapter
            // Makes each fling settle on exactly one full-screen item.
            PagerSnapHelper().attachToRecyclerView(this)
            layoutManager = CatchLinearlayoutManager(context)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only positive dy calls onPageScrolled, meaning a scroll toward later items.
                    if (dy > 0f) {
                        onPageScrolled()
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    islScrolling.value = newState != RecyclerView.SCROLL_STATE_IDLE
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager = this@apply.layoutManager as LinearLayoutManager
                        // The position M0 returns is taken as the settled page.
                        val currentIndex = layoutManager.M0()
                        if (adapter.currentIndex.value != currentIndex) {
                            adapter.currentIndex.value = currentIndex
                            // Compared modulo the queue size: with 5 tracks, position 12 is track
                            // 2, so if track 2 is already playing, only currentIndex is updated
                            // and nothing new plays.
                            if (playViewModel.playerStatus.playingIndex != currentIndex % playViewModel.playInfoChannel.size) {
                                AnalyticsEvents.logEvent(
                                    "immersive_switch",
                                    tag = playViewModel.pageTag,
                                    source = "1"
                                )
                                val playInfo =
                                    playViewModel.playInfoChannel[currentIndex % playViewModel.playInfoChannel.size]
                                // The id is recorded before playback starts, so the sync effect
                                // will find it as the newest entry when the player's index moves.
                                recentIds.add(playInfo.id)
                                MusicController.playMusic(playInfo)
                                AppPrefs.onTrackSwitched()
                                PlayDetailAdLogic.recordAdAction(false)
                                logInfoIfEnabled(
                                    "onPageSelected->currentIndex:${currentIndex % playViewModel.playInfoChannel.size} playingIndex:${playViewModel.playerStatus.playingIndex}",
                                    "PlayFullNativeView"
                                )
                                // Swipe-driven switches log source "1", and switches made by the
                                // sync effect log "0".
                                AdManager.showFullScreenAd("immersive_switch_inter")
                            }
                        }
                    }
                }
            })
            // A negative playingIndex or an empty queue leaves currentIndex at the adapter's
            // initial value.
            if (playViewModel.playerStatus.playingIndex >= 0 &&
                playViewModel.playInfoChannel.isNotEmpty()
            ) {
                // A one-item queue stays at position 0 with no scroll.
                if (playViewModel.playInfoChannel.size == 1) {
                    adapter.currentIndex.value = 0
                } else {
                    // Start near the middle of the virtually endless list so it can be scrolled both ways
                    val initpage =
                        1073741823 - 1073741823 % playViewModel.playInfoChannel.size +
                            playViewModel.playerStatus.playingIndex
                    // Subtracting the remainder makes the base a multiple of the queue size, so
                    // initpage % size equals playingIndex: with size 5 and playingIndex 2,
                    // 1073741823 % 5 is 3, giving 1073741820 + 2 = 1073741822, which is 2 mod 5.
                    adapter.currentIndex.value = initpage
                    scrollToPosition(initpage)
                }
            }
        }
    }

    // Keyed on size only, so a change to the channel that keeps its length does not refill the
    // adapter.
    LaunchedEffect(playViewModel.playInfoChannel.size) {
        adapter.items.apply {
            clear()
            addAll(playViewModel.playInfoChannel)
        }
        // The whole list was replaced, so a full rebind is used instead of ranged notifications.
        adapter.notifyDataSetChanged()
    }

    // Runs on every change of the player's playingIndex and moves the pager to match the track
    // that is now playing.
    LaunchedEffect(playViewModel.playerStatus.playingIndex) {
        if (!islScrolling.value) {
            if (playViewModel.playInfoChannel.isEmpty()) {
                return@LaunchedEffect
            }
            val playingIndex = playViewModel.playerStatus.playingIndex
            val currentIndex =
                adapter.currentIndex.value % playViewModel.playInfoChannel.size
            logInfoIfEnabled(
                "currentIndex:$currentIndex playingIndex:${playViewModel.playerStatus.playingIndex}",
                "PlayFullNativeView"
            )
            // An index outside the queue skips syncing, so the channel lookup below never goes out
            // of bounds.
            if (playingIndex < 0 || playingIndex >= playViewModel.playInfoChannel.size) {
                return@LaunchedEffect
            }
            if (playingIndex != currentIndex) {
                // If the playing track matches an earlier recentIds entry, but not the newest one,
                // the pager stays where it is.
                val lastIndex = recentIds.indexOfLast { id ->
                    id == playViewModel.playInfoChannel[playingIndex].id
                }
                if (lastIndex == -1 || lastIndex == recentIds.lastIndex) {
                    recentIds.clear()
                    // Moves forward across the wrap from the last track to the first: with 5
                    // tracks, current 4 and playing 0 gives +1 rather than -4, while current 1 and
                    // playing 3 gives +2.
                    val offset =
                        if (playingIndex == 0 && currentIndex == playViewModel.playInfoChannel.size - 1) {
                            1
                        } else {
                            playingIndex - currentIndex
                        }
                    adapter.currentIndex.value += offset

                    // A neighbouring page is reached by smooth scrolling, and any larger jump is
                    // applied at once.
                    if (offset.absoluteValue == 1) {
                        recyclerView.smoothScrollToPosition(adapter.currentIndex.value)
                    } else {
                        recyclerView.scrollToPosition(adapter.currentIndex.value)
                    }
                    // The switch is logged only when the app is in the foreground.
                    if (ActivityTracker.isForeground()) {
                        AnalyticsEvents.logEvent(
                            "immersive_switch",
                            tag = playViewModel.pageTag,
                            source = "0"
                        )
                    }
                }
            }
        }
    }

    AndroidView(
        factory = { FrameLayout(it) },
        modifier = Modifier.fillMaxSize(),
        update = {
            if (it.indexOfChild(recyclerView) == -1) {
                it.addView(
                    recyclerView, FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )
            }
        }
    )
}
