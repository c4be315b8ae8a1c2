/*
 * Navigation destination content: wraps the game list page, built from the back stack entry, in
 * BlockEvent.
 */
package app.game.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.compose.BlockEvent

val NavComposableContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    BlockEvent(
        SourceScreenContent(backStackEntry),
    )
}
