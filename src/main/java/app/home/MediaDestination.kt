/*
 * Navigation destination body that hands BlockEvent a lambda calling PlaylistBlockEvent with the
 * implicit it, ignoring its animation scope.
 */
package app.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.compose.BlockEvent

object MediaDestination {
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        BlockEvent { PlaylistBlockEvent(it) }
    }
}
