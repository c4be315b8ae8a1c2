/*
 * Destination body that explicitly discards its back-stack entry and passes
 * NavDestinations.detailDestination, which draws DetailScreen, to BlockEvent when it composes.
 */
package app.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.compose.BlockEvent

object FeedDestination {
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
        BlockEvent(NavDestinations.detailDestination)
    }
}
