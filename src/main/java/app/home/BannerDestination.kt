/*
 * Draws BannerScreen as box-scoped content; ProfileDestination forwards it to BlockEvent.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import screens.BannerScreen

object BannerDestination {
    val content: @Composable BoxScope.() -> Unit = {
        BannerScreen()
    }
}
