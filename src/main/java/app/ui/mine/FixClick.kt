package app.ui.mine

import navigation.AppState
import navigation.FixPage
import app.compose.NavigationHelper as Navigator
import app.dallezo.AppPrefs

/**
 * Navigates first, then clears the storage-permission flag and the fix dot.
 */
val FixClick: () -> Unit = {
    Navigator.navigate(FixPage.route)
    AppState.setNeedsStoragePermission(false)
    AppPrefs.setFixDotVisible(false)
}
