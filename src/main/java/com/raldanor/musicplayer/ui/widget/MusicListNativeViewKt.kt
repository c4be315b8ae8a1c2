/*
 * Hosts a RecyclerView-based song list inside Compose and keeps it in step with a
 * MusicListViewModel. MusicListNativeView builds the recycler once and wraps it in a
 * SwipeRefreshLayout when swiping is on. It hands the result to MusicListContent, which embeds the
 * view through AndroidView and overlays a jump-to-playing button and a draggable scrollbar.
 * NotifyMusicListAdapter feeds data: the view model's refresh callback diffs the songs against the
 * adapter's list on a background dispatcher and applies the updates on Main, and it rebinds rows
 * on theme, hidden-count, ad and playing-song changes. Footers are looked up by tag before being
 * added, so a rerunning effect does not insert the same footer twice.
 */
package com.raldanor.musicplayer.ui.widget

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util4.AppUtils
import app.compose.autoMirror
import app.compose.rippleClickable
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.music.MusicHomeAction
import com.raldanor.musicplayer.ui.music.MusicListAction
import com.raldanor.musicplayer.ui.music.MusicListViewModel
import com.raldanor.musicplayer.ui.music.key
import com.raldanor.musicplayer.ui.music.PositionLayout
import com.raldanor.musicplayer.ui.music.RoomCard
import com.raldanor.musicplayer.ui.widget.adapter.BaseAdapter
import com.raldanor.musicplayer.ui.widget.adapter.MusicListAdapter
import com.raldanor.ta.database.AudioDatabase
import datamanager.AudioDataManager
import com.raldanor.musicplayer.ui.widget.AdLoadListener
import com.raldanor.musicplayer.ui.widget.AdRefresher
import app.music.ui.UIAudioInfo
import app.music.ui.PlaylistType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.intent2.HomePagerRouter
import app.intent2.HideSongPage
import app.intent2.HideScanPage
import com.raldanor.musicplayer.ui.music.MusicListRules.sortKey
import app.util.AnalyticsEvents
import com.raldanor.musicplayer.ui.widget.MusicListFonts
import com.raldanor.musicplayer.ui.widget.MusicListTheme
import com.raldanor.musicplayer.ui.widget.MusicListRecyclerView
import com.raldanor.musicplayer.ui.widget.ScrollbarSize
import com.raldanor.musicplayer.ui.widget.isMiniPlayerShowing
import kotlin.math.roundToInt

