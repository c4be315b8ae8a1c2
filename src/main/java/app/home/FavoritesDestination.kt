/*
 * Destination body that ignores its back-stack entry and passes
 * NavDestinations.reviewsDestination, which draws MascotUsedFeedBackPage, to BlockEvent when it
 * composes.
 */
package app.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.compose.BlockEvent

object FavoritesDestination {
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        BlockEvent(NavDestinations.reviewsDestination)
    }
}
