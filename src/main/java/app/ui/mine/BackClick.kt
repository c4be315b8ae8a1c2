package app.ui.mine

import app.compose.NavigationHelper

/**
 * Calls NavigationHelper.back(); attached to the TopBar back icon.
 */
val BackClick: () -> Unit = { NavigationHelper.back() }
