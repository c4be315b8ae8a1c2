/*
 * Builds the search screen: a route wires the search and history view models to an input row and
 * to one content area, which is a suggestion list, a result pager or the history section. Every
 * path that starts a search goes through submitSearch, which dispatches the search, records
 * history, then clears focus and hides the keyboard. Those paths are the initial hint, the view
 * model's searchRequests flow, the IME search key and a tapped suggestion. The input row reads and
 * writes the view model's inputState directly, while SearchTextField keeps its own remembered
 * value. The tabs read and drive a shared PagerState.
 */
package app.home

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raldanor.musicplayer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.compose.VerticalSpacer
import app.compose.noIndicationClickable
import app.theme.currentTextStyle as appColors
import app.theme.AppTypography.montserratFamily

/**
 * Single-line field with a placeholder under the caret while empty; each edit is reported to
 * onValueChange as plain text, and the IME Done key calls keyCodeEnter.
 */
@Composable
fun SearchTextField(
    modifier: Modifier = Modifier,
    placeholderText: String,
    fontSize: TextUnit,
    onValueChange: (String) -> Unit,
    keyCodeEnter: () -> Unit,
    inputText: String,
) {
    // remember has no key, so inputText only seeds the value on first composition and later
    // inputText values are not applied. The selection starts collapsed at the end: "abc" gives
    // TextRange(3), putting the caret after the last character.
    var textFieldValue by remember {
        mutableStateOf(TextFieldValue(inputText, TextRange(inputText.length)))
    }
    BasicTextField(
        value = textFieldValue,
        onValueChange = {
            textFieldValue = it
            onValueChange(it.text)
        },
        modifier = modifier.fillMaxWidth(),
        textStyle = LocalTextStyle.current.copy(
            color = appColors().inputTextColor,
            fontSize = fontSize
        ),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { keyCodeEnter() }),
        singleLine = true,
        cursorBrush = SolidColor(appColors().primaryColor),
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the box the row's free width, so the placeholder and the inner
                // field share the same space.
                Box(modifier = Modifier.weight(1f)) {
                    // The placeholder checks the local value, so it vanishes on the first typed
                    // character whatever the caller does with onValueChange.
                    if (textFieldValue.text.isEmpty()) {
                        Text(
                            text = placeholderText,
                            style = LocalTextStyle.current.copy(
                                color = appColors().hintTextColor,
                                fontSize = fontSize
                            )
                        )
                    }
                    // Called after the placeholder so the editable text is drawn on top of it.
                    innerTextField()
                }
            }
        },
    )
}

/**
 * initialKeywordHint picks how the screen opens: a non-empty hint runs a search at once, while an
 * empty one focuses the input and shows the keyboard.
 */
