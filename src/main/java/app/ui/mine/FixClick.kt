/*
 * Opens DorreRixPage, then clears the storage-permission flag in PlayerUiState and hides the fix
 * dot.
 */
package app.ui.mine

import app.intent2.PlayerUiState
import app.intent2.DorreRixPage
import app.compose.NavigationHelper
import app.dallezo.AppPrefs

val FixClick: () -> Unit = {
    NavigationHelper.navigate(DorreRixPage.route)
    PlayerUiState.setNeedsStoragePermission(false)
    AppPrefs.setFixDotVisible(false)
}
