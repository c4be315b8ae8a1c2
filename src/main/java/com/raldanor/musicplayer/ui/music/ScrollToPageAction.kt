/*
 * Scrolls the pager to page instantly; selection updates only after that scroll returns.
 */
package com.raldanor.musicplayer.ui.music

import androidx.compose.foundation.pager.PagerState
import home.HomeController

suspend fun ScrollToPageAction(
    state: PagerState,
    page: Int,
) {
    state.scrollToPage(page)
    HomeController.selectedPage.value = page
}
