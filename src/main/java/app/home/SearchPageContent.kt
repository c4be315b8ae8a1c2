/*
 * Composable body of the search page that skips when the flags say nothing changed. Otherwise it
 * builds a SearchSubmitHandler from the view model, local state, scope, navigator and theme. It
 * then shows SearchInputRow with that handler, the nav controller, the query state and a
 * PlaylistIdClickHandler.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope

private class SearchPageContent(
    private val navController: NavController,
    private val viewModel: SearchViewModel,
    private val uiState: SearchLocalViewModel,
    private val scope: CoroutineScope,
    private val navigator: Navigator,
    private val appTheme: AppTheme
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        if (p2 and 11 == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            val processMenuClick = SearchSubmitHandler(viewModel, uiState, scope, navigator, appTheme)
            SearchInputRow(processMenuClick, navController, viewModel.queryState, PlaylistIdClickHandler(viewModel))
        }
    }
}
