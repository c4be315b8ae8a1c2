/*
 * Draws DetailScreen as box-scoped content; FeedDestination forwards it to BlockEvent.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import screens.DetailScreen

object DetailDestination {
    val content: @Composable BoxScope.() -> Unit = {
        DetailScreen()
    }
}
