/*
 * Shows the folder list with pull-to-refresh. A full-size box takes the pull gesture and holds a
 * LazyColumn filled by FolderListContent. A refresh indicator is laid over it at the top center.
 * Its refreshing flag follows uiState.refreshing, and it shares the PullRefreshState given as
 * colors with the pullRefresh modifier.
 */
package app.music.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.zIndex
import app.theme.currentTextStyle as appColors
import app.hide.FolderListContent

@OptIn(ExperimentalMaterialApi::class)
class OverlayContent(
    val colors: PullRefreshState,
    val viewModel: FolderListViewModel,
) {
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier
                .zIndex(-1.0f)
                .fillMaxSize()
                .pullRefresh(colors)
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                content = FolderListContent(viewModel)
            )
            // The indicator gets the same state object as the modifier so it can follow the pull.
            // It has a gray background and uses the theme's primary color for its content.
            PullRefreshIndicator(
                viewModel.uiState.refreshing,
                colors,
                Modifier.align(Alignment.TopCenter),
                Color.Gray,
                appColors().primary
            )
        }
    }
}
