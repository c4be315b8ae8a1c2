package app.ui.mine

import app.compose.NavigationHelper as Navigator

/**
 * Calls Navigator.back(); attached to the TopBar back icon.
 */
val BackClick: () -> Unit = { Navigator.back() }