@Composable
fun SearchRoute(
    initialKeyword: String = "home",
    initialKeywordHint: String = "",
) {
    val searchViewModel: SearchViewModel = viewModel()
    val historyViewModel: SearchHistoryViewModel = viewModel()
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val viewState = searchViewModel.viewState
    val keyboardController = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()
    // Back presses are sent to the view model together with the viewState read in this
    // composition.
    BackHandler {
        searchViewModel.onBack(viewState)
    }
    // LaunchedEffect(Unit) runs once when the route enters composition, not on recomposition.
    // Arguments are crossed: the hint is the keyword and initialKeyword is the hint, so a hint of
    // "jazz" with the default dispatches Search("jazz", "home") and stores "jazz" in history.
    LaunchedEffect(Unit) {
        if (initialKeywordHint.isNotEmpty()) {
            submitSearch(
                searchViewModel,
                historyViewModel,
                scope,
                focusManager,
                keyboardController,
                initialKeywordHint,
                initialKeyword
            )
        } else {
            // The requester is passed to SearchInputRow in the top bar; this call relies on it
            // being attached there by the time the effect runs.
            focusRequester.requestFocus()
            keyboardController?.show()
        }
    }
    // Collects searchRequests for as long as the route is composed; each emitted keyword is used
    // as both keyword and hint.
    LaunchedEffect(Unit) {
        searchViewModel.searchRequests.collect { keyword ->
            submitSearch(
                searchViewModel,
                historyViewModel,
                scope,
                focusManager,
                keyboardController,
                keyword,
                keyword
            )
        }
    }
    Box(modifier = Modifier) {
        CommonPage(
            background = pageBackground.get(),
            onClickBlank = {
                focusManager.clearFocus()
                keyboardController?.hide()
            },
            onBack = {},
            topBar = {
                SearchInputRow(
                    onAction = { isSearch ->
                        if (isSearch) {
                            // Reads inputState at the moment of the IME action, not a captured
                            // copy; the text is not checked, so an empty field submits an empty
                            // keyword.
                            val keyword = searchViewModel.inputState.value.text
                            submitSearch(
                                searchViewModel,
                                historyViewModel,
                                scope,
                                focusManager,
                                keyboardController,
                                keyword,
                                keyword
                            )
                        } else {
                            // The trailing text action only clears focus; no search is dispatched.
                            focusManager.clearFocus()
                        }
                    },
                    focusRequester = focusRequester,
                    textState = searchViewModel.inputState,
                    onValueChange = { searchViewModel.onInputChange(it) },
                )
            },
            content = {
                if (viewState.suggestions.isNotEmpty()) {
                    // Suggestions win over everything: any non-empty list hides the results and
                    // the history. A tapped suggestion is used as both keyword and hint.
                    SuggestionList(
                        suggestText = viewState.keyword,
                        suggestList = viewState.suggestions,
                        onClick = {
                            submitSearch(
                                searchViewModel,
                                historyViewModel,
                                scope,
                                focusManager,
                                keyboardController,
                                it,
                                it
                            )
                        }
                    )
                } else if (searchViewModel.uiState.value.showContentView) {
                    // Results appear only when there are no suggestions and uiState's
                    // showContentView is set; otherwise the history area is shown.
                    SearchResultPager(searchViewModel)
                } else {
                    SearchDefaultContent(historyViewModel)
                }
            },
        )
    }
}

/**
 * Shared by every search trigger. The order is dispatch, mark hasSearched, add history, then
 * release focus. Focus clearing and keyboard hiding run in a coroutine launched in scope, so they
 * may finish after this function returns.
 */
fun submitSearch(
    searchViewModel: SearchViewModel,
    historyViewModel: SearchHistoryViewModel,
    scope: CoroutineScope,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    keyword: String,
    hint: String,
) {
    searchViewModel.dispatch(SearchAction.Search(keyword, hint))
    historyViewModel.hasSearched = true
    // Only keyword goes to history; hint reaches the view model alone.
    historyViewModel.addHistory(keyword)
    scope.launch {
        focusManager.clearFocus()
        keyboardController?.hide()
    }
}

/**
 * Draws nothing for an empty list, so it is safe to call even without the caller's own check.
 */
@Composable
fun SuggestionList(
    suggestText: String,
    suggestList: SnapshotStateList<String>,
    onClick: (String) -> Unit,
) {
    if (suggestList.isNotEmpty()) {
        LazyColumn(
            // swallows clicks so they do not reach the content below
            modifier = Modifier.noIndicationClickable {},
            contentPadding = PaddingValues(vertical = 8.dp),
        ) {
            // Rows that start with suggestText, ignoring case, use the primary color: typing "ro"
            // highlights "Rock" but not "Hard rock". An empty suggestText matches every row,
            // because every string starts with "".
            items(suggestList) { suggestion ->
                Text(
                    text = suggestion,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onClick(suggestion) }
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    color = if (suggestion.startsWith(suggestText, ignoreCase = true)) {
                        appColors().primaryColor
                    } else {
                        appColors().titleTextColor
                    },
                    fontSize = 14.sp,
                )
            }
        }
    }
}

/**
 * Selection always follows pagerState.currentPage. Tapping a tab only animates the pager, so the
 * highlight moves as currentPage changes. tabPositions is indexed by currentPage, so the page
 * count must not exceed the number of tabs.
 */
