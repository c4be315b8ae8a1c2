/*
 * Draws a vertical strip of index keys at the right edge of a Box and keeps its highlighted key in
 * step with a scrolling list. AlphabetSidebar handles the drawing, the fade and the gestures. It
 * reads visibility through isScrollInProcess, writes the chosen key into the shared curSelect
 * state, and asks the caller to scroll through scrollTo. LazyColumnAlphabetSidebar and
 * SyncAlphabetWithRecyclerView adapt it to a LazyListState or a RecyclerView. While the list
 * scrolls, they copy the note of the first visible item into curSelect, and they pause that
 * copying while onUserDrag reports a drag.
 */
package app.ui.widget

import activity.withAlpha
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.compose.observeLifecycleEvents
import app.compose.noIndicationClickable
import app.music.ui.UIAudioInfo
import app.theme.currentTextStyle as themeColors
import app.util.AnalyticsEvents
import kotlinx.coroutines.launch

/**
 * 字母快速索引侧边栏组件
 */
@Composable
fun BoxScope.AlphabetSidebar(
    curSelect: MutableState<String>,
    alphabetIndexMap: Map<String, Int>,
    onUserDrag: (Boolean) -> Unit,
    isScrollInProcess: () -> Boolean,
    scrollTo: (Int?) -> Unit
) {
    // True from drag start until drag end or cancel; while true it keeps the strip visible and
    // shows the bubble.
    val isDragging = remember { mutableStateOf(false) }
    // pointerInput is keyed on Unit, so its gesture lambda is never restarted; reading the map
    // through this updated state lets a drag use the latest map rather than the one from the first
    // composition.
    val currentIndexMap by rememberUpdatedState(alphabetIndexMap)
    val isVisible by remember {
        derivedStateOf { isScrollInProcess() || isDragging.value }
    }
    // Fading in takes 75 ms with no delay; fading out waits 2 seconds and then takes 500 ms, so
    // the strip lingers after a scroll or drag stops.
    val alphaAnimation by animateFloatAsState(
        targetValue = if (isVisible) 1f else 0f,
        animationSpec = tween(durationMillis = if (isVisible) 75 else 500, delayMillis = if (isVisible) 0 else 2_000),
        label = ""
    )

    // Once the strip has fully faded out, nothing is composed, so a hidden strip takes no touches.
    if (alphaAnimation <= 0f) return

    Box(
        modifier = Modifier
            .align(Alignment.CenterEnd)
            .wrapContentHeight()
            .withAlpha(alpha = alphaAnimation)
    ) {
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(vertical = 25.dp)
                .width(24.dp)
                .pointerInput(Unit) {
                    // A drag maps the finger's y to a key by splitting the strip's height evenly
                    // among the keys. With a height of 416 px and 26 keys, each key gets 16 px, so
                    // y = 40 gives index 2, the third key. Positions above or below the strip
                    // clamp to the first or last key. Keys are taken in map iteration order, the
                    // same order the Column draws them.
                    detectVerticalDragGestures(
                        onDragStart = {
                            onUserDrag(true)
                            isDragging.value = true
                            AnalyticsEvents.logAction("AZIndex", action = "drag")
                        },
                        onDragEnd = {
                            onUserDrag(false)
                            isDragging.value = false
                        },
                        onDragCancel = {
                            onUserDrag(false)
                            isDragging.value = false
                        },
                        onVerticalDrag = { change, dragAmount ->
                            change.consume()

                            val heightPerLetter = size.height / currentIndexMap.size
                            val index = (change.position.y / heightPerLetter).toInt().coerceIn(0, currentIndexMap.size - 1)
                            val newSelectedChar = currentIndexMap.keys.toList().getOrNull(index)

                            if (newSelectedChar != null) {
                                curSelect.value = newSelectedChar
                                // scrollTo receives the map's value for the key, the list position
                                // to jump to.
                                scrollTo(currentIndexMap[newSelectedChar])
                            }
                        }
                    )
                }
        ) {
            Column {
                // Each key gets one 16 dp row, in map order; the bubble offset below relies on
                // this row height.
                alphabetIndexMap.keys.forEach { char ->
                    val isCurrent = (char == curSelect.value)
                    // The key equal to curSelect is drawn in the active title color and every
                    // other key in the inactive one.
                    val textColor = if (isCurrent) {
                        themeColors().titleColorActive
                    } else {
                        themeColors().titleColorInactive
                    }

                    Text(
                        text = char,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(16.dp)
                            .noIndicationClickable {
                                // A tap selects the key and scrolls to it directly, without
                                // touching the drag state.
                                curSelect.value = char
                                val targetIndex = alphabetIndexMap[char]
                                scrollTo(targetIndex)
                                AnalyticsEvents.logAction("AZIndex", action = "click")
                            },
                        color = textColor,
                        fontSize = 11.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        // 拖动时显示当前选中字母的气泡
        if (isDragging.value) {
            // indexOf gives -1 when curSelect is not a key, and that is clamped to the first row.
            val selectedPosition = runCatching {
                alphabetIndexMap.keys.indexOf(curSelect.value).coerceAtLeast(0)
            }.getOrDefault(0)
            // The bubble is pushed down 16 dp per row, matching each key row's height, so it
            // follows the selected key; the end padding keeps it left of the 24 dp strip.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 16.dp * selectedPosition, end = 36.dp)
                    .size(66.dp)
                    .background(themeColors().indicatorBackground, CircleShape)
            ) {
                Text(
                    text = curSelect.value,
                    modifier = Modifier.align(Alignment.Center),
                    color = themeColors().titleColorActive,
                    fontSize = 22.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * 用于 LazyColumn 的侧边栏适配
 */
@Composable
fun BoxScope.LazyColumnAlphabetSidebar(
    state: LazyListState,
    dataList: List<UIAudioInfo>,
    indexMap: Map<String, Int>
) {
    // 仅在总数不为 0 且可见项占比小于一半时才显示侧边栏
    val showAlphabetSidebar by remember {
        // For example, 10 visible items out of 40 gives 0.25, so the strip is shown; 30 out of 40
        // gives 0.75, so it is hidden.
        derivedStateOf {
            state.layoutInfo.totalItemsCount != 0 &&
                    state.layoutInfo.visibleItemsInfo.size
                        .toFloat() /
                    state.layoutInfo.totalItemsCount < 0.5f
        }
    }
    // With one key or none there is nothing to jump between; returning here also guarantees that
    // indexMap.keys.first() below has a key to take.
    if (!showAlphabetSidebar || indexMap.size <= 1) return

    // 使用独立的 State 管理选中项
    val curSelect = remember { mutableStateOf(indexMap.keys.first()) }

    val scope = rememberCoroutineScope()

    val isUserDragging = remember { mutableStateOf(false) }
    // Derived so that only changes of the first visible index, not every scroll offset, reach the
    // effect below.
    val firstIndex = remember { derivedStateOf { state.firstVisibleItemIndex } }

    // Restarts each time the first visible index changes and copies that item's note into
    // curSelect.
    LaunchedEffect(firstIndex.value) {
        // While the finger is on the strip, the scroll it triggers must not replace the key it
        // chose.
        if (isUserDragging.value) return@LaunchedEffect

        runCatching {
            dataList.getOrNull(firstIndex.value)?.audioInfo?.note?.takeIf {
                it.isNotEmpty() && it != curSelect.value
            }?.let {
                curSelect.value = it
            }
        }
    }
    AlphabetSidebar(
        curSelect = curSelect,
        alphabetIndexMap = indexMap,
        onUserDrag = { isUserDragging.value = it },
        isScrollInProcess = { state.isScrollInProgress },
        scrollTo = { targetIndex ->
            runCatching {
                if (targetIndex != null) {
                    // scrollToItem suspends, so it is launched in the composition's coroutine
                    // scope.
                    scope.launch { state.scrollToItem(targetIndex) }
                }
            }
        }
    )
}

/**
 * 用于 ComposeView 包裹的 RecyclerView 的侧边栏适配
 */
@Composable
fun BoxScope.SyncAlphabetWithRecyclerView(
    recyclerView: RecyclerView,
    dataList: List<UIAudioInfo>,
    indexMap: Map<String, Int>
) {
    // 使用独立的 State 管理选中项
    val curSelect = remember { mutableStateOf(indexMap.keys.firstOrNull() ?: "A") }

    // Set through AlphabetSidebar's onUserDrag and read by the scroll listener.
    val isUserDragging = remember { mutableStateOf(false) }
    // True while the RecyclerView is not idle; it takes the place of isScrollInProgress in driving
    // the strip's visibility.
    val isScrollListenerActive = remember { mutableStateOf(false) }
    // The listener is remembered once, so it reads the list through this updated state to see the
    // latest data.
    val currentDataList by rememberUpdatedState(dataList)

    // 监听 RecyclerView 滚动
    val listener = remember {
        object : RecyclerView.OnScrollListener() {
            /**
             * Holds the last position whose note was checked, so scrolling within the same first
             * item does not repeat the lookup.
             */
            private var lastFirstVisibleItem = -1

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // 用户拖动时完全跳过
                if (isUserDragging.value) return

                runCatching {
                    // A bare return inside the inline runCatching leaves onScrolled itself, as the
                    // one below does; layout managers other than LinearLayoutManager are ignored.
                    val layoutManager = rv.layoutManager as? LinearLayoutManager ?: return

                    // 只需要第一个可见项
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                    // 只在索引真正变化时更新
                    if (firstVisibleItem == -1 || firstVisibleItem == lastFirstVisibleItem) {
                        return
                    }
                    lastFirstVisibleItem = firstVisibleItem

                    val note = currentDataList.getOrNull(firstVisibleItem)?.audioInfo?.note
                    // An empty or missing note leaves the current key unchanged.
                    if (!note.isNullOrEmpty() && note != curSelect.value) {
                        curSelect.value = note
                    }
                }
            }

            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                isScrollListenerActive.value = newState != RecyclerView.SCROLL_STATE_IDLE
                if (!isScrollListenerActive.value) {
                    // Clearing the position when scrolling stops makes the next scroll re-read the
                    // first item, even if it is at the same position.
                    lastFirstVisibleItem = -1  // 重置状态
                }
            }
        }
    }

    // The first lambda adds the listener and the second removes it; when each runs is decided by
    // observeLifecycleEvents.
    observeLifecycleEvents(
        { recyclerView.addOnScrollListener(listener) },
        { recyclerView.removeOnScrollListener(listener) }
    )

    AlphabetSidebar(
        curSelect = curSelect,
        alphabetIndexMap = indexMap,
        onUserDrag = { isUserDragging.value = it },
        isScrollInProcess = { isScrollListenerActive.value },
        scrollTo = { targetIndex ->
            runCatching {
                if (targetIndex != null) {
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return@runCatching
                    // An offset of 0 places the target item at the top edge of the list.
                    layoutManager.scrollToPositionWithOffset(targetIndex, 0)
                }
            }
        }
    )
}
