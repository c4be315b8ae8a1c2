/*
 * Destination body that ignores its back-stack entry and passes NavDestinations.statsDestination,
 * which draws MyListeningRoom, to BlockEvent.
 */
package app.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.compose.BlockEvent

object WalletDestination {
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        BlockEvent(NavDestinations.statsDestination)
    }
}
