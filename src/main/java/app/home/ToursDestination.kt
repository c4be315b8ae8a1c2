/*
 * Draws LyricsSearch as box-scoped content; HistoryDestination forwards it to BlockEvent.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import panels.LyricsSearch

object ToursDestination {
    val content: @Composable BoxScope.() -> Unit = {
        LyricsSearch()
    }
}
