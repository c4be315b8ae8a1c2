/*
 * Clears the navigation controller reference held by NavigationHelper.
 */
package app.game.compose

import app.compose.NavigationHelper

val NavCacheClearer: () -> Unit = {
    NavigationHelper.navController.clear()
}
