/*
 * Draws the share entry at a lazy-list index as a ShareMusicItem with a plain Modifier and sends
 * taps to onItemClick. The index must be valid for items.
 */
package app.share

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ShareItemContent(val items: List<ShareAppInfo>, val onItemClick: (ShareAppInfo) -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        ShareMusicItem(modifier = Modifier, shareApp = items[index], onClick = onItemClick)
    }
}
