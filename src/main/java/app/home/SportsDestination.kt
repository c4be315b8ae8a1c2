/*
 * Draws SportsScreen as box-scoped content; VideosDestination forwards it to BlockEvent.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import screens.SportsScreen

object SportsDestination {
    val content: @Composable BoxScope.() -> Unit = {
        SportsScreen()
    }
}
