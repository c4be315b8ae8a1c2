package app.music.ui

import androidx.compose.runtime.Composable

/**
 * Held in an object so every caller shares one lambda instance.
 */
object ComposableSingletons {

    // Composable content that draws nothing
    val emptyContent: @Composable () -> Unit = {}
}
