/*
 * Composes the album tab body: a full-size pull-to-refresh box holding the scrollable album list,
 * with the refresh spinner placed at its top center.
 */
package app.album

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.zIndex

@Composable
fun AlbumListContent(pullRefreshState: PullRefreshState, viewModel: AlbumListViewModel) {
    // Kept below the toolbar so the list scrolls underneath it
    Box(modifier = Modifier.zIndex(-1f).fillMaxSize().pullRefresh(pullRefreshState)) {
        // Rows, and a footer gap when the play bar shows, come from AlbumLazyColumnContent reading
        // the view model's adList.
        LazyColumnWithScrollbar(
            modifier = Modifier.fillMaxSize(),
            content = AlbumLazyColumnContent(viewModel)
        )
        // Declared after the list, so the Box draws it on top; it spins while uiState has
        // isPullRefresh set, which onAction sets on DoneEvent.
        PullRefreshIndicator(
            refreshing = viewModel.getUiState().isPullRefresh,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            backgroundColor = Color.White,
            contentColor = AppTheme.colors.primary
        )
    }
}
