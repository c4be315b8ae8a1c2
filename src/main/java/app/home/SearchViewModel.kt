package app.home

import ads2.AdManager
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldanor.musicplayer.db.BaseDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class SearchViewModel : ViewModel() {

    val uiState = mutableStateOf(SearchViewState(false))
    val suggestions = SnapshotStateList<String>()
    val history = SnapshotStateList<String>()
    var isSearching = false
    var lastQuery = ""

    val queryState = mutableStateOf(TextFieldValue())

    init {
        viewModelScope.launch {
            // Each emission of observeRecords(0) replaces suggestions wholesale; collection stops
            // when viewModelScope is cancelled.
            BaseDatabase.instance.videoConvertDao().observeRecords(0).collect { list ->
                suggestions.clear()
                suggestions.addAll(list.map { it.keyword })
            }
        }
        // Preloads the ad that SearchExitInterAction later shows.
        AdManager.loadAd("search_exit_inter")
    }

    fun onAction(action: SearchEvent) {
        if (action is SearchEvent.ClearHistory) {
            // Cleared immediately on the caller's thread, ahead of the background delete.
            suggestions.clear()
            viewModelScope.launch(Dispatchers.IO) {
                DeleteHistoryTask(null).invoke(this, null)
            }
        } else if (action == SearchEvent.RefreshHistory) {
            uiState.value = uiState.value.withShowContentView(false)
        } else if (action is SearchEvent.Search) {
            val content = action.context
            // lastQuery stores the request type, not the query text.
            lastQuery = action.type
            // Rewrites the field only when the text differs, cursor at the end, e.g. "abc" gets
            // TextRange(3, 3).
            if (content.isNotEmpty() && content != queryState.value.text) {
                queryState.value = TextFieldValue(
                    content,
                    TextRange(content.length, content.length)
                )
            }
            if (!uiState.value.showContentView && content.isNotEmpty()) {
                uiState.value = uiState.value.withShowContentView(true)
            }
            // Empty content still updates lastQuery but starts no search and leaves the field and
            // content view unchanged.
            if (content.isNotEmpty()) {
                viewModelScope.launch(Dispatchers.IO) {
                    SearchDataCoroutine(content)()
                }
            }
        } else if (action is SearchEvent.UpdateSuggestion) {
            // nothing to do
        } else if (action == SearchEvent.DismissSearch) {
            // nothing to do
        }
    }

    // The search route's names (SearchScreenKt.SearchRoute) for this view model's state and events.

    /** The keyword of the last search the page ran; the results pager searches it. */
    val searchedKeyword = mutableStateOf("")

    /** Keywords to search from outside the input row (a history chip); the route submits each. */
    val searchRequests = MutableSharedFlow<String>(extraBufferCapacity = 1)

    /** The search field's text. */
    val inputState get() = queryState

    /** What the route shows: the typed keyword and the suggestions. */
    val viewState get() = SearchRouteState(queryState.value.text, suggestions)

    fun dispatch(action: SearchAction) {
        if (action is SearchAction.Search) {
            if (action.keyword.isNotEmpty()) searchedKeyword.value = action.keyword
            onAction(SearchEvent.Search(action.keyword, action.hint))
        }
    }

    /** A cleared field goes back from the results to the history; other text updates the suggestions. */
    fun onInputChange(text: String) =
        onAction(if (text.isEmpty()) SearchEvent.RefreshHistory else SearchEvent.UpdateSuggestion(text))

    /** Back leaves the results for the history first, then the page (showing the exit ad it preloaded). */
    fun onBack(state: SearchRouteState) {
        if (uiState.value.showContentView) onAction(SearchEvent.RefreshHistory) else SearchExitInterAction()
    }
}

/** The search route's state: the typed keyword and the suggestions to show for it. */
class SearchRouteState(val keyword: String, val suggestions: SnapshotStateList<String>)

/** The search route's actions: search [keyword], tagged with where it came from ([hint]). */
sealed class SearchAction {
    data class Search(val keyword: String, val hint: String) : SearchAction()
}