@SuppressLint("NotifyDataSetChanged")
@Composable
fun MusicListNativeView(
    viewModel: MusicListViewModel,
    listType: PlaylistType,
    enableSwipe: Boolean,
) {
    // Shared scroll flag: the adapter, the ad refresh logic and the position button all read it.
    // It is true while the list is dragging or settling.
    val isScrolling = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val colorData = MusicListTheme.current()
    val assertData = MusicListTheme.assert()
    // Remembered, so the recycler, its adapter and its listeners are built only once per
    // composition. The colors captured here are later replaced by NotifyMusicListAdapter when the
    // theme changes.
    val recycler = remember {
        MusicListRecyclerView(context).apply {
            val adapter = MusicListAdapter(viewModel, colorData, assertData)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // State 0 is RecyclerView's idle state, so any non-idle state counts as
                    // scrolling.
                    adapter.scrolling = newState != 0
                    isScrolling.value = newState != 0
                }
            })
            setupAdapterListeners(adapter, viewModel, listType) { song ->
                viewModel.dispatch(MusicHomeAction.LongClickSong(song.id))
            }
            this.adapter = adapter
            // With no item animator, diff updates and full rebinds are applied without change
            // animations.
            this.itemAnimator = null
            this.layoutManager = CatchLinearlayoutManager(context)
        }
    }
    // The scroll flag is passed as a lambda, so callers read the current value at the moment they
    // run, not the value at composition.
    NotifyMusicListAdapter(viewModel, recycler) { isScrolling.value }
    // Keyed on the number of room cards, so the effect reruns only when that count changes. The
    // card is added as the first footer (index 0) when the info appears and removed when the info
    // becomes empty. The tag lookup keeps the card from being added twice.
    LaunchedEffect(viewModel.roomCardInfo.size) {
        val adapter = recycler.adapter as MusicListAdapter
        val card = adapter.findFooterViewByTag("music_list_room_card")
        if (viewModel.roomCardInfo.isNotEmpty()) {
            if (card == null) {
                val cardView = ComposeView(context)
                cardView.setContent {
                    RoomCard(viewModel)
                }
                cardView.tag = "music_list_room_card"
                adapter.addFooter(cardView, 0)
            }
        } else if (card != null) {
            adapter.removeFooter(card)
        }
    }
    // Reruns whenever mini-player visibility flips, adding or removing the bottom spacer footer.
    LaunchedEffect(isMiniPlayerShowing()) {
        updateSpaceFooter(recycler)
    }
    val content: ViewGroup = if (enableSwipe) {
        // Remembered, so the recycler is added to the refresh layout only once; adding a view that
        // already has a parent throws.
        val refreshLayout = remember {
            SwipeRefreshLayout(context).apply {
                addView(recycler)
                setOnRefreshListener { viewModel.dispatch(MusicListAction.Refresh) }
            }
        }
        LaunchedEffect(Unit) {
            // The spinner mirrors the view model's refreshing flag. A swipe dispatches Refresh,
            // and the spinner hides only when the view model clears the flag.
            snapshotFlow { viewModel.refreshing }.collect { refreshing ->
                refreshLayout.isRefreshing = refreshing
            }
        }
        refreshLayout
    } else {
        recycler
    }
    // The content view is whichever root was chosen above. The bare recycler is still passed
    // separately for position scrolling and the scrollbar.
    listType.MusicListContent(viewModel, recycler, isScrolling, content)
}

/**
 * Two-way scrollbar. Dragging the thumb maps its offset to an adapter position; scrolling the list
 * maps the list's scroll offset back to a thumb offset.
 */
@Composable
fun BoxScope.AddScrollbar(
    list: List<UIAudioInfo>,
    recyclerView: RecyclerView
) {
    var thumbOffset by remember { mutableStateOf(0f) }
    // height the thumb can travel, measured on first use
    var trackHeight = remember { 0 }
    val isDragging = remember { mutableStateOf(false) }
    val isScrolling = remember { mutableStateOf(false) }

    fun onDrag(delta: Float) {
        isDragging.value = true
        // The track is the recycler height minus the thumb size in pixels. It is measured on the
        // first drag, because the view may not be laid out at composition.
        trackHeight = if (trackHeight == 0) recyclerView.height - AppUtils.toPx(ScrollbarSize) else trackHeight
        thumbOffset = (thumbOffset + delta).coerceIn(0f, trackHeight.toFloat())
        val scrollPercentage = thumbOffset / trackHeight
        // Example: 101 songs, track 1000 px, thumb at 250 gives 0.25, so the list jumps to
        // position round(100 × 0.25) = 25.
        recyclerView.scrollToPosition(((list.size - 1) * scrollPercentage).roundToInt())
    }

    LaunchedEffect(Unit) {
        var thumbDragging = false
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                isScrolling.value = newState != RecyclerView.SCROLL_STATE_IDLE
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // While the thumb is dragged, the drag owns thumbOffset. Without this return, the
                // resulting list scroll would move the thumb under the finger.
                if (thumbDragging) return
                if (trackHeight == 0) {
                    trackHeight = recyclerView.height - AppUtils.toPx(ScrollbarSize)
                }
                val range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent()
                if (range > 0) {
                    // Example: scroll range 5000 px, offset 1000 px, track 1000 px gives a thumb
                    // offset of 200 px. The range check avoids dividing by zero when the list fits
                    // on screen.
                    thumbOffset = trackHeight * recyclerView.computeVerticalScrollOffset().toFloat() / range
                }
            }
        })
        // Copies the drag flag into the plain local that the listener reads. collectLatest also
        // keeps this effect alive for as long as the composable stays.
        snapshotFlow { isDragging.value }.collectLatest {
            thumbDragging = it
        }
    }
    val isScrollbarVisible by remember {
        // The thumb shows while the list scrolls or while it is being dragged.
        derivedStateOf { isScrolling.value || isDragging.value }
    }
    // Fades in over 75 ms with no delay; fades out over 500 ms after waiting 500 ms.
    val scrollbarAlpha by animateFloatAsState(
        targetValue = if (isScrollbarVisible) 1f else 0f,
        animationSpec = tween(
            durationMillis = if (isScrollbarVisible) 75 else 500,
            delayMillis = if (isScrollbarVisible) 0 else 500
        ),
        label = ""
    )
    // Once fully faded, the thumb leaves composition, so it cannot be dragged while invisible.
    if (scrollbarAlpha > 0f) {
        val draggableState = rememberDraggableState { delta ->
            onDrag(delta)
        }
        // translationY moves the thumb in the graphics layer without relayout. Drag start and stop
        // drive isDragging, which keeps it visible and pauses the scroll-to-thumb mapping.
        Box(
            modifier = Modifier
                .graphicsLayer { translationY = thumbOffset }
                .draggable(
                    state = draggableState,
                    orientation = Orientation.Vertical,
                    onDragStarted = { isDragging.value = true },
                    onDragStopped = { isDragging.value = false }
                )
                .alpha(scrollbarAlpha)
                .align(Alignment.TopEnd),
            contentAlignment = Alignment.Center
        ) {
            // Dark theme stacks a tinted background and an arrow. Otherwise a single icon is drawn
            // at ScrollbarSize, the same size subtracted from the track height.
            if (MusicListTheme.isDark()) {
                Image(
                    painter = painterResource(id = MusicListDrawables.scrollbarBg),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(MusicListTheme.current().textColor.copy(alpha = 0.7f))
                )
                Image(
                    painter = painterResource(id = MusicListDrawables.scrollbarArrow),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(Color(0x80FFFFFF))
                )
            } else {
                Image(
                    painter = painterResource(id = MusicListDrawables.scrollbarIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .autoMirror()
                        .size(ScrollbarSize)
                )
            }
        }
    }
}

