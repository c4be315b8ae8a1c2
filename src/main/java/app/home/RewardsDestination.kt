/*
 * Draws NewsList with an empty-bodied onClick as box-scoped content; TutorialDestination forwards
 * it to BlockEvent.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import lists.NewsList

object RewardsDestination {
    val content: @Composable BoxScope.() -> Unit = {
        NewsList(onClick = {})
    }
}
