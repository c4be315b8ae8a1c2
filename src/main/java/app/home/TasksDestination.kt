/*
 * Destination body that ignores its back-stack entry and passes NavDestinations.cartDestination,
 * which draws RoomPlayHistoryPage, to BlockEvent.
 */
package app.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.compose.BlockEvent

object TasksDestination {
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        BlockEvent(NavDestinations.cartDestination)
    }
}