/**
 * Centered message block: a title, plus a clickable description row with an arrow that calls
 * onJump.
 */
@Composable
fun MusicListHideLayout(title: String, desc: String, onJump: () -> Unit) {
    Column(
        modifier = Modifier
            .padding(top = 12.dp, bottom = 12.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(bottom = 4.dp),
            color = if (MusicListTheme.isDark()) {
                MusicListTheme.current().textColor
            } else {
                Color(0x99FFFFFF)
            }, fontSize = 14.sp,
            fontFamily = MusicListFonts.default
        )
        Row(
            modifier = Modifier
                .rippleClickable {
                    onJump()
                }
                .padding(4.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = desc,
                modifier = Modifier
                    .alpha(0.6f)
                    .padding(end = 3.dp),
                color = MusicListTheme.current().textColor,
                fontSize = 12.sp,
                fontFamily = MusicListFonts.default
            )
            Image(
                painter = painterResource(id = MusicListDrawables.arrowIcon),
                contentDescription = null,
                modifier = Modifier.padding(top = 2.dp),
                colorFilter = ColorFilter.tint(MusicListTheme.current().textColor)
            )
        }
    }
}

/**
 * Root layout of the list: the native content fills a Box, with the position button and scrollbar
 * drawn over it.
 */
@Composable
fun PlaylistType.MusicListContent(
    viewModel: MusicListViewModel,
    listView: MusicListRecyclerView,
    scrolling: MutableState<Boolean>,
    content: View
) {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // update can run on every recomposition, so the index check adds the content only if it is
        // not yet a child. The posted requestLayout then lays the frame out again after the
        // current pass.
        AndroidView(
            factory = {
                FrameLayout(it)
            },
            modifier = Modifier.fillMaxWidth(),
            update = { frame ->
                if (frame.indexOfChild(content) == -1) {
                    frame.addView(
                        content,
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                    )
                }
                frame.postDelayed({ frame.requestLayout() }, 0L)
            }
        )
        // Shown only for the ALL list and only while something is playing, since a negative index
        // means no playing song. Clicking scrolls the playing row to the top edge with zero
        // offset.
        if (this@MusicListContent == PlaylistType.ALL && viewModel.playingViewState.playingIndex >= 0) {
            PositionLayout(scrolling.value) {
                ((listView.layoutManager) as? LinearLayoutManager)?.scrollToPositionWithOffset(
                    viewModel.playingViewState.playingIndex,
                    0
                )
                AnalyticsEvents.logEvent("position_click")
            }
        }
        // The scrollbar maps thumb positions over viewModel.allSongs.
        AddScrollbar(viewModel.allSongs, listView)
    }
}

