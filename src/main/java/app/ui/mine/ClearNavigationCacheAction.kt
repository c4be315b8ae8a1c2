/*
 * Runs NavigateUpToPage through NavigationHelper against the current navigation entry.
 */
package app.ui.mine

import app.compose.NavigationHelper

private val clearNavigationCacheAction: () -> Unit = {
    NavigationHelper.runWithCurrentEntry(NavigateUpToPage)
}
