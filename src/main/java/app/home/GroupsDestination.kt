/*
 * Destination body that ignores its back-stack entry and passes
 * NavDestinations.ratingsDestination, which draws RatingsScreen, to BlockEvent.
 */
package app.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.compose.BlockEvent

object GroupsDestination {
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        BlockEvent(NavDestinations.ratingsDestination)
    }
}
