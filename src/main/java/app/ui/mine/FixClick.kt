package app.ui.mine

import app.intent2.PlayerUiState as AppState
import app.intent2.DorreRixPage as FixPage
import app.compose.NavigationHelper
import app.dallezo.AppPrefs

/**
 * Navigates first, then clears the storage-permission flag and the fix dot.
 */
val FixClick: () -> Unit = {
    NavigationHelper.navigate(FixPage.route)
    AppState.setNeedsStoragePermission(false)
    AppPrefs.setFixDotVisible(false)
}