@Composable
fun RowScope.SearchTabs(
    pagerState: PagerState,
    tabs: List<Int>,
    enable: Boolean = true
) {
    val scope = rememberCoroutineScope()
    // enable only swaps the color set; the tabs stay clickable when it is false.
    val colors = if (enable) appColors() else defaultAppColors
    TabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = Modifier.weight(1f),
        backgroundColor = Color.Transparent,
        contentColor = Color.Transparent,
        indicator = { tabPositions ->
            val position = tabPositions[pagerState.currentPage]
            Box(
                modifier = Modifier
                    .indicatorOffset(position, 24.dp)
                    .width(24.dp)
                    .fillMaxWidth()
                    .height(4.dp)
                    .background(colors.indicatorColor, RoundedCornerShape(3))
            )
        },
        divider = {},
    ) {
        // Each entry in tabs is a string resource id, and its list position is the page it scrolls
        // to.
        tabs.forEachIndexed { index, titleRes ->
            Tab(
                selected = index == pagerState.currentPage,
                onClick = {
                    scope.launch {
                        // animateScrollToPage suspends, so it runs in this composable's scope and
                        // is cancelled if SearchTabs leaves composition mid-animation.
                        pagerState.animateScrollToPage(index)
                    }
                },
            ) {
                Text(
                    text = stringResource(titleRes),
                    color = if (index == pagerState.currentPage) {
                        colors.titleTextColor
                    } else {
                        colors.hintTextColor
                    },
                )
            }
        }
    }
}

/**
 * Shown when there are neither suggestions nor results; adds 8 dp above the history section.
 */
@Composable
fun SearchDefaultContent(historyViewModel: SearchHistoryViewModel) {
    Column(modifier = Modifier) {
        VerticalSpacer(8.dp)
        SearchHistorySection(historyViewModel)
    }
}

/**
 * An empty list renders nothing, not even the header or the clear icon. Chips flow into rows
 * limited by maxLines, and expand changes from the flow row are passed to onExpandChange.
 */
@Composable
fun HistoryList(
    list: List<String>,
    clearAction: () -> Unit,
    onExpandChange: (Boolean) -> Unit = {},
    maxLines: Int,
    onClickItem: (String) -> Unit,
) {
    if (list.isNotEmpty()) {
        Row(
            modifier = Modifier.padding(start = 16.dp, top = 6.dp, end = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.search_history),
                modifier = Modifier.weight(1f),
                color = appColors().titleTextColor,
                fontSize = 16.sp,
                fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                fontFamily = montserratFamily,
            )
            // The touch radius of 17 dp is half the 34 dp icon size; tapping it only calls
            // clearAction and leaves the list to the caller.
            Image(
                painter = painterResource(R.drawable.icon_delete_grey),
                contentDescription = null,
                modifier = Modifier
                    .size(34.dp)
                    .iconClickable(radius = 17.dp, onClick = { clearAction() }),
                contentScale = androidx.compose.ui.layout.ContentScale.Inside,
            )
        }
        AutoFlowRow(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalSpacing = 12.dp,
            verticalSpacing = 8.dp,
            maxLines = maxLines,
            onExpandChange = onExpandChange,
        ) {
            // Each keyword is a one-line pill; duplicate keywords show as separate chips that all
            // report the same text.
            list.forEach { keyword ->
                Text(
                    text = keyword,
                    modifier = Modifier
                        .background(appColors().searchBoxColor, CircleShape)
                        .clickable { onClickItem(keyword) }
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    color = appColors().titleTextColor,
                    fontSize = 14.sp,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * The IME Search key calls onAction(true) and the trailing text calls onAction(false); the caller
 * decides what each means.
 */
@Composable
fun SearchInputRow(
    onAction: (Boolean) -> Unit,
    focusRequester: FocusRequester,
    textState: MutableState<TextFieldValue>,
    onValueChange: (String) -> Unit,
) {
    Row(
        modifier = Modifier
            .padding(start = 46.dp, end = 16.dp)
            .fillMaxWidth()
            .height(56.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // showClear is recomputed from textState on each composition, so it is on exactly while
        // the text is non-empty.
        CommonTextField(
            modifier = Modifier
                .height(36.dp)
                .weight(1f)
                .background(appColors().searchBoxColor, CircleShape),
            textState = textState,
            focusRequester = focusRequester,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { onAction(true) }),
            contentPadding = PaddingValues(start = 16.dp),
            placeholder = stringResource(R.string.string_search_input),
            showClear = textState.value.text.isNotEmpty(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            onValueChange = onValueChange,
        )
        Text(
            text = stringResource(2131952792),
            modifier = Modifier
                .padding(start = 8.dp)
                .clickable { onAction(false) },
            color = appColors().primaryColor,
            fontSize = 14.sp,
        )
    }
}
