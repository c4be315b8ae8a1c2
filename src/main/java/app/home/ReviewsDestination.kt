/*
 * Draws MascotUsedFeedBackPage as box-scoped content; FavoritesDestination forwards it to
 * BlockEvent.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import mascot.MascotUsedFeedBackPage

object ReviewsDestination {
    val content: @Composable BoxScope.() -> Unit = {
        MascotUsedFeedBackPage()
    }
}
