/*
 * Renders the local search body inside a full-size box that passes every raw touch event to
 * SearchTouchHandler. One branch of a `when` decides what is shown. When suggestions are on and a
 * suggest keyword exists, it shows the related section. While the record state is loading, it
 * shows the record content. When suggestions are off, it shows a scrollable history list with an
 * expand arrow. In the history branch, two remembered flags work together: `expanded` holds what
 * the history list last reported about expanding, and `webSearchExpanded` is flipped by the arrow
 * to switch the list between 2 and 5 lines.
 */
package app.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.raldanor.musicplayer.R
import common.ScrollStateObserver
import app.compose.VerticalSpacer
import app.compose.noIndicationClickable as noRippleClickable
import kotlinx.coroutines.CoroutineScope

/**
 * The opt-in is needed because `pointerInteropFilter` is marked ExperimentalComposeUiApi.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SearchLocalContent(
    searchState: SearchPageState,
    uiState: SearchViewState,
    viewModel: SearchLocalViewModel,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController,
    scope: CoroutineScope
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInteropFilter(onTouchEvent = SearchTouchHandler(scope, searchState))
    ) {
        // The branches are checked in order and the first match wins, so suggestions take priority
        // over the loading state. If suggestShow is true with an empty suggest keyword and nothing
        // is loading, the else branch shows nothing.
        when {
            // Because `visible` is always true, this only fades the section in when the branch
            // enters composition. With ExitTransition.None, it vanishes at once when another
            // branch takes over.
            uiState.suggestShow && searchState.suggestKeyword.isNotEmpty() -> AnimatedVisibility(
                visible = true,
                enter = fadeIn(),
                exit = ExitTransition.None
            ) {
                RelateSection(
                    focusManager = focusManager,
                    keyboardController = keyboardController,
                    viewModel = viewModel,
                    searchState = searchState,
                    uiState = uiState,
                    scope = scope
                )
            }

            searchState.recordState.value.showLoading -> SearchRecordContent(viewModel)

            !uiState.suggestShow -> {
                // These flags are remembered inside this branch only. Leaving the branch and
                // coming back resets both to false, which collapses the list and hides the arrow.
                val expanded = remember { mutableStateOf(false) }
                val webSearchExpanded = remember { mutableStateOf(false) }
                val scrollState = rememberScrollState()
                ScrollStateObserver(scrollState)
                Column(modifier = Modifier.verticalScroll(scrollState)) {
                    // While the arrow has been toggled on, the list may use 5 lines; otherwise it
                    // is capped at 2.
                    SearchHistoryList(searchList = searchState.historyKeywords,
                        onClearHistoryRecord = searchState::clearRecord,
                        onRecordExpanded = {
                            if (!webSearchExpanded.value) {
                                // Reports are ignored while the 5-line mode is on. This way a
                                // report from the taller layout cannot hide the arrow that is
                                // needed to collapse it again.
                                expanded.value = it
                            }
                        },
                        maxLine = if (webSearchExpanded.value) 5 else 2,
                        onClickHistoryKeyword = HistoryClickHandler(
                            searchState = searchState,
                            viewModel = viewModel,
                            scope = scope,
                            focusManager = focusManager,
                            keyboardController = keyboardController
                        )
                    )

                    // The arrow shows only after the list has reported it can expand and there is
                    // at least one keyword. The padding on both sides of the click modifier makes
                    // the touch area larger than the drawn icon.
                    if (expanded.value && searchState.historyKeywords.isNotEmpty()) {
                        Box(modifier = Modifier.fillMaxSize()) {
                            Image(
                                painter = painterResource(id = R.drawable.icon_search_history_arrow_down),
                                contentDescription = null,
                                modifier = Modifier
                                    .align(Alignment.TopCenter)
                                    .padding(6.dp)
                                    .noRippleClickable(onClick = {
                                        webSearchExpanded.value = !webSearchExpanded.value
                                    })
                                    .padding(6.dp)
                                    .graphicsLayer {
                                        // Turning the arrow by 180 degrees makes it point up while
                                        // expanded, showing that a tap will collapse the list.
                                        rotationZ = if (webSearchExpanded.value) 180f else 0f
                                    },
                                contentScale = ContentScale.Inside
                            )
                        }
                    }

                    // The gap below is 20dp when there is history and 6dp when the list is empty.
                    VerticalSpacer(if (searchState.historyKeywords.isNotEmpty()) 20.dp else 6.dp)
                }
            }

            else -> Unit
        }
    }
}
