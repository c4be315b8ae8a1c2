package app.home

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TabPosition
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.database.entity.TextContent
import app.theme.ColorData
import app.theme.currentTextStyle
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.db.BaseDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The widgets and the history model that the search route (SearchScreenKt) names.

/** The search page's frame: [topBar] under a back arrow, then [content]; a tap on a blank spot calls [onClickBlank]. */
@Composable
fun CommonPage(
    background: Color,
    onClickBlank: () -> Unit,
    onBack: () -> Unit,
    topBar: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    Column(
        Modifier
            .fillMaxSize()
            .background(background)
            .statusBarsPadding()
            .pointerInput(Unit) { detectTapGestures { onClickBlank() } }
    ) {
        Box(Modifier.fillMaxWidth()) {
            topBar()
            // The arrow goes back as the system back does (the page's BackHandler decides).
            Image(
                painterResource(R.drawable.icon_back),
                null,
                Modifier
                    .padding(start = 10.dp)
                    .size(30.dp)
                    .align(Alignment.CenterStart)
                    .iconClickable(radius = 15.dp, onClick = {
                        onBack()
                        backDispatcher?.onBackPressed()
                    })
            )
        }
        Box(Modifier.fillMaxSize()) { content() }
    }
}

/** The page background of the theme in use. */
class PageBackground {
    @Composable
    fun get(): Color = currentTextStyle().backgroundColor
}

val pageBackground = PageBackground()

/** The colours of the default theme (a control that is not enabled shows them). */
val defaultAppColors = ColorData()

/** The tab indicator's colour: the brand colour. */
val ColorData.indicatorColor: Color get() = mainColor

/** A click with an unbounded ripple of [radius], as round icon buttons show it. */
fun Modifier.iconClickable(radius: Dp, onClick: () -> Unit): Modifier = composed {
    clickable(remember { MutableInteractionSource() }, ripple(bounded = false, radius = radius), onClick = onClick)
}

/** Puts an indicator [width] wide at the bottom centre of the tab at [position]. */
fun Modifier.indicatorOffset(position: TabPosition, width: Dp): Modifier =
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = position.left + (position.width - width) / 2)

/** The search field over [textState], reporting each new text to [onValueChange]. */
@Composable
fun CommonTextField(
    modifier: Modifier = Modifier,
    textState: MutableState<TextFieldValue>,
    focusRequester: FocusRequester = FocusRequester(),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    placeholder: String = "",
    showClear: Boolean = false,
    maxLines: Int = 1,
    overflow: TextOverflow = TextOverflow.Clip,
    onValueChange: (String) -> Unit,
) = app.ui.common.CommonTextField(
    modifier, textState, focusRequester, keyboardOptions, keyboardActions, contentPadding, placeholder, showClear,
    maxLines, overflow, onValueChange = { onValueChange(it.text) }
)

/**
 * Lays the children out left to right in rows, at most [maxLines] rows; [onExpandChange] hears
 * whether some children did not fit in them.
 */
@Composable
fun AutoFlowRow(
    modifier: Modifier = Modifier,
    horizontalSpacing: Dp = 0.dp,
    verticalSpacing: Dp = 0.dp,
    maxLines: Int = Int.MAX_VALUE,
    onExpandChange: (Boolean) -> Unit = {},
    content: @Composable () -> Unit,
) {
    Layout(content, modifier) { measurables, constraints ->
        val gapX = horizontalSpacing.roundToPx()
        val gapY = verticalSpacing.roundToPx()
        val rows = mutableListOf<MutableList<Placeable>>()
        var rowWidth = 0
        for (measurable in measurables) {
            val placeable = measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))
            if (rows.isEmpty() || rowWidth + gapX + placeable.width > constraints.maxWidth) {
                rows.add(mutableListOf(placeable))
                rowWidth = placeable.width
            } else {
                rows.last().add(placeable)
                rowWidth += gapX + placeable.width
            }
        }
        onExpandChange(rows.size > maxLines)
        val shown = rows.take(maxLines)
        val heights = shown.map { row -> row.maxOf { it.height } }
        val height = heights.sum() + gapY * (shown.size - 1).coerceAtLeast(0)
        val width = if (constraints.hasBoundedWidth) constraints.maxWidth else shown.maxOfOrNull { row -> row.sumOf { it.width } + gapX * (row.size - 1) } ?: 0
        layout(width, height.coerceIn(constraints.minHeight, constraints.maxHeight)) {
            var y = 0
            shown.forEachIndexed { index, row ->
                var x = 0
                row.forEach {
                    it.placeRelative(x, y)
                    x += it.width + gapX
                }
                y += heights[index] + gapY
            }
        }
    }
}

/** The keywords searched on the search page (newest first), kept in the search_history table. */
class SearchHistoryViewModel : ViewModel() {
    val history = SnapshotStateList<String>()

    /** Set once the page ran a search. */
    var hasSearched = false

    init {
        viewModelScope.launch {
            BaseDatabase.instance.videoConvertDao().observeRecords(HISTORY_TYPE).collect { list ->
                history.clear()
                history.addAll(list.map { it.keyword })
            }
        }
    }

    /** Puts [keyword] first in the shown history (SearchViewModel stores it). */
    fun addHistory(keyword: String) {
        if (keyword.isEmpty()) return
        history.remove(keyword)
        history.add(0, keyword)
    }

    fun clearHistory() {
        history.clear()
        viewModelScope.launch(Dispatchers.IO) { BaseDatabase.instance.videoConvertDao().clear() }
    }

    companion object {
        /** The type SearchDataCoroutine stores the page's keywords under. */
        const val HISTORY_TYPE = 6
    }
}

/** The history chips (two rows, five once expanded); a chip searches its keyword again. */
@Composable
fun SearchHistorySection(historyViewModel: SearchHistoryViewModel) {
    val searchViewModel: SearchViewModel = viewModel()
    val overflow = remember { mutableStateOf(false) }
    val expanded = remember { mutableStateOf(false) }
    HistoryList(
        list = historyViewModel.history,
        clearAction = { historyViewModel.clearHistory() },
        // Reports are ignored once expanded, so the arrow stays to fold the list again.
        onExpandChange = { if (!expanded.value) overflow.value = it },
        maxLines = if (expanded.value) 5 else 2,
        onClickItem = { searchViewModel.searchRequests.tryEmit(it) },
    )
    if (overflow.value && historyViewModel.history.isNotEmpty()) {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            Image(
                painterResource(R.drawable.icon_search_history_arrow_down),
                null,
                Modifier
                    .padding(6.dp)
                    .iconClickable(radius = 15.dp, onClick = { expanded.value = !expanded.value })
                    .padding(6.dp)
                    .graphicsLayer { rotationZ = if (expanded.value) 180f else 0f }
            )
        }
    }
}

/** The results of the searched keyword: the tab row and its pages (the songs on the device). */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SearchResultPager(searchViewModel: SearchViewModel) {
    val tabs = listOf(R.string.local_search)
    val pagerState = rememberPagerState { tabs.size }
    val localViewModel: SearchLocalViewModel = viewModel()
    val keyword = searchViewModel.searchedKeyword.value
    LaunchedEffect(keyword) {
        localViewModel.searchSource = searchViewModel.lastQuery
        localViewModel.onSearchTextChanged(keyword)
    }
    Column(Modifier.fillMaxSize()) {
        Row { SearchTabs(pagerState, tabs) }
        HorizontalPager(pagerState, Modifier.fillMaxSize()) { SearchLocalPage(localViewModel) }
    }
}
