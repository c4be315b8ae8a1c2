/*
 * Ties the search page to a Boolean flow on NetworkMonitor: a launched effect collects it and
 * hands each value to SearchSubmitEffect, which records it and, on true, runs searchWordEffect
 * with the trimmed query and the previous query.
 */
package app.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.util.NetworkMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

@Composable
private fun SearchPageEffect(
    viewModel: SearchViewModel,
    songList: SearchLocalViewModel,
    scope: CoroutineScope,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
) {
    // Keyed on the flow object, so the collector restarts only if that object changes between
    // recompositions.
    LaunchedEffect(NetworkMonitor.scope) {
        // Each time the flow emits true, the search runs again for the trimmed text of the search field.
        val submitEffect = SearchSubmitEffect(viewModel, songList, scope, focusManager, keyboardController)
        // collectLatest cancels the previous handler when a new value arrives, so a search still
        // suspended is abandoned for the newer one.
        NetworkMonitor.scope.collectLatest { submitEffect(it) }
    }

}

class SearchSubmitEffect(
    private val viewModel: SearchViewModel,
    private val songList: SearchLocalViewModel,
    private val scope: CoroutineScope,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
)  {
    var shouldSearch = false

    suspend operator fun invoke(value: Boolean) {
        shouldSearch = value
        if (shouldSearch) {
            val query = viewModel.queryState.value.text.trim()
            // Blank or whitespace-only text triggers no search.
            if(query.isNotEmpty()) {
                searchWordEffect(
                    viewModel,
                    songList,
                    scope,
                    focusManager,
                    keyboardController,
                    query,
                    viewModel.lastQuery,
                )
            }
        }
    }
}
