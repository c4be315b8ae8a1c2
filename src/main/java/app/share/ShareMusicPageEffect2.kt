/*
 * Sets a shared text color from the pager's current page. Page 1 gets a fixed color, and any other
 * page gets the palette's main color from the view model's UI state.
 */
package app.share

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

class ShareMusicPageEffect2(
    private val listState: PagerState,
    private val viewModel: ShareMusicViewModel,
    private val textColor: MutableState<Color>
) {
    suspend fun run() {
        // Does nothing while a scroll is in progress, so the color only changes once the pager has
        // come to rest.
        if (!listState.isScrollInProgress) {
            textColor.value = if (listState.currentPage == 1) {
                Color(0xFF161616)
            } else viewModel.uiState.palette.mainColor
        }
    }
}
