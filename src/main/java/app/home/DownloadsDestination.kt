/*
 * Destination body that hands its back-stack entry to VideosContent, with that call wrapped in a
 * lambda given to BlockEvent.
 */
package app.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.compose.BlockEvent

object DownloadsDestination {
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        BlockEvent { VideosContent(entry) }
    }
}
