package app.ui.mine

import androidx.compose.foundation.pager.PagerState
import app.compose.NavigationHelper
import app.intent2.HomePagerRouter

/**
 * Reads the "page" argument from the current back stack entry, removes it,
 * and scrolls the pager to that page.
 */
suspend fun readPageArg(pagerState: PagerState) {
    val router = HomePagerRouter
    val savedStateHandle = NavigationHelper.navController.get()
        ?.currentBackStackEntry
        ?.savedStateHandle
    // The argument is removed once read, so a later call will not scroll again.
    val pageArg = savedStateHandle?.let { handle ->
        handle.get<Int>("page").also { handle.remove<Int>("page") }
    }
    // A missing back stack entry or argument leaves the pager where it is.
    if (pageArg != null) {
        pagerState.scrollToPage(pageArg)
    }
}