/**
 * Keeps the adapter's data and bindings in sync with the view model, the theme, ad loads and the
 * playing song.
 */
@SuppressLint("NotifyDataSetChanged")
@Composable
fun NotifyMusicListAdapter(
    viewModel: MusicListViewModel,
    recyclerView: RecyclerView,
    isScrolling: () -> Boolean
) {
    // Count of hidden songs from the database. Each new value triggers a full rebind below.
    val hiddenSongCount = remember { mutableStateOf(0) }
    // Plain remembered id, read and updated only by the playing-id collector to skip repeated
    // values.
    var lastPlayingId = remember { viewModel.playingViewState.playingId }
    // Current sort signature for the ALL list. updateByDiffData compares against it to detect a
    // sort change.
    val listTitle = remember { mutableStateOf(buildListTitle()) }
    LaunchedEffect(Unit) {
        suspend fun updateData() {
            updateByDiffData(viewModel, recyclerView, listTitle, viewModel.allSongs.toList())
            // The database count runs on Dispatchers.Default, keeping the query off the main
            // thread.
            hiddenSongCount.value = withContext(Dispatchers.Default) {
                AudioDatabase.audioDao.countHideAudio(
                    HiddenSongFilters.minDuration(),
                    HiddenSongFilters.isFilterShort(),
                    HiddenSongFilters.hiddenFolders.get()
                )
            }
        }
        // Songs that are already loaded are shown at once. Later loads arrive through the refresh
        // callback, set first so that a load arriving while the first update runs isn't lost.
        viewModel.setRefreshMusicList {
            updateData()
        }
        if (viewModel.allSongs.isNotEmpty()) {
            updateData()
        }
    }
    LaunchedEffect(Unit) {
        // Every new hidden count rebinds all rows.
        snapshotFlow { hiddenSongCount.value }.collectLatest {
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }
    val colorData = MusicListTheme.current()
    val assertData = MusicListTheme.assert()
    // Keyed on the theme state. It pushes the new colors into the adapter, rebinds every row, and
    // redraws the hidden-songs footer if that footer is present.
    LaunchedEffect(app.theme.getThemeState()) {
        val adapter = recyclerView.adapter as MusicListAdapter
        adapter.setColorData(colorData)
        adapter.setAssertData(assertData)
        // Any exception thrown by the notify is discarded, so the footer update below still runs.
        runCatching {
            adapter.notifyDataSetChanged()
        }
        val songView = adapter.findFooterViewByTag("music_list_view_song")
        if (songView != null) {
            (songView as ComposeView).setContent {
                SongListHideLayout(hiddenSongCount.value)
            }
        }
    }
    val scope = rememberCoroutineScope()
    // A newly loaded ad refreshes the list only if the page is showing and the list is idle.
    AdLoadListener(viewModel.adPlacementId) { _, loaded ->
        if (loaded && viewModel.pageShowing.value && !isScrolling()) {
            scope.launch {
                refreshListByAd(recyclerView, viewModel, listTitle)
            }
        }
    }
    // the first run only records the initial state
    val isFirstRun = remember { mutableStateOf(true) }
    val adRefresh = AdRefresher.refreshFlow().collectAsState(false)
    // Reruns when page visibility, scrolling or the ad refresh flag changes. Example: on the first
    // run with the page shown and idle, only the flag is cleared; later, when scrolling stops on a
    // shown page, the visible ads are checked.
    LaunchedEffect(viewModel.pageShowing.value, isScrolling(), adRefresh.value) {
        if (adRefresh.value || viewModel.pageShowing.value && !isScrolling()) {
            if (isFirstRun.value) {
                isFirstRun.value = false
            } else {
                refreshListByAd(recyclerView, viewModel, listTitle)
            }
        }
    }
    LaunchedEffect(Unit) {
        // Emits the current id first; comparing with lastPlayingId skips that value when
        // unchanged. On a new id, a full rebind moves the playing highlight.
        snapshotFlow { viewModel.playingViewState.playingId }.collect { playingId ->
            if (playingId != lastPlayingId) {
                lastPlayingId = playingId
                recyclerView.adapter?.notifyDataSetChanged()
            }
        }
    }
}

/**
 * Sort type plus the descending flag for the ALL list. Two titles match only if both parts match.
 */
fun buildListTitle(): String {
    return AudioDataManager.getSortInfo(sortKey(PlaylistType.ALL, "")).type +
        AudioDataManager.isSortDesc(sortKey(PlaylistType.ALL, ""))
}

/**
 * Re-diffs the list only if a visible row is an ad that reports it needs refreshing. Any failure
 * is swallowed by runCatching.
 */
suspend fun refreshListByAd(recyclerView: RecyclerView, viewModel: MusicListViewModel, listTitle: MutableState<String>) {
    withContext(Dispatchers.Main) {
        runCatching {
            val adapter = recyclerView.adapter as? MusicListAdapter
            if (adapter != null) {
                val dataList = adapter.getDataList()
                if (dataList.isNotEmpty()) {
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                    if (layoutManager != null) {
                        val top = layoutManager.findFirstVisibleItemPosition()
                        val bottom = layoutManager.findLastVisibleItemPosition()
                        // Negative positions mean nothing is visible; the check also requires the
                        // last visible position to be past the first.
                        if (top >= 0 && bottom > 0 && bottom > top) {
                            // Example: first visible 3, last 9 checks positions 3 through 9.
                            // Positions past the end of the data list give null and are skipped.
                            val needUpdate = (top..bottom).any { position ->
                                val item = dataList.getOrNull(position)
                                item != null && item.isAd() && item.needRefreshAd()
                            }
                            if (needUpdate) {
                                withContext(Dispatchers.Main) {
                                    updateByDiffData(viewModel, recyclerView, listTitle, viewModel.allSongs.toList())
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Diffs the adapter's current list against newDataList and applies the result. Exceptions come
 * back as a failed Result instead of being thrown.
 */
suspend fun updateByDiffData(
    viewModel: MusicListViewModel,
    listView: RecyclerView,
    listTitle: MutableState<String>,
    newDataList: List<UIAudioInfo>
): Result<Unit> = withContext(Dispatchers.Main) {
    runCatching {
        val adapter = listView.adapter as MusicListAdapter
        // A copy, so the diff keeps reading the old rows after setNewData replaces the adapter's
        // list.
        val oldDataList = ArrayList(adapter.getDataList())
        // The diff is computed on Dispatchers.Default; everything touching the view stays on Main.
        val diffResult = withContext(Dispatchers.Default) {
            val diffCalculate = object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return oldDataList.size
                }
                override fun getNewListSize(): Int {
                    return newDataList.size
                }
                // Identity is equals (the id). Contents also compare what a row shows, so a song
                // whose tags were read after it was listed is rebound with its title.
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return oldDataList[oldItemPosition] == newDataList[newItemPosition]
                }
                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val old = oldDataList[oldItemPosition]
                    val new = newDataList[newItemPosition]
                    return old == new && old.getName() == new.getName() && old.getArtist() == new.getArtist() && old.getCover() == new.getCover()
                }
            }
            DiffUtil.calculateDiff(diffCalculate)
        }
        // The adapter takes the new data only after the diff is computed, right before the change
        // notifications are dispatched.
        adapter.setNewData(newDataList)
        diffResult.dispatchUpdatesTo(adapter)
        val listNewTitle = buildListTitle()
        // Jumps to the top when the sort signature changed or the adapter holds fewer items than
        // allSongs. Example: switching from ascending to descending changes the title string, so
        // the list scrolls to 0.
        if (listTitle.value != listNewTitle || adapter.getDataList().size < viewModel.allSongs.size) {
            listTitle.value = listNewTitle
            listView.scrollToPosition(0)
        }
        // Nudging the list one pixel and back runs the scroll listeners again, so the
        // scrollbar's onScrolled recomputes the thumb position for the new data.
        if (listView.canScrollVertically(1)) {
            listView.scrollBy(0, 1)
            listView.scrollBy(0, -1)
        } else {
            // At the bottom the list cannot move down, so the nudge goes up first and then back.
            listView.scrollBy(0, -1)
            listView.scrollBy(0, 1)
        }
    }
}

/**
 * Footer message for the songs list. With hidden songs, it shows their count and links to the
 * hidden-song page; with none, it offers the scan page instead.
 */
@Composable
fun SongListHideLayout(hideCount: Int) {
    val title = stringResource(id = R.string.song_not_found)
    val content = if (hideCount > 0) {
        stringResource(id = R.string.view_x_hide_songs, hideCount)
    } else {
        stringResource(
            id = R.string.add_folder_to_scan_x,
            stringResource(id = R.string.songs)
        )
    }
    MusicListHideLayout(
        title = title,
        desc = content,
        onJump = {
            if (hideCount > 0) {
                // Both routes append the same "/audio/Songs" suffix to the target page's route.
                HomePagerRouter.navigate(HideSongPage.route + "/audio/Songs")
            } else {
                HomePagerRouter.navigate(HideScanPage.route + "/audio/Songs")
            }
        }
    )
}

/**
 * Adds a 78 dp full-width spacer footer while the mini player shows, and removes it when the mini
 * player hides. The tag lookup keeps the spacer to one instance.
 */
fun updateSpaceFooter(recyclerView: RecyclerView) {
    val adapter = recyclerView.adapter as MusicListAdapter
    val spaceView = adapter.findFooterViewByTag("music_list_space")
    if (isMiniPlayerShowing()) {
        if (spaceView == null) {
            val frameLayout = FrameLayout(recyclerView.context).apply {
                // -1 is MATCH_PARENT.
                layoutParams = FrameLayout.LayoutParams(-1, AppUtils.dpToPx(78))
                tag = "music_list_space"
            }
            adapter.addFooter(frameLayout)
        }
    } else {
        if (spaceView != null) {
            adapter.removeFooter(spaceView)
        }
    }
}

/**
 * Wires the adapter's tap, long-press and more-button events to view model actions and analytics.
 */
fun setupAdapterListeners(
    adapter: MusicListAdapter,
    viewModel: MusicListViewModel,
    listType: PlaylistType,
    onLongClickListener: (UIAudioInfo) -> Unit,
) {
    adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<UIAudioInfo> {
        override fun onItemClick(v: View, position: Int, data: UIAudioInfo?) {
            (data as UIAudioInfo?) ?: return
            // Plays by adapter position; a row with null data returns above without dispatching.
            viewModel.dispatch(MusicHomeAction.Play(position))
            AnalyticsEvents.logEvent("click_song", listType.key)
        }
    })
    adapter.setOnItemLongClickListener(object : BaseAdapter.OnItemLongClickListener<UIAudioInfo> {
        override fun onItemLongClick(v: View, position: Int, data: UIAudioInfo?) {
            (data as UIAudioInfo?)?.let {
                // Only non-null data reaches the long-click handler.
                onLongClickListener(it)
            }
        }
    })
    adapter.addOnItemChildClickListener(R.id.music_list_more, object : BaseAdapter.OnItemChildClickListener<UIAudioInfo> {
        override fun onItemChildClick(v: View, position: Int, data: UIAudioInfo?) {
            // Dispatched even when data is null, with the nullable song passed as is.
            viewModel.dispatch(MusicHomeAction.MoreSong(true, data as UIAudioInfo?))
            AnalyticsEvents.logEvent("song_more", listType.key)
        }
    })
}
