/*
 * Provides the lazy-list item added after the hidden rows: a vertical spacer 10 high that does not
 * use its item scope.
 */
package app.hide

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.compose.VerticalSpacer

internal object ScanListComposables {
    val scanListContent: @Composable LazyItemScope.() -> Unit = { ScanListItemContent(this) }

    private object ScanListItemContent {
        @Composable
        operator fun invoke(
            item: LazyItemScope,
        ) {
            VerticalSpacer(
                height = 10
            )
        }
    }
}
