/*
 * Navigation destination body that hands BlockEvent a lambda calling BlockEventContentSecond with
 * the implicit it, ignoring its animation scope.
 */
package app.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.compose.BlockEvent

object AccountDestination {
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        BlockEvent { BlockEventContentSecond(it) }
    }
}
