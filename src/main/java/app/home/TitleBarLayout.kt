/*
 * Wraps list content in a full-size box that supports pull-to-refresh, with an indicator driven by
 * the list's state. The same PullRefreshState feeds both the gesture modifier and the indicator,
 * which keeps them in step.
 */
package app.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.music.ui.ListViewState
import app.theme.currentTextStyle as themeColors

@OptIn(ExperimentalMaterialApi::class)
class TitleBarLayout(
    private val pullRefreshState: PullRefreshState,
    private val content: Function2<Composer, Int, Unit>,
    private val uiState: ListViewState
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Composes unless the flags show no change and the composer can skip.
        if (p2 and 11 != 2 || !p1.skipping) {
            // Content is emitted before the indicator, so the indicator comes later in the box.
            Box(
                modifier = Modifier.fillMaxSize().pullRefresh(pullRefreshState),
                contentAlignment = Alignment.TopStart,
                content = {
                    content(p1, 0)
                    // Refresh indicator drawn over the content at the top.
                    PullRefreshIndicator(
                        refreshing = uiState.isPullRefresh,
                        state = pullRefreshState,
                        modifier = Modifier.align(Alignment.TopCenter),
                        backgroundColor = Color.Gray,
                        contentColor = themeColors(p1).primary
                    )
                }
            )
        } else {
            // Skipping keeps the previous content and indicator, so a change in isPullRefresh
            // shows only after a recomposition.
            p1.skipToGroupEnd()
        }
    }

}
