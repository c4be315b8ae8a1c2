/*
 * Holds two lazy-list item bodies that only reserve vertical space: a small gap and a taller
 * loading slot.
 */
package app.playlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.compose.VerticalSpacer

object PlaylistItemComposables {
    val placeholderItemLambda: @Composable LazyItemScope.() -> Unit = {
        VerticalSpacer(6)
    }

    val loadingItemLambda: @Composable LazyItemScope.() -> Unit = {
        VerticalSpacer(78)
    }
}
