/*
 * Footer item of a vertical gap of 78, added by AlbumLazyColumnContent while the play bar is
 * shown.
 */
package app.album

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.compose.VerticalSpacer

object HeaderItemHolder {

    val footerPlaceholder: @Composable LazyItemScope.() -> Unit = {
        VerticalSpacer(78)
    }
}
