/*
 * Destination body that ignores its back-stack entry and passes NavDestinations.roomsDestination,
 * which draws RoomsScreen, to BlockEvent.
 */
package app.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.compose.BlockEvent

object FriendsDestination {
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        BlockEvent(NavDestinations.roomsDestination)
    }
}
