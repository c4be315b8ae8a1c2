/*
 * Lazy list item lambda that only adds a vertical gap of 78.
 */
package app.album

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.compose.VerticalSpacer

object EmptyItemHolder {

    val loadingPlaceholder: @Composable LazyItemScope.() -> Unit = {
        VerticalSpacer(78)
    }
}
