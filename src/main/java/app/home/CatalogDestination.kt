/*
 * Draws ShowEmptyHint as box-scoped content; SplashDestination forwards it to BlockEvent.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

object CatalogDestination {
    val content: @Composable BoxScope.() -> Unit = {
        ShowEmptyHint()
    }
}
